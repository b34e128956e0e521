package com.dralavia.periodcalendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.BackupReminder;
import com.dralavia.periodcalendar.dialog.CloudRestoreHelper;
import com.dralavia.periodcalendar.dialog.DatePickerFactory;
import com.dralavia.periodcalendar.dialog.NewUserDialog;
import com.dralavia.periodcalendar.dialog.PeriodDateDialog;
import com.dralavia.periodcalendar.dialog.SkinErrorDialog;
import com.dralavia.periodcalendar.dialog.UpdateChecker;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.setting.BackupActivity;
import com.dralavia.periodcalendar.setting.ForumActivity;
import com.dralavia.periodcalendar.util.AccountHelper;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.BackupUtils;
import com.dralavia.periodcalendar.util.BackupUtils2;
import com.dralavia.periodcalendar.util.CalendarCellBuilder;
import com.dralavia.periodcalendar.util.FontManager;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

/**
 * Home screen. Start-up runs through messageHandler (MainHandler): code 2 loads the data and
 * either opens the new-user setup or shows home with the returning-user prompts.
 */
public class MainActivity extends BaseActivity {

    // Language codes in the order of AppConfig.languages and LocaleUtils.setLocale.
    private static final String[] LANGUAGE_CODES = {"en", "fr", "it", "de", "es", "ko", "ja", "th",
            "zh", "zh", "ar", "ru", "in", "tr", "pt", "el", "sr", "bg", "uk", "fa", "nl", "pl", "sk",
            "da", "hu", "ro", "my", "sq", "vi", "mk", "hr", "hi", "iw", "ur", "sv", "cs", "nb"};

    /**
     * Set in onDestroy, before super, so work still running can tell the screen is gone.
     */
    boolean destroyed = false;
    // Set once the data is loaded; the next resume then finishes a Dropbox sign-in.
    boolean dataReady = false;
    ProgressDialog progressDialog;
    /**
     * Start-up and worker results come here: 2 start, 5 before a restore, 12 refresh, 14 log
     * ready, 18 Drive sign-in.
     */
    Handler messageHandler = new MainHandler(this);
    AlertDialog alertDialog;
    CalendarDao dbHelper;
    // Google account whose Drive backup is restored on a fresh install.
    String selectedBackupTarget = "";
    // 1: the period button enters a start, 2: it enters the end of the current period.
    public int periodState = 1;
    private final DatePickerFactory datePickerFactory = new DatePickerFactory();
    private TextView todayView;
    private TextView nextPeriodView;
    private TextView chanceView;
    private View chanceLayout;
    private Button periodButton;

    @Override
    public void setPageName() {
        pageName = "主页面";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        todayView = (TextView) findViewById(R.id.main_today);
        nextPeriodView = (TextView) findViewById(R.id.main_next_period);
        chanceView = (TextView) findViewById(R.id.main_chance_text);
        chanceLayout = findViewById(R.id.main_chance_layout);
        periodButton = (Button) findViewById(R.id.main_period_button);
        todayView.setTypeface(FontManager.getInstance().getHelvetica45(this));
        nextPeriodView.setTypeface(FontManager.getInstance().getHelvetica35(this));
        periodButton.setTypeface(FontManager.getInstance().getNovecentoBold(this));
        findViewById(R.id.main_refresh).setOnClickListener(new MainRefreshClickListener(this));
        periodButton.setOnClickListener(new MainSecondaryClickListener(this));
        findViewById(R.id.main_chance_icon).setOnClickListener(new PregnancyTipClickListener(this));
        findViewById(R.id.main_chance_title).setOnClickListener(new PregnancyTipAltClickListener(this));
        chanceView.setOnClickListener(new PregnancyTipSecondClickListener(this));
        // The DAO is the shared one from AppSettings.
        dbHelper = AppSettings.calendarDao;
        // AppConfig points at the live home screen; onDestroy clears it only while it is still
        // this one.
        AppConfig.getInstance().mainActivity = this;
        // Must run before refreshHomeView, which reads AppSettings.periods and periodState.
        loadData();
        refreshHomeView();
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A backup file opened with the app (codes 3, 4, 10).
            new CloudRestoreHelper().showRestoreConfirm(this, uri, messageHandler);
        } else if (AppSettings.isFirstLaunch(this) && AppSettings.periods.size() == 0
                && AppSettings.getPreferences(this).getInt("uid", -1) < 0) {
            // A first start has no profile chosen yet; a profile added later is not one.
            showLanguageDialog();
        } else {
            // Reached by every start that skips both the file restore and the language dialog.
            AppSettings.setFirstLaunchState(this, 1);
            messageHandler.sendEmptyMessage(2);
            // Only this branch routes a notification; a file open or a first start ignores its
            // extras.
            openNotification(getIntent());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from another screen: home shows the data as it stands, as its Refresh button does.
        loadData();
        // Sent after loadData so the refresh sees the reloaded periods.
        messageHandler.sendEmptyMessage(12);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Off the main thread on every resume; dataReady tells it whether the data has been
        // loaded.
        new Thread(new DropboxSyncStartTask(this)).start();
        // Checked on each resume so a change of the forum setting shows on return.
        findViewById(R.id.main_forum).setVisibility(AppSettings.isForumEnabled(this) ? View.VISIBLE : View.GONE);
    }

