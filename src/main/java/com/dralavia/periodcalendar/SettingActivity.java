/*
 * Builds the settings list from section headers and rows, and gives each row its title string id
 * as its key. A tap opens the matching screen, a dialog or a background task. refresh rebuilds the
 * whole list on each resume, so a changed language, forum switch, video-help mark, text ad or
 * debug mode appears when the user comes back. Export and contact support run on worker threads
 * behind a progress dialog kept in progressDialog, and their results return through ExportHandler.
 */
package com.dralavia.periodcalendar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.adapter.SettingListAdapter;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model.CalendarSettings;
import com.dralavia.periodcalendar.setting.AccountActivity;
import com.dralavia.periodcalendar.setting.BackupActivity;
import com.dralavia.periodcalendar.setting.CalendarSettingActivity;
import com.dralavia.periodcalendar.setting.DeveloperOptionsActivity;
import com.dralavia.periodcalendar.setting.ForumActivity;
import com.dralavia.periodcalendar.setting.GiftActivity;
import com.dralavia.periodcalendar.setting.HelpListActivity;
import com.dralavia.periodcalendar.setting.LocalizationActivity;
import com.dralavia.periodcalendar.setting.OvulaitonPredictionActivity;
import com.dralavia.periodcalendar.setting.PasswordActivity;
import com.dralavia.periodcalendar.setting.PeriodPredictionActivity;
import com.dralavia.periodcalendar.setting.PregnancyActivity;
import com.dralavia.periodcalendar.setting.ShowHideOptionActivity;
import com.dralavia.periodcalendar.setting.SymptomAndMoodActivity;
import com.dralavia.periodcalendar.setting.ThemeActivity;
import com.dralavia.periodcalendar.setting.UnitActivity;
import com.dralavia.periodcalendar.setting.VideoHelpListActivity;
import com.dralavia.periodcalendar.util.AdManager;

import java.util.ArrayList;

/**
 * The settings hub: one row per settings screen, the reminders, backup, export of the history,
 * contact support and the language. Each row keeps its title string id as its offset, and
 * onItemClick dispatches on it.
 */
