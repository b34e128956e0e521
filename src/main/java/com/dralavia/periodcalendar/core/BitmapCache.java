/*
 * Caches decoded bitmaps in a static map keyed by the theme-resolved drawable id, so repeated
 * lookups reuse one Bitmap. clearCache recycles every cached bitmap and empties the map.
 */
package com.dralavia.periodcalendar.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dralavia.periodcalendar.theme.ThemeManager;

import java.util.HashMap;

public final class BitmapCache {

    private static HashMap<Integer, Bitmap> bitmaps = new HashMap<>();

    /**
     * The id is first resolved through ThemeManager. The theme's resources are tried first, then
     * the app's own resource under the original id. The result is stored under the resolved id.
     */
    public static Bitmap getBitmap(Context context, int id) {
        int resId = ThemeManager.getThemeDrawableId(context, id);
        Bitmap bitmap = bitmaps.get(resId);
        if ((bitmap == null) || bitmap.isRecycled()) {
            // Try the theme's resources first
            bitmap = BitmapFactory.decodeResource(
                    ThemeManager.getThemeContext(context).getResources(), resId);
            if (bitmap == null) { // Fall back to the app's own resource
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            }
            // Null results are stored too. A null entry fails the check above, so the next call
            // tries decoding again.
            bitmaps.put(resId, bitmap);
        }
        return bitmap; // Might be null
    }

    /**
     * Any Bitmap a caller got earlier from getBitmap is recycled here and must not be drawn
     * afterwards.
     */
    public static void clearCache() {
        // Recycle all cached bitmaps
        for (int resId : bitmaps.keySet()) {
            Bitmap bitmap = bitmaps.get(resId);
            if ((bitmap != null) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }
}
