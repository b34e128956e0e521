/*
 * Shows theme choices as rows with a preview image, a price label and an in-use marker, taken from
 * the ListItemInfo list given at construction. For each item, its count holds the preview's
 * drawable id, its subtitle the price text, and its enabled flag whether the marker is shown. Row
 * views are recycled through a ThemeViewHolder kept in each view's tag.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.model.ListItemInfo;

import java.util.ArrayList;

public final class ThemeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ListItemInfo> themes;
    private int screenWidth;

    public ThemeAdapter(Context context, ArrayList<ListItemInfo> themes) {
        this.context = context;
        this.themes = themes;

        // Screen width in pixels, read once and used to size every preview.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_theme_adapter, null);
            holder = new ThemeViewHolder(this);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.skinImage = (ImageView) convertView.findViewById(R.id.skin_layout);
            holder.inUseImage = (ImageView) convertView.findViewById(R.id.in_use);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);

        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }

        ListItemInfo item = themes.get(position);
        int resId = item.getCount();
        // Only a nonzero drawable id resizes the row container and sets the preview image.
        if (resId != 0) {
            // The container is a third of the screen wide and 5/9 of it tall, centred. On a 1080
            // px screen that is 360 by 600, since 1080 / 9 = 120 and 120 * 5 = 600 in integer
            // math.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 9 * 5);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.layout.setLayoutParams(params);
            try {
                holder.skinImage.setImageResource(resId);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        holder.priceText.setText(item.getSubtitle());
        if (item.isEnabled()) {
            holder.inUseImage.setVisibility(View.VISIBLE);
        } else {
            holder.inUseImage.setVisibility(View.GONE);
        }
        return convertView;
    }
}
