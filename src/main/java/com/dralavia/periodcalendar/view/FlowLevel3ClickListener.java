/*
 * Click handler for flow level 3 of four flow check boxes. After logging an analytics event tagged
 * "3", it reads flowBox1 and either checks boxes 1 to 3 while clearing box 4, or clears all four.
 * It then saves the entry through the holder's activity so the new state is stored.
 */
package com.dralavia.periodcalendar.view;

import android.view.View;
import android.widget.CheckBox;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class FlowLevel3ClickListener implements View.OnClickListener {
    final CellNoteViews holder;
    private final CheckBox flowBox1;
    private final CheckBox flowBox2;
    private final CheckBox flowBox3;
    private final CheckBox flowBox4;

    FlowLevel3ClickListener(CellNoteViews holder, CheckBox flowBox1, CheckBox flowBox2, CheckBox flowBox3, CheckBox flowBox4) {
        this.holder = holder;
        this.flowBox1 = flowBox1;
        this.flowBox2 = flowBox2;
        this.flowBox3 = flowBox3;
        this.flowBox4 = flowBox4;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "点击添加流量", "3");
        // flowBox1 picks the branch. For example, box 1 checked gives 1, 2 and 3 on and 4 off,
        // while box 1 unchecked leaves every box off, flowBox3 included.
        if (flowBox1.isChecked()) {
            flowBox2.setChecked(true);
            flowBox3.setChecked(true);
            flowBox1.setChecked(true);
            flowBox4.setChecked(false);
        } else {
            flowBox2.setChecked(false);
            flowBox3.setChecked(false);
            flowBox1.setChecked(false);
            flowBox4.setChecked(false);
        }
        // Saved on both branches, so a full clear is stored too.
        holder.activity.saveEntry();
    }
}
