// Replacement for the Dropbox SDK v1 (not served): the token pair a linked session holds.
package com.dropbox.client2.session;

public final class AccessTokenPair {
    public final String key;
    public final String secret;

    public AccessTokenPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
