package com.dralavia.periodcalendar.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The Google accounts on the device: the Drive check probes the first one, and the mail backup
 * addresses the backup to it.
 */
public final class AccountHelper {

	public static String[] getGoogleAccounts(Context context) {
		// Only accounts of type "com.google" are listed.
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		// Same length as accounts; empty when the device has none.
		String[] names = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			names[i] = accounts[i].name;
		}
		return names;
	}

	/** The first Google account's name, or "" when there is none. */
	public static String getAccountName(Context context) {
		String[] accounts = getGoogleAccounts(context);
		// Callers get "" rather than null when there is no account.
		return accounts.length > 0 ? accounts[0] : "";
	}
}
