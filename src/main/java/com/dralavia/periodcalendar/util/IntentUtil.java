package com.dralavia.periodcalendar.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents for store and web links: the market intent opens a store listing in the store app, the
 * browser intent is the fallback when no app takes the first one.
 */
public final class IntentUtil {

    public static Intent getMarketIntent(String url) {
        int details = url.indexOf("details?id=");
        Uri uri = details < 0 ? Uri.parse(url) : Uri.parse("market://" + url.substring(details));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-activity context start this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getBrowserIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // BROWSABLE keeps the intent to apps that can open web links.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
