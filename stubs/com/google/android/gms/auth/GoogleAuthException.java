// Plain stand-in for Google Play services' sign-in (not served; sign-in is not rebuilt): the
// failure type that google-api-client-android's GoogleAccountCredential handles.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
