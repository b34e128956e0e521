/*
 * A click listener that flips a pill's active flag from its row's select area, then asks the
 * adapter to redraw.
 */
package com.dralavia.periodcalendar.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.dralavia.periodcalendar.pill.Pill;

/**
 * 药丸列表复选框的点击监听器
 *
 */
final class PillCheckClickListener implements View.OnClickListener {

    private final Pill pill;
    private final CheckBox checkBox;
    final PillListAdapter adapter;// 包围类PillListAdapter

    PillCheckClickListener(PillListAdapter pillListAdapter, Pill pillModel,
                           CheckBox checkBox) {
        this.adapter = pillListAdapter;
        this.pill = pillModel;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // This only toggles while selectionMode is 0. notifyDataSetChanged makes getView rebind,
        // and getView then reads the new state through checkBox.setChecked(pill.isActive()).
        if (this.adapter.selectionMode == 0) {
            boolean isCheck = this.pill.isActive();
            this.checkBox.setSelected(!isCheck);
            this.pill.setActive(!isCheck);

            this.adapter.notifyDataSetChanged();
        }
    }

}
