/*
 * Holds a reminder's sound and vibration choice, built either from the system default notification
 * sound or from a JSON string, and written back by toJson under the same four keys the string
 * constructor reads: isRing, ringUrl, isVibrate and ringPath. When choosing what to play, a
 * non-empty file path takes precedence over the URI string, while getRingtoneTitle starts from the
 * URI instead. The stored Context serves ringtone lookup, string resources and exception
 * reporting. Parsing and lookup failures are caught and reported, and fall back to defaults
 * instead of propagating.
 */
package com.dralavia.periodcalendar.model_compat;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertSetting implements Serializable {
    private boolean ringEnabled;
    private String ringUrl;
    private boolean vibrate;
    /**
     * File path that, when non-empty, overrides ringUrl in getRingtoneUri.
     */
    private String ringPath;
    private Context context;


    /**
     * With defaultRing true, ringUrl becomes the system default notification URI if one exists,
     * otherwise it stays empty, which getRingtoneTitle reports as silent; vibration stays off in
     * both cases.
     */
    public AlertSetting(Context context, boolean defaultRing) {
        ringUrl = "";
        ringPath = "";
        this.ringEnabled = true;
        this.context = context;
        if (defaultRing) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (uri != null) {
                ringEnabled = true;
                ringUrl = uri.toString();
            }
        }
    }

    /**
     * Null or empty data gets the same setup as the boolean constructor with true; JSON input
     * fills each field, with absent keys giving ring on, empty URL and path, and no vibration;
     * malformed JSON is reported and leaves ring enabled with empty URL and path.
     */
    public AlertSetting(Context context, String data) {
        ringUrl = "";
        ringPath = "";
        this.ringEnabled = true;
        this.context = context;
        if (data == null || data.equals("")) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (uri != null) {
                ringEnabled = true;
                ringUrl = uri.toString();
            }
        } else {
            try {
                JSONObject json = new JSONObject(data);
                ringEnabled = json.optBoolean("isRing", true);
                ringUrl = json.optString("ringUrl", "");
                vibrate = json.optBoolean("isVibrate", false);
                ringPath = json.optString("ringPath", "");
            } catch (JSONException e) {
                AnalyticsTracker.trackException(context, "AlertSetting1", e, false);
                e.printStackTrace();
            }
        }
    }


    /**
     * Order: a non-empty ringPath wins, giving a file URI if the file exists or the default
     * notification URI if not; next a non-empty ringUrl is parsed; with neither, null means no
     * sound. Only when something throws does control reach the second attempt at the default URI,
     * which returns null if that fails too.
     */
    public final Uri getRingtoneUri() {
        try {
            if (ringPath != null && !ringPath.equals("")) {
                File f = new File(ringPath);
                if (f.exists()) {
                    return Uri.fromFile(f);
                } else {
                    return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
            }
            if (ringUrl != null && !ringUrl.equals("")) {
                return Uri.parse(ringUrl);
            }
            return null;
        } catch (Exception e) {
            AnalyticsTracker.trackException(context, "AlertSetting2", e, false);
            e.printStackTrace();
        } catch (Error e) {
            AnalyticsTracker.trackException(context, "AlertSetting3", e, false);
            e.printStackTrace();
        }
        try {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the title of the ringtone behind ringUrl; an empty URL yields the localized silent
     * label, and when no ringtone is found an existing ringPath file yields its file name,
     * otherwise silent; any exception or error also yields silent.
     */
    public final String getRingtoneTitle() {
        try {
            if (ringUrl != null && !ringUrl.equals("")) {
                Uri uri = Uri.parse(ringUrl);
                Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
                if (ringtone != null) {
                    return ringtone.getTitle(context);
                } else {
                    File f = new File(ringPath);
                    if (f.exists()) {
                        return f.getName();
                    } else {
                        return context.getString(R.string.silent);
                    }
                }
            } else {
                return context.getString(R.string.silent);
            }
        } catch (Exception e) {
            String title = context.getString(R.string.silent);
            e.printStackTrace();
            return title;
        } catch (Error e) {
            String title = context.getString(R.string.silent);
            e.printStackTrace();
            return title;
        }
    }

    /**
     * Returns an empty string if serialization throws, and the string constructor treats empty
     * input as a request for the default sound, so a failed save reloads as default.
     */
    public final String toJson() {
        String data = "";
        try {
            JSONObject json = new JSONObject();
            json.put("isRing", ringEnabled);
            json.put("ringUrl", getRingUrl());
            json.put("isVibrate", vibrate);
            // Concatenation means put never receives a null reference; a null path is written as
            // the text null.
            json.put("ringPath", ringPath + "");
            data = json.toString();
        } catch (JSONException e) {
            AnalyticsTracker.trackException(context, "AlertSetting4", e, false);
            e.printStackTrace();
        }
        return data;
    }

    public final boolean isRingEnabled() {
        return ringEnabled;
    }

    public final void setRingEnabled(boolean ringEnabled) {
        this.ringEnabled = ringEnabled;
    }

    /**
     * The same concatenation returns the text null for a null ringUrl, never a null reference.
     */
    public final String getRingUrl() {
        return ringUrl + "";
    }

    public final void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public final boolean isVibrate() {
        return vibrate;
    }

    public final void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public final void setRingPath(String ringPath) {
        this.ringPath = ringPath;
    }
}
