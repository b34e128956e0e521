// Plain stand-in for Google Play services' sign-in (not served; sign-in is not rebuilt): the token
// behind GoogleAccountCredential. Every account is authorised; its token names the account, and
// the Drive replacement (stubs/server/drive/DriveReplacement) keeps each account's files apart by it.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope)
            throws GoogleAuthException {
        if (accountName == null || accountName.length() == 0) {
            throw new GoogleAuthException("no account chosen");
        }
        return "standin." + accountName;
    }

    public static void clearToken(Context context, String token) {
    }
}
