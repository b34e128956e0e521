// Plain stand-in for the Dropbox SDK v1 sign-in (not served; sign-in services are not rebuilt):
// startAuthentication authorises at once, as if the user had approved the app, and
// finishAuthentication hands out a fresh token pair. See README, Stand-ins.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession extends Session {

    // The approval outlives the session object, as it comes back from another screen.
    private static boolean approved;

    private final AppKeyPair appKeyPair;

    /**
     * The access type is dropped here, unlike the SDK.
     */
    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
        this.appKeyPair = appKeyPair;
    }

    public void startAuthentication(Context context) {
        approved = true;
    }

    public boolean authenticationSuccessful() {
        return approved;
    }

    public String finishAuthentication() throws IllegalStateException {
        if (!approved) {
            throw new IllegalStateException("authentication not completed");
        }
        approved = false;
        setAccessTokenPair(new AccessTokenPair(appKeyPair.key + "-" + UUID.randomUUID(),
                UUID.randomUUID().toString()));
        return getAccessTokenPair().key;
    }
}
