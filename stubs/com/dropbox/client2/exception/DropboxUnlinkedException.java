// Replacement for the Dropbox SDK v1 (not served): a call made by a session that is not linked.
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {
    public DropboxUnlinkedException() {
        super("session not linked");
    }
}