    /**
     * The buttons to the main screens (android:onClick of style main_nav_button). The forum
     * replaces home: leaving it ("Type" 6) starts MainActivity again.
     */
    public void openScreen(View view) {
        int id = view.getId();
        if (id == R.id.main_forum) {
            // Home finishes here; ForumActivity starts it again on leaving, per "Type" 6.
            startActivity(new Intent(this, ForumActivity.class).putExtra("Type", 6));
            finish();
            return;
        }
        // Any nav button not matched here opens SettingActivity.
        startActivity(new Intent(this, id == R.id.main_calendar ? CalendarActivity.class
                : id == R.id.main_history ? LogActivity.class
                : id == R.id.main_chart ? ChartActivity.class : SettingActivity.class));
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // A newer home screen may already hold the reference; it must not be cleared then.
        if (AppConfig.getInstance().mainActivity == this) {
            AppConfig.getInstance().mainActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: BackupActivity (from the new-user dialog, the backup reminder or dialog 4); 7: Google
        // Drive authorisation. Only the first start goes on with code 2; later, onRestart
        // refreshes home.
        if (requestCode == 1 && AppSettings.isFirstLaunch(this)) {
            messageHandler.sendEmptyMessage(2);
        } else if (requestCode == 7) {
            // Any result but RESULT_OK skips the restore and opens the setup without a toast.
            if (resultCode == RESULT_OK) {
                startDriveRestore();
            } else {
                onDriveRestoreFailed(false);
            }
        }
    }

    /**
     * Offers the phone's language or English; LanguageSelectDialogListener goes on with startUp.
     */
    private void showLanguageDialog() {
        String[] languages = AppConfig.getInstance().languages;
        Locale locale = Locale.getDefault();
        int index = 0;
        // The first code that matches wins, so "zh" always lands on 8; with no match English (0)
        // stays.
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            if (new Locale(LANGUAGE_CODES[i]).getLanguage().equals(locale.getLanguage())) {
                index = i;
                break;
            }
        }
        // Chinese is 8 (traditional) or 9 (simplified) by country.
        if (index == 8 && !locale.getCountry().equals("TW") && !locale.getCountry().equals("HK")) {
            index = 9;
        }
        // English alone when it is the phone's language or nothing matched; otherwise the phone's
        // language first, then English.
        String[] items = index == 0 ? new String[]{languages[0]} : new String[]{languages[index], languages[0]};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.set_language);
        builder.setItems(items, new LanguageSelectDialogListener(this, languages[index], index));
        builder.setOnCancelListener(new LanguageCancelListener(this));
        alertDialog = builder.show();
    }

    /**
     * Goes on after the language choice or a failed file restore: home for a known user; a fresh
     * install first restores its backup: from Google Drive when a Google account is on the phone
     * (sign-in, code 18), else the newest backup on the phone (15), and without one (16) the
     * new-user setup opens.
     */
    final void startUp() {
        // The same test as onCreate's: periods or a chosen profile mean a known user and no
        // restore.
        if (AppSettings.periods.size() > 0 || AppSettings.getPreferences(this).getInt("uid", -1) >= 0) {
            messageHandler.sendEmptyMessage(2);
        } else {
            // Code 5 goes out before either restore path, as in startDriveRestore.
            messageHandler.sendEmptyMessage(5);
            selectedBackupTarget = AccountHelper.getAccountName(this);
            if (selectedBackupTarget.equals("")) {
                new Thread(new LocalRestoreTask(this)).start();
            } else {
                checkDriveSignIn();
            }
        }
    }

    /**
     * Asks for selectedBackupTarget's Drive token and answers with code 18: arg1 1 signed in (the
     * token in obj), 2 an authorisation to ask for (its Intent in obj, request 7), 3 refused, 4
     * not reached.
     */
    private void checkDriveSignIn() {
        // getToken blocks on the network, so it must not run on the main thread.
        new Thread(new Runnable() {
            public void run() {
                GoogleAccountCredential credential = BackupActivity.getCredential(MainActivity.this);
                credential.setSelectedAccountName(selectedBackupTarget);
                Message message = Message.obtain(messageHandler, 18);
                try {
                    // UserRecoverableAuthException is a GoogleAuthException, so its catch must
                    // stay first.
                    message.obj = credential.getToken();
                    message.arg1 = 1;
                } catch (UserRecoverableAuthException e) {
                    message.obj = e.getIntent();
                    message.arg1 = 2;
                } catch (GoogleAuthException e) {
                    message.arg1 = 3;
                } catch (IOException e) {
                    message.arg1 = 4;
                }
                // Exactly one message 18 goes out, whichever branch was taken.
                message.sendToTarget();
            }
        }).start();
    }

    /**
     * Loads the current user's periods into AppSettings.periods and sets the period button's
     * state from the newest period.
     */
    final void loadData() {
        AppSettings.syncSettings(this);
        // Reset on every load so a period that has ended puts the button back to start.
        periodState = 1;
        if (AppSettings.periods.size() > 0) {
            PeriodCompat latest = AppSettings.periods.get(0);
            // A negative menses length is the predicted one: no end has been entered yet.
            int menses = latest.getMensesLengthOrZero(true);
            long today = DateUtil.startOfDay(System.currentTimeMillis());
            // Inclusive both ends: start on the 10th with menses -5 gives state 2 from the 10th to
            // the 15th.
            if (menses < 0 && latest.getMenses_start() <= today
                    && today <= DateUtil.addDays(latest.getMenses_start(), -menses)) {
                periodState = 2;
            }
        }
        dataReady = true;
    }

    /**
     * Counts the returning-user starts in the rate status; a prompt is due at the tenth start
     * after it was reset. Five stars or "no thanks" leave it past ten, so no prompt comes again.
     */
    final boolean canShowPrompt() {
        // Each call counts one start and stores it, so call it once per start; from 0 the tenth
        // call returns true.
        int status = AppSettings.getRateStatus(this) + 1;
        AppSettings.setRateStatus(this, status);
        return status == 10;
    }

    /**
     * True when the last automatic backup (local, then Dropbox) failed; MainHandler then offers
     * a backup with dialog 4.
     */
    public boolean checkDropboxBackup() {
        return AppSettings.isAutoBackupFailed(this);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only dialog 4 is built here; other ids go to the platform.
        if (id != 4) {
            return super.onCreateDialog(id);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.main_auto_backup_failed);
        builder.setPositiveButton(R.string.backup, new MainDialogConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    final void openBackup() {
        Intent intent = new Intent(this, BackupActivity.class);
        // The result comes back as request 1, which continues a first start in onActivityResult.
        intent.putExtra("type", 2);
        startActivityForResult(intent, 1);
    }

    /**
     * The prompts of a start without a rate prompt: a newer version, a skin that failed to load,
     * the backup reminder.
     */
    final void showOtherPrompts() {
        new UpdateChecker().showUpdateDialog(this);
        new SkinErrorDialog(this).showSkinError();
        new BackupReminder().showBackupReminder(this, AppSettings.getBackupChoice(this));
    }

    /**
     * Feedback chosen in the rate dialog: a copy of the data goes to debug.log, which the mail of
     * code 14 attaches.
     */
    final void copyLogForFeedback() {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        // The backup and the copy run off the main thread; code 14 follows them unconditionally.
        new Thread(new Runnable() {
            public void run() {
                String path = new BackupUtils().backupToDirectory(MainActivity.this, dbHelper,
                        BackupUtils2.getBackupDir(MainActivity.this));
                BackupUtils2.copyFile(path, BackupUtils2.getDebugDir(MainActivity.this) + "/debug.log");
                messageHandler.sendEmptyMessage(14);
            }
        }).start();
    }

    final void startDriveRestore() {
        messageHandler.sendEmptyMessage(5);
        new Thread(new DriveRestoreTask(this)).start();
    }

    /**
     * A Drive restore on a fresh install failed or was not authorised: the setup starts instead.
     */
    final void onDriveRestoreFailed(boolean error) {
        if (error) {
            ToastUtils.showToast(new WeakReference<>(this), getString(R.string.restore_failed));
        }
        // The setup opens whether the restore failed or was not authorised; only a failure shows
        // the toast.
        new NewUserDialog().showNewUserDialog(this, messageHandler);
    }

    /**
     * A tap on the pregnancy-chance line opens the legend that explains it.
     */
    final void openPregnancyTip(String label) {
        AnalyticsTracker.trackSecondaryEvent(this, pageName, "主页面", label);
        startActivity(new Intent(this, LegendActivity.class));
    }

    /**
     * Shows today, the next period's date and today's pregnancy chance.
     */
    public final void refreshHomeView() {
        long today = DateUtil.startOfDay(System.currentTimeMillis());
        String todayText = DateUtil.formatDate(this, today, locale);
        if (AppSettings.periods.size() == 0) {
            todayView.setText(todayText);
            nextPeriodView.setText(R.string.main_no_period);
            chanceLayout.setVisibility(View.GONE);
            return;
        }
        PeriodCompat latest = AppSettings.periods.get(0);
        // A newest period without its own length uses the stored cycle length, 28 when none is
        // stored.
        int cycle = latest.getPeriod_length() > 0 ? latest.getPeriod_length() : AppSettings.getCycleLength(this, 28);
        // The start day is cycle day 1: start on the 1st, today the 3rd gives day 3.
        if (latest.getMenses_start() <= today && !latest.isPregnancy()) {
            todayText += "  " + getString(R.string.main_cycle_day, DateUtil.daysBetween(latest.getMenses_start(), today) + 1);
        }
        todayView.setText(todayText);
        // A start entered ahead is the next period; as on the calendar, a pregnancy predicts none.
        long next = latest.getMenses_start() > today ? latest.getMenses_start()
                : DateUtil.addDays(latest.getMenses_start(), cycle);
        // Steps whole cycles past today: start Jan 1, cycle 28, today Feb 10 gives Jan 29, then
        // Feb 26.
        while (next < today) {
            next = DateUtil.addDays(next, cycle);
        }
        // The ternary takes the whole concatenation, so a pregnancy leaves this view empty.
        nextPeriodView.setText(latest.isPregnancy() ? "" : getString(R.string.main_next_period, DateUtil.formatDate(this, next, locale))
                + "\n" + getString(R.string.main_days_to_period, DateUtil.daysBetween(today, next)));
        // Today's chance as the calendar shows it, unless hidden or pregnant.
        boolean showChance = AppSettings.isPregnancyChanceEnabled(this) && !AppSettings.isPregnancyMode(this);
        chanceLayout.setVisibility(showChance ? View.VISIBLE : View.GONE);
        if (showChance) {
            Calendar month = Calendar.getInstance();
            month.setTimeInMillis(today);
            int day = month.get(Calendar.DAY_OF_MONTH);
            // Cells are built from the month's first day, so cell day-1 is today's.
            month.set(Calendar.DAY_OF_MONTH, 1);
            int chance = new CalendarCellBuilder().buildMonthCells(this, AppSettings.dateUtil, dbHelper,
                    month.getTimeInMillis()).get(day - 1).getPregnancy_chance();
            // 2 is high, 1 medium, any other value low.
            chanceView.setText(chance == 2 ? R.string.high : chance == 1 ? R.string.medium : R.string.low);
        }
    }

    /**
     * The period button enters a start, or the end of a running period.
     */
    final void updatePeriodButton() {
        periodButton.setText(periodState == 2 ? R.string.main_period_end : R.string.main_period_start);
    }

    /**
     * Opens the date picker of the period button on the given day.
     */
    final void choosePeriodDate(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Any state but 2 enters a start.
        boolean start = periodState != 2;
        // A start may lie at most 30 days ahead; an end is bounded by the newest start; 0 leaves a
        // bound unset.
        PeriodDateDialog dialog = new PeriodDateDialog(this,
                start ? datePickerFactory.newStartDateListener(this, messageHandler)
                        : datePickerFactory.newPeriodDateListener(this, messageHandler),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                start || AppSettings.periods.size() == 0 ? 0 : AppSettings.periods.get(0).getMenses_start(),
                start ? DateUtil.addDays(System.currentTimeMillis(), 30) : 0);
        dialog.setTexts(getString(start ? R.string.main_period_start : R.string.main_period_end),
                getString(R.string.date_time_set), getString(R.string.cancel));
        // The picker's messages for a start too far ahead (7) and an end before the start (1).
        if (start) {
            dialog.setStartType(7);
        } else {
            dialog.setEndType(1);
        }
        dialog.show();
    }

    /**
     * Routes a notification tap forwarded by AdActivity or SecurityActivity: "period not
     * entered" (64) asks for the start on its day, a pill reminder opens the calendar.
     */
    private void openNotification(Intent intent) {
        if (!intent.getBooleanExtra("notification", false)) {
            return;
        }
        int type = intent.getIntExtra("notification_type", 0);
        if (type == 64) {
            // A "not entered" tap always asks for a start, whatever the button's state.
            periodState = 1;
            // Without a date in the notification, the picker opens on now.
            choosePeriodDate(intent.getLongExtra("notification_date", System.currentTimeMillis()));
        } else if (type == 20000000) {
            // CalendarActivity opens the pill of "notification_pill_model".
            startActivity(new Intent(this, CalendarActivity.class).putExtras(intent));
        }
    }
}
