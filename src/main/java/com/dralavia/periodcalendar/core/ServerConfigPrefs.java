/*
 * Reads and writes a single ad-code string in the private "ServerConfig" SharedPreferences file.
 * An empty value is ignored when writing and returned as the default when nothing is stored.
 */
package com.dralavia.periodcalendar.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class ServerConfigPrefs {

    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences settings = null;
        try {
            settings = context
                    .getSharedPreferences("ServerConfig", Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            e.printStackTrace();

            settings = context.getSharedPreferences("ServerConfig", Context.MODE_PRIVATE);
        }
        return settings;
    }

    /**
     * A null imgAdCode throws NullPointerException at the equals call.
     */
    public static void setImgAdCode(Context context, String imgAdCode) {
        // An empty code never replaces the stored one
        if (imgAdCode.equals("")) {
            return;
        }
        SharedPreferences settings = getPrefs(context);
        // commit writes synchronously on the calling thread.
        settings.edit().putString("imgadCode", imgAdCode).commit();
    }

    public static String getImgAdCode(Context context) {
        SharedPreferences settings = getPrefs(context);
        return settings.getString("imgadCode", "");
    }
}
