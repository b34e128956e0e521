// Replacement for the Dropbox SDK v1 (not served): the failure of a Dropbox call.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
    public DropboxException(String message) {
        super(message);
    }
}
