/*
 * Shows the current user's contraceptive reminders as a list with one row per entry of pills. Each
 * row can be switched on or off, deleted in edit mode, tapped to open its settings, or added by
 * type. scheduleReminders reads pills from the store and refreshes the widget alarm. refresh then
 * turns pills into the adapter's items in sorted order, so a row's position is also its index in
 * pills. When an ad can be shown, onCreate puts up a progress dialog and onResume skips loading
 * until it is cleared; new entries are made by createPill, stored by addPill and opened on a
 * settings screen picked by pill type.
 */
package com.dralavia.periodcalendar.pill.notification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model.CalendarSettings;
import com.dralavia.periodcalendar.pill.Pill;
import com.dralavia.periodcalendar.util.AdLoader;
import com.dralavia.periodcalendar.util.WidgetUpdater;

import java.util.ArrayList;
import java.util.Collections;

/**
 * All contraceptive reminders of the user: each switched on or off in its row, deleted in edit
 * mode, opened for its settings, and new ones added by type.
 */
public class PillReminderActivity extends BaseSettingActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    ArrayList<Pill> pills = new ArrayList<Pill>();
    /**
     * Non-null while an ad load started in onCreate is pending; onResume skips reloading until
     * dismissLoadingDialog clears it.
     */
    ProgressDialog progressDialog;
    Handler handler = new PillReminderHandler(this);
    /**
     * Row models the adapter was built on; refresh clears and refills this same list, so the
     * adapter never needs a new one.
     */
    private final ArrayList<CalendarSettings> items = new ArrayList<CalendarSettings>();
    private SettingListAdapter adapter;
    private Button editButton;
    /**
     * Chooses delete rows or switch rows in refresh, and while true a tap on a row opens nothing.
     */
    private boolean editMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pill_reminder);
        initActionBar();
        setTitleText(getString(R.string.pill_reminder_title));
        ListView list = (ListView) findViewById(R.id.reminder_list);
        adapter = new SettingListAdapter(this, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        editButton = (Button) findViewById(R.id.edit_button);
        editButton.setOnClickListener(this);
        findViewById(R.id.add_button).setOnClickListener(this);
        if (AdLoader.isAdAvailable(this)) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
            AdLoader.getInstance().loadAd(this, new PillReminderRefreshListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a settings screen the list is read again; while the ad loads the handler does
        // it.
        if (progressDialog == null) {
            scheduleReminders(this);
            refresh();
        }
    }

    /**
     * Only clears the field, which lets every later onResume reload and reschedule; the dialog
     * object itself is not touched here.
     */
    static void dismissLoadingDialog(PillReminderActivity activity) {
        activity.progressDialog = null;
    }

    /**
     * Reads the contraceptives of the user whose reminder is not deleted, and has the pill
     * reminders scheduled again.
     */
    static void scheduleReminders(PillReminderActivity activity) {
        // Cleared first so that calling this again does not add each pill twice.
        activity.pills.clear();
        ArrayList<Pill> stored = AppSettings.pillStore.loadPills(activity, AppSettings.getCurrentUid(activity));
        for (int i = 0; i < stored.size(); i++) {
            // Keeps entries with classify 1, the value createPill gives, whose notification switch
            // is not 2; refresh drops switch 2 as well.
            if (stored.get(i).getClassify() == 1 && stored.get(i).getNotificationSwitch() != 2) {
                activity.pills.add(stored.get(i));
            }
        }
        WidgetUpdater.refreshWidgetAlarm(activity);
    }

    /**
     * One row per pill, in the order of pills: a switch, or in edit mode a delete button.
     */
    final void refresh() {
        // Runs backwards so a removal does not shift the next element under the index: with
        // switches [2, 2, 1], a forward loop would remove index 0 and then skip the second 2.
        for (int i = pills.size() - 1; i >= 0; i--) {
            if (pills.get(i).getNotificationSwitch() == 2) {
                pills.remove(i);
            }
        }
        Collections.sort(pills, new PillReminderPillComparator(this));
        items.clear();
        for (int i = 0; i < pills.size(); i++) {
            Pill pill = pills.get(i);
            CalendarSettings item = new CalendarSettings();
            item.setNameText(pill.getName());
            // The time shows only when the switch is 1; any other value leaves the row's data text
            // empty.
            item.setDataText(pill.getNotificationSwitch() == 1
                    ? DateUtil.formatTime(this, pill.getHour(), pill.getMinute()) : "");
            item.lock();
            // Each row gets its own listener object built on this activity: mode 4 with the delete
            // drawable in edit mode, otherwise mode 1 with the switch state in its flag.
            if (editMode) {
                item.setMode(4);
                item.setIndex(R.drawable.button_delete);
                item.setIntListener(new PillReminderDeleteListener(this));
            } else {
                item.setMode(1);
                item.setFlag(pill.getNotificationSwitch() == 1);
                item.setBoolListener(new PillReminderToggleListener(this));
            }
            items.add(item);
        }
        editButton.setText(editMode ? R.string.pills_done : R.string.edit);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a pill of the given type for the current user, dated now, and names it from a
     * per-type counter kept in AppSettings; the pill is not stored here.
     */
    static Pill createPill(Context context, int type) {
        Pill pill = new Pill();
        pill.setUserId((long) AppSettings.getCurrentUid(context));
        pill.setDate(System.currentTimeMillis());
        pill.setClassify(1);
        pill.setPillType(type);
        int label;
        int counter;
        // Types 5, 7 and 9 have their own label and counter; any other type uses the pill label
        // and the type-3 counter. The counter goes up on every call, even if the pill is never
        // stored.
        switch (type) {
            case 5:
                label = R.string.contracptive_vring;
                counter = AppSettings.getPillCount5(context);
                AppSettings.setPillCount5(context, counter + 1);
                break;
            case 7:
                label = R.string.contracptive_patch;
                counter = AppSettings.getPillCount7(context);
                AppSettings.setPillCount7(context, counter + 1);
                break;
            case 9:
                label = R.string.contracptive_injection;
                counter = AppSettings.getPillCount9(context);
                AppSettings.setPillCount9(context, counter + 1);
                break;
            default:
                label = R.string.contracptive_pill;
                counter = AppSettings.getPillCount3(context);
                AppSettings.setPillCount3(context, counter + 1);
                break;
        }
        // A counter of 0 gives the bare label, because trim removes the trailing space; a counter
        // of 2 gives the label, a space and 2.
        pill.setName((context.getString(label) + " " + (counter == 0 ? "" : counter)).trim());
        return pill;
    }

    /**
     * Stores the new pill and opens its settings.
     */
    final void addPill(Pill pill) {
        // The row id from the insert must be set before openSettings, which sends it as the id
        // extra.
        pill.setRowId(AppSettings.pillStore.insertPill(this, pill));
        pills.add(pill);
        openSettings(pill);
    }

    private void openSettings(Pill pill) {
        Intent intent = new Intent();
        intent.putExtra("id", pill.getRowId());
        // PillSetDaysActivity goes on to PillSetTimeActivity after an everyday pill only when this
        // is 1.
        intent.putExtra("pill_model", 1);
        switch (pill.getPillType()) {
            case 5:
                intent.setClass(this, VRingSetDaysActivity.class);
                break;
            // Types 7 and 9 share the patch screen; any type other than 5, 7 or 9 gets the pill
            // screen.
            case 7:
            case 9:
                intent.setClass(this, PatchSetDaysActivity.class);
                break;
            default:
                intent.setClass(this, PillSetDaysActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editMode) {
            // position indexes pills directly because refresh builds the rows in the order of
            // pills.
            openSettings(pills.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the edit and add buttons, so any other view reaching
        // this point is the add button.
        if (v.getId() == R.id.edit_button) {
            editMode = !editMode;
            refresh();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The content is set after show because AlertDialog installs its own content when first
        // shown, which would replace a layout set earlier; the four type rows are then looked up
        // in this layout.
        dialog.getWindow().setContentView(R.layout.select_pill_dialog);
        dialog.findViewById(R.id.pill_layout).setOnClickListener(new PillReminderAddMedicineListener(this, dialog));
        dialog.findViewById(R.id.vring_layout).setOnClickListener(new PillReminderAddRingListener(this, dialog));
        dialog.findViewById(R.id.patch_layout).setOnClickListener(new PillReminderAddPatchListener(this, dialog));
        dialog.findViewById(R.id.injection_layout).setOnClickListener(new PillReminderAddNeedleListener(this, dialog));
    }

    @Override
    public final void setPageName() {
        pageName = "提醒列表页面";
    }
}
