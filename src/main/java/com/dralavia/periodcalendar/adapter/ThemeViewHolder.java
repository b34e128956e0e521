/*
 * Holds one theme row's preview image, in-use marker, price label and container, so ThemeAdapter
 * can reuse them from the row view's tag.
 */
package com.dralavia.periodcalendar.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ThemeViewHolder {
    ImageView skinImage;
    ImageView inUseImage;
    TextView priceText;
    RelativeLayout layout;
    final ThemeAdapter owner;

    ThemeViewHolder(ThemeAdapter owner) {
        this.owner = owner;
    }
}
