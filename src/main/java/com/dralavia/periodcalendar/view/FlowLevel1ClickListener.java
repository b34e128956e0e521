/*
 * Click handler for flow level 1 of four flow check boxes. After logging an analytics event tagged
 * "1", it reads flowBox1 and either leaves only box 1 checked or clears all four. It then saves
 * the entry through the holder's activity so the new state is stored.
 */
package com.dralavia.periodcalendar.view;

import android.view.View;
import android.widget.CheckBox;

import com.dralavia.periodcalendar.util.AnalyticsTracker;

final class FlowLevel1ClickListener implements View.OnClickListener {
    final CellNoteViews holder;
    private final CheckBox flowBox1;
    private final CheckBox flowBox2;
    private final CheckBox flowBox3;
    private final CheckBox flowBox4;

    FlowLevel1ClickListener(CellNoteViews holder, CheckBox flowBox1, CheckBox flowBox2, CheckBox flowBox3, CheckBox flowBox4) {
        this.holder = holder;
        this.flowBox1 = flowBox1;
        this.flowBox2 = flowBox2;
        this.flowBox3 = flowBox3;
        this.flowBox4 = flowBox4;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackSecondaryEvent(holder.activity, holder.activity.pageName, "点击添加流量", "1");
        // flowBox1 alone picks the branch. When it is checked, box 1 is set and boxes 2 to 4 are
        // cleared. When it is unchecked, all four are cleared.
        if (flowBox1.isChecked()) {
            flowBox1.setChecked(true);
            flowBox2.setChecked(false);
            flowBox3.setChecked(false);
            flowBox4.setChecked(false);
        } else {
            flowBox1.setChecked(false);
            flowBox2.setChecked(false);
            flowBox3.setChecked(false);
            flowBox4.setChecked(false);
        }
        // Saved on both branches, so a full clear is stored too.
        holder.activity.saveEntry();
    }
}
