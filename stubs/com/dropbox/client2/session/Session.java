// Replacement for the Dropbox SDK v1 (not served by any registry): the session base type with its
// access type. Holds the linked token pair; see README, Stand-ins.
package com.dropbox.client2.session;

public abstract class Session {

    public enum AccessType { APP_FOLDER, DROPBOX }

    private AccessTokenPair accessTokenPair;

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }

    public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
        this.accessTokenPair = accessTokenPair;
    }

    public boolean isLinked() {
        return accessTokenPair != null;
    }
}
