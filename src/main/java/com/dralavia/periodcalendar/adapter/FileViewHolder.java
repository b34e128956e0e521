/*
 * Caches the icon and four text views of one inflated row, so getView can rebind a recycled row
 * without looking its views up again.
 */
package com.dralavia.periodcalendar.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder extends Object {
    ImageView icon;

    TextView fileName;

    TextView fileTimeTip;

    TextView fileTime;

    TextView fileSize;

    final GoogleDriveAdapter adapter;

    FileViewHolder(GoogleDriveAdapter adapter) {
        this.adapter = adapter;
    }
}
