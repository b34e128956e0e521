/*
 * Wraps a Dropbox API session and keeps its access token pair and account name in the app's shared
 * preferences. The constructor builds an app-folder session; if class loading fails the api stays
 * null, startAuth and finishAuth check for that, and getApi then returns null. startAuth begins
 * authentication, finishAuth completes it after the activity resumes and stores the token and
 * display name, and loadSavedToken reads the pair back into the session. The keys DB_ACCESS_KEY,
 * DB_ACCESS_SECRET and DROPBOX_NAME tie these methods together.
 */
package com.dralavia.periodcalendar.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session.AccessType;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

public final class DropboxAuthHelper {
	private Context context;
	private DropboxAPI<AndroidAuthSession> api;

	public DropboxAuthHelper(Context con) {
		context = con;
		try {
			AppKeyPair appKeys = new AppKeyPair("YOUR_APP_KEY", "YOUR_APP_SECRET");
			AndroidAuthSession session = new AndroidAuthSession(appKeys,
					AccessType.APP_FOLDER);
			api = new DropboxAPI<AndroidAuthSession>(session);
		}catch (VerifyError e) {
            AnalyticsTracker.trackException(context, "DropboxAuth", e, false);
			e.printStackTrace();
		} catch (NoClassDefFoundError e) {
            AnalyticsTracker.trackException(context, "DropboxAuth1", e, false);
			e.printStackTrace();
		}
	}

	/**
	 * Start the Dropbox authentication process
	 */
	public final void startAuth() {
		if (api != null) {
			// Any exception is logged and swallowed; the caller learns the outcome only later,
			// through finishAuth.
			try {
				api.getSession().startAuthentication(context);
			} catch (Exception e) {
				AnalyticsTracker.trackException(context, "auth", e, false);
				e.printStackTrace();
			}
		}
	}

	public final DropboxAPI<AndroidAuthSession> getApi() {
		return api;
	}

	/**
	 * load the saved access token
	 */
	public final boolean loadSavedToken() {
		SharedPreferences sp = AppSettings.getPreferences(context);
		String ACCESS_KEY = sp.getString("DB_ACCESS_KEY", "");
		String ACCESS_SECRET = sp.getString("DB_ACCESS_SECRET", "");
		boolean dropboxLinked = false;
		// Both parts must be non-empty; clearSavedToken writes empty strings, so after logout this
		// returns false.
		if (!ACCESS_KEY.equals("") && !ACCESS_SECRET.equals("")) {
			AccessTokenPair tokens = new AccessTokenPair(ACCESS_KEY, ACCESS_SECRET);
			// Installing the pair here is what lets later API calls from the worker threads run as
			// the linked account.
			api.getSession().setAccessTokenPair(tokens);
			dropboxLinked = true;
		}
		return dropboxLinked;
	}

	/**
	 * clear the last access token
	 */
	public final void clearSavedToken() {
		// Only the token pair is blanked; DROPBOX_NAME stays stored but is no longer shown, since
		// updateAuthStatus checks loadSavedToken first.
		SharedPreferences.Editor editor = AppSettings.getPreferences(context).edit();
		editor.putString("DB_ACCESS_KEY", "");
		editor.putString("DB_ACCESS_SECRET", "");
		editor.commit();
	}

	/**
	 * Complete the Dropbox authorization process
	 */
	public final boolean finishAuth() {
		if (api == null) {
			return false;
		} else {
			// When the session reports no completed authentication, the method returns false
			// without touching stored tokens.
			if (api.getSession().authenticationSuccessful()) {
				try {
					api.getSession().finishAuthentication();
					// save token for next use
					AccessTokenPair tokens = api.getSession().getAccessTokenPair();
					// The token is saved before the account lookup, so a failed name fetch still
					// leaves the app linked and returns true.
					saveAccessToken(tokens.key, tokens.secret);
                    // save dropbox account name
					try {
						if (api != null) {
							// accountInfo makes a network request, which is why finishAuth is
							// called from AuthResultRunnable's worker thread.
							String displayName = api.accountInfo().displayName;
							Log.e("display name", displayName + "");
							SharedPreferences.Editor editor = AppSettings.getPreferences(context).edit();
							editor.putString("DROPBOX_NAME", displayName);
							editor.commit();
						}
					} catch (DropboxException e) {
                        AnalyticsTracker.trackException(context, "saveDisplayName1", e, false);
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
                        AnalyticsTracker.trackException(context, "saveDisplayName2", e, false);
						e.printStackTrace();
					}
					return true;
				} catch (IllegalStateException e) {
                    AnalyticsTracker.trackException(context, "DropboxAuth3", e, false);
					e.printStackTrace();
				}
			}
			return false;
		}
	}

	/**
	 * save the access token
	 */
	public final void saveAccessToken(String key, String secret) {
		SharedPreferences.Editor editor = AppSettings.getPreferences(context).edit();
		editor.putString("DB_ACCESS_KEY", key);
		editor.putString("DB_ACCESS_SECRET", secret);
		editor.commit();
	}

	/**
	 * get the dropbox account name
	 */
	public final String getDisplayName() {
		SharedPreferences sp = AppSettings.getPreferences(context);
		return sp.getString("DROPBOX_NAME", "");
	}
}
