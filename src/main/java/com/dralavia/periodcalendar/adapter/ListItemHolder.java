/*
 * Plain holder of widget references for one list row, paired with a TimelineAdapter; the
 * constructor sets only the owner, so every view field stays null until it is assigned.
 */
package com.dralavia.periodcalendar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ListItemHolder {
    LinearLayout rowLayout;
    View separator;
    TextView titleText;
    TextView subtitleText;
    TextView summaryText;
    View divider;
    ImageView iconImage;
    TextView labelText;
    TextView valueText;
    ImageView markImage;
    TextView detailText;
    TextView codeText;
    ImageView flagImage;
    TextView nameText;
    TextView noteText;
    ImageView stripImage;
    TextView hintText;
    TextView extraText;
    ImageView thumbImage;
    TextView statusText;
    TextView footerText;
    ImageView badgeImage;
    TextView captionText;
    RelativeLayout contentLayout;
    ProgressBar progressBar;
    /**
     * Adapter this holder belongs to, fixed at construction.
     */
    final TimelineAdapter owner;

    ListItemHolder(TimelineAdapter owner) {
        this.owner = owner;
    }
}