public class SettingActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    // Set once the image ad was clicked, so it is not offered again while the app runs.
    static boolean adClicked = false;
    // Export and contact-support results (ExportHandler: 0 feedback mail, 3 export done, 4
    // progress, 20 dismiss).
    Handler handler = new ExportHandler(this);
    /**
     * Export and contact support share this field; starting either one replaces the reference to
     * any earlier dialog.
     */
    ProgressDialog progressDialog;
    /**
     * The same list object is cleared and refilled by refresh, so the adapter built in onCreate
     * keeps showing it without being recreated.
     */
    private ArrayList<CalendarSettings> items;
    private SettingListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        ListView listView = (ListView) findViewById(R.id.setting_list);
        items = new ArrayList<CalendarSettings>();
        adapter = new SettingListAdapter(this, items);
        listView.setAdapter(adapter);
        // Runs after setContentView, as initActionBar requires, so the Up arrow closes this
        // screen.
        initActionBar();
        listView.setOnItemClickListener(this);
        // Show modes 2 and 3 offer the image ad, unless it was clicked already.
        AdManager adManager = AdManager.getInstance(this);
        if (!adClicked && adManager.getShowMode(this) >= 2) {
            adManager.showImgAdDialog(this, new SettingChangedCallback(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is first filled here rather than in onCreate, since onResume always follows
        // onCreate. Returning from a settings screen rebuilds the list with any changed values.
        refresh();
    }

    /**
     * Headers use mode 5 and get no offset; only addRow stores an offset for onItemClick to
     * dispatch on.
     */
    private void addSection(int titleId) {
        CalendarSettings section = new CalendarSettings();
        section.setMode(5);
        section.setNameText(getString(titleId));
        items.add(section);
    }

    /**
     * Returns the row so callers can add a data text or the "new" level, or rename it the way the
     * text ad does, while the offset stays the title id.
     */
    private CalendarSettings addRow(int titleId) {
        CalendarSettings row = new CalendarSettings();
        row.setMode(0);
        row.setOffset(titleId);
        row.setNameText(getString(titleId));
        items.add(row);
        return row;
    }

    /**
     * Rebuilds the title and the rows in the current language; also run after a language is
     * chosen.
     */
    final void refresh() {
        setTitleText(getString(R.string.main_setting));
        // Clearing first keeps repeated resumes from appending a second copy of every row.
        items.clear();
        addSection(R.string.cycle);
        addRow(R.string.period_prediction);
        addRow(R.string.ovulation_prediction);
        addRow(R.string.set_pregnancy_title);
        addSection(R.string.reminders);
        addRow(R.string.cycle_reminder);
        addRow(R.string.pill_reminder);
        addSection(R.string.appearance);
        addRow(R.string.set_show_options);
        addRow(R.string.symptom_and_mood);
        addRow(R.string.set_units);
        addRow(R.string.calendar_setting);
        addRow(R.string.theme);
        String[] languages = AppConfig.getInstance().languages;
        int language = AppSettings.getLanguage(this);
        // An out-of-range language index shows an empty value instead of throwing. With 37
        // languages, index 37 or -1 gives "".
        addRow(R.string.set_language).setDataText(
                language >= 0 && language < languages.length ? languages[language] : "");
        addRow(R.string.localization);
        addSection(R.string.data);
        addRow(R.string.set_backup);
        addRow(R.string.export_history);
        addRow(R.string.set_password);
        addRow(R.string.accounts);
        addSection(R.string.legend_title);
        addRow(R.string.legend_title);
        CalendarSettings video = addRow(R.string.help_video);
        // The "new" mark stays until the video help was opened once.
        if (AppSettings.getHelpVideoVisited(this) != 1) {
            // Level 0 is what this row sets while the video help is unvisited; other rows leave
            // the level as it is.
            video.setLevel(0);
        }
        if (AppSettings.isForumEnabled(this)) {
            // Hidden when the forum is off, so the set_forum branch of onItemClick can only run
            // while this row exists.
            addRow(R.string.set_forum);
        }
        addRow(R.string.contact_for_help);
        addRow(R.string.gift);
        // Show modes 1 and 2 list the text ad under its own name.
        AdManager adManager = AdManager.getInstance(this);
        int showMode = adManager.getShowMode(this);
        if ((showMode == 1 || showMode == 2) && adManager.getTextAd() != null) {
            // The row keeps the recommended_app offset, so a tap still reaches the ad link even
            // though its visible name is the ad's text.
            addRow(R.string.recommended_app).setNameText(adManager.getTextAd().extraText);
        }
        if (AppSettings.isDebugMode(this)) {
            addRow(R.string.developer_options);
        }
        // The adapter is told of the change only once, after the whole list is rebuilt.
        adapter.notifyDataSetChanged();
    }

    // On the SD card the reminders may not ring, so a tip comes first.
    private void openReminder(int mode) {
        // Mode 1 is the cycle reminder and mode 2 the pill reminder; the listener goes on to the
        // reminder once the tip is acknowledged.
        SettingDialogClickListener listener = new SettingDialogClickListener(this, mode);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tip));
        builder.setPositiveButton(getString(R.string.ok), listener);
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
            builder.setMessage(getString(R.string.on_sdcard_tip));
            builder.show();
        } else {
            // Without the tip, the listener is called directly with an unshown dialog, so the
            // reminder opens with no extra tap.
            listener.onClick(builder.create(), 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch uses the row's stored offset, not its position, so adding, removing or
        // reordering rows in refresh needs no change here.
        int offset = items.get(position).getOffset();
        Class<?> screen = null;
        if (offset == R.string.period_prediction) {
            screen = PeriodPredictionActivity.class;
        } else if (offset == R.string.ovulation_prediction) {
            screen = OvulaitonPredictionActivity.class;
        } else if (offset == R.string.set_pregnancy_title) {
            screen = PregnancyActivity.class;
        } else if (offset == R.string.set_show_options) {
            screen = ShowHideOptionActivity.class;
        } else if (offset == R.string.symptom_and_mood) {
            screen = SymptomAndMoodActivity.class;
        } else if (offset == R.string.set_units) {
            screen = UnitActivity.class;
        } else if (offset == R.string.calendar_setting) {
            screen = CalendarSettingActivity.class;
        } else if (offset == R.string.cycle_reminder) {
            openReminder(1);
        } else if (offset == R.string.pill_reminder) {
            openReminder(2);
        } else if (offset == R.string.set_backup) {
            screen = BackupActivity.class;
        } else if (offset == R.string.export_history) {
            // The dialog is shown before the worker starts. ExportHandler's messages (3 done, 20
            // dismiss) close it from the UI thread.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.prepare_data));
            new Thread(new ExportTask(this)).start();
        } else if (offset == R.string.set_password) {
            screen = PasswordActivity.class;
        } else if (offset == R.string.accounts) {
            screen = AccountActivity.class;
        } else if (offset == R.string.theme) {
            screen = ThemeActivity.class;
        } else if (offset == R.string.set_language) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.set_language));
            // The current language starts checked. Choosing another one goes through
            // ConfirmClickListener, after which refresh redraws the list in that language.
            builder.setSingleChoiceItems(AppConfig.getInstance().languages,
                    AppSettings.getLanguage(this), new ConfirmClickListener(this));
            builder.show();
        } else if (offset == R.string.localization) {
            screen = LocalizationActivity.class;
        } else if (offset == R.string.legend_title) {
            screen = HelpListActivity.class;
        } else if (offset == R.string.help_video) {
            screen = VideoHelpListActivity.class;
        } else if (offset == R.string.set_forum) {
            screen = ForumActivity.class;
        } else if (offset == R.string.contact_for_help) {
            // The copy runs off the UI thread behind this dialog, and its result returns through
            // handler.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
            new Thread(new LogFileCopyTask(this)).start();
        } else if (offset == R.string.gift) {
            screen = GiftActivity.class;
        } else if (offset == R.string.recommended_app) {
            // The text ad opens its link directly rather than a screen, so screen stays null.
            AdManager.openAdLink(this, AdManager.getInstance(this).getTextAd());
        } else if (offset == R.string.developer_options) {
            screen = DeveloperOptionsActivity.class;
        }
        // screen stays null for rows handled in place (reminders, export, language, contact, text
        // ad) and for any offset no branch matches, so nothing is started for them.
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }

    @Override
    public final void setPageName() {
        // BaseActivity.onCreate calls this first, and onResume reports the name to analytics.
        pageName = "设置页面";
    }
}
