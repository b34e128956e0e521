/*
 * Password entry screen that also prepares an intent for MainActivity, filled with any
 * notification extras it was launched with, and offers ways to recover a forgotten password.
 * onCreate builds the views and wires listeners. If the base setup or the layout throws, it shows
 * a corrupted-file dialog instead and the view fields stay null. Recovery runs through numbered
 * dialogs from onCreateDialog and through the static helpers below, which take this activity as
 * argument. emailSent and progressDialog are shared state between them, and slow work runs on
 * background threads started after a progress dialog is shown.
 */
package com.dralavia.periodcalendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.crypto.AesUtils;
import com.dralavia.periodcalendar.crypto.Md5Utils;
import com.dralavia.periodcalendar.dialog.CorruptedFileDialog;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.AnrTracker;
import com.dralavia.periodcalendar.util.PackageUtil;
import com.dralavia.periodcalendar.model_compat.UserCompat;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

public class SecurityActivity extends BaseActivity {

    EditText passwordEdit;
    private TextView securityQuestionView;
    private TextView forgetPasswordView;
    private Button doneButton;
    CalendarDao dataHelper;
    DateUtil settingsHelper;
    UserCompat user;
    Intent mainIntent;
    /**
     * Set when the base onCreate or the layout inflation throws; the rest of setup is then
     * skipped, so view fields stay null.
     */
    private boolean initFailed = false;
    /**
     * Becomes true once an online retrieval email has been requested; it decides whether
     * contact-support buttons are offered.
     */
    boolean emailSent = false;
    /**
     * Shared by the loading helpers and sendForgetPasswordEmail, which dismisses it before opening
     * the mail composer.
     */
    ProgressDialog progressDialog;
    int pendingType;
    TextView addAccountView;
    int passwordAttempts;
    /**
     * Handler bound to this activity; onCreate posts message 3 to it half a second after setup.
     */
    Handler handler = new SecurityHandler(this);

    @Override
    public final void setPageName() {
        pageName = "输入密码页面";
    }

    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            AnalyticsTracker.trackException(this, pageName, e, true);
            initFailed = true;
            new CorruptedFileDialog(this).showErrorDialog();
        }
        // Progress marker 35 is recorded on entry and 40 at the end, even when setup failed.
        AnrTracker.setAnrStep(this, 35);
        if (!initFailed) {
            try {
                setContentView(R.layout.security);
            } catch (Exception e) {
                AnalyticsTracker.trackException(this, pageName, e, true);
                initFailed = true;
                e.printStackTrace();
                new CorruptedFileDialog(this).showErrorDialog();
            }
        }
        if (!initFailed) {
            passwordEdit = (EditText) findViewById(R.id.password);
            securityQuestionView = (TextView) findViewById(R.id.security_question);
            forgetPasswordView = (TextView) findViewById(R.id.forget_password);
            addAccountView = (TextView) findViewById(R.id.add_account);
            addAccountView.setVisibility(View.GONE);
            doneButton = (Button) findViewById(R.id.bt_done);

            // Clears the shared syncing flag each time this screen is built.
            AppConfig.getInstance().syncing = false;

            settingsHelper = AppSettings.dateUtil;
            dataHelper = AppSettings.calendarDao;
            mainIntent = new Intent(SecurityActivity.this, MainActivity.class);
            Intent intent = getIntent();
            // The user comes only from the launching intent; its password, question and email feed
            // the prefill and the recovery dialogs.
            user = (UserCompat) intent.getSerializableExtra("user");
            boolean fromNotification = intent.getBooleanExtra("notification", false);
            // Notification extras are copied onto mainIntent. Type 64 also carries a date that
            // defaults to now, and type 20000000 carries a pill model that defaults to 0. Any
            // other type passes only the flag and the type.
            if (fromNotification) {
                mainIntent.putExtra("notification", fromNotification);
                int type = intent.getIntExtra("notification_type", 0);
                mainIntent.putExtra("notification_type", type);
                switch (type) {
                    case 64:
                        long start = intent.getLongExtra("notification_date",
                                System.currentTimeMillis());
                        mainIntent.putExtra("notification_date", start);
                        break;

                    case 20000000:
                        int pillType = intent.getIntExtra(
                                "notification_pill_model", 0);
                        mainIntent.putExtra("notification_pill_model", pillType);
                        break;

                }
            }
            AnrTracker.initUuid(this);

            try {
                securityQuestionView.setText(Html.fromHtml("<u>"
                        + getString(R.string.forget_password) + "?</u>"));
                forgetPasswordView.setText(Html.fromHtml("<u>"
                        + getString(R.string.forget_password_email_title) + "?</u>"));
                addAccountView.setText(Html.fromHtml("<u>"
                        + getString(R.string.add_account_tip) + "</u>"));

                // Loading the font file from the system path can throw; the catch then sets plain
                // text without underline on the two recovery links, and any typefaces already
                // applied stay.
                Typeface roboto_light = Typeface
                        .createFromFile("/system/fonts/Roboto-Light.ttf");
                securityQuestionView.setTypeface(roboto_light);
                forgetPasswordView.setTypeface(roboto_light);
                passwordEdit.setTypeface(roboto_light);
                doneButton.setTypeface(roboto_light);
                addAccountView.setTypeface(roboto_light);

            } catch (Exception e) {
                securityQuestionView.setText(getString(R.string.forget_password));
                forgetPasswordView.setText(getString(R.string.forget_password_email_title));
                e.printStackTrace();
            }

            doneButton.setOnClickListener(new PasswordCheckClickListener(this));

            securityQuestionView.setOnClickListener(new HideKeyboardShowDialogListener(this));

            forgetPasswordView.setOnClickListener(new HideKeyboardListener(this));

            addAccountView.setOnClickListener(new OpenAccountListener(this));

            // The keyboard's action key shows Done, and its press is handled by
            // PasswordEditorActionListener.
            passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            passwordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));
            handler.sendEmptyMessageDelayed(3, 500);
            // When saving the password is enabled, the field is prefilled with the passed-in
            // user's stored password.
            if (AppSettings.isPasswordSaved(this)) {
                passwordEdit.setText(user.getPassword());
            }
        }
        AnrTracker.setAnrStep(this, 40);
    }

    @Override
    public void onResume() {
        super.onResume();
        // passwordEdit is null when setup failed, so focus is requested only on a fully built
        // screen.
        if (passwordEdit != null) {
            passwordEdit.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back hides the soft keyboard for the focused view, if any, then closes this screen;
        // returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            SecurityActivity.this.finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Builds the recovery dialogs by id: 0 asks the security question, 3 offers contact or online
     * retrieval, 4 confirms a sent email, and 5 reports a failed send. Other ids go to the base
     * class. When shown through showDialog, each id is built once and reused, so text set here,
     * such as the email in dialog 4, is fixed when that dialog is first created.
     */
    public Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Dialog dialog;
        switch (id) {
            case 0:
                builder.setTitle(getString(R.string.forget_password));
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                EditText editText = new EditText(this);
                editText.setBackgroundResource(R.drawable.edit_text);
                // The question is shown in a disabled field so it can be read but not edited; the
                // answer field below it is passed to both button listeners.
                editText.setText(user.getQuestion());
                editText.setEnabled(false);
                final EditText answerEdit = new EditText(this);
                answerEdit.requestFocus();
                answerEdit.setBackgroundResource(R.drawable.edit_text);
                layout.addView(editText);
                layout.addView(answerEdit);
                answerEdit.setHint(getString(R.string.answer_hint));

                TextView tipText = new TextView(this);
                tipText.setText(getString(R.string.reset_password_tip));
                tipText.setTextAppearance(this, R.style.holo_dialog_text);
                // Padding is given in dp and converted with the screen density: at density 2.0 the
                // 5dp side padding becomes 10 pixels.
                float d = getResources().getDisplayMetrics().density;
                tipText.setPadding((int) (d * 5), 0, (int) (d * 5), 0);
                layout.addView(tipText);
                builder.setView(layout);
                builder.setPositiveButton(getString(R.string.ok), new AnswerCheckListener(this, answerEdit));
                builder.setNegativeButton(getString(R.string.cancel), new ClearTextListener(this, answerEdit));
                dialog = builder.create();
                break;

            case 3:
                builder.setTitle(getString(R.string.find_password));
                builder.setMessage(getString(R.string.contact_us_tip));
                builder.setPositiveButton(getString(R.string.contact_us), new ResetOnClickListener(this));
                builder.setNegativeButton(getString(R.string.online_password_retrieve), new PositiveClickListener(this));
                dialog = builder.create();
                break;

            case 4:
                builder.setTitle(getString(R.string.retrieve_password_success_title));
                String userEmail = user.getEmail();
                // The email is wrapped in red underlined HTML and placed into the string's
                // placeholder before rendering.
                builder.setMessage(Html.fromHtml(getString(R.string.retrieve_password_success_tip, "<font color=\"red\"><u>"
                        + userEmail + "</u></font>")));
                builder.setPositiveButton(getString(R.string.ok), null);
                dialog = builder.create();
                break;

            case 5:
                builder.setTitle(getString(R.string.find_password));
                builder.setMessage(getString(R.string.retrieve_password_failed));
                builder.setPositiveButton(getString(R.string.send_email_again), new PositiveClickListener(this));
                builder.setNegativeButton(getString(R.string.contact_support), new ShowDialogDismissListener(this));
                dialog = builder.create();
                break;

            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    // Clears the stored password, security question and answer of the current user.
    static boolean clearPassword(SecurityActivity activity) {
        // Empty strings, not nulls, are written to all three columns of the current user's row;
        // the result is whatever updateUser reports.
        ContentValues values = new ContentValues();
        values.put("password", "");
        values.put("question", "");
        values.put("answer", "");
        return activity.dataHelper.updateUser(activity, values, AppSettings.getCurrentUid(activity));
    }

    /**
     * Opens a mail composer with the forgotten-password subject and body and the file at filePath
     * attached, preferring Gmail when it is installed; any progress dialog still showing is
     * dismissed first.
     */
    static void sendForgetPasswordEmail(SecurityActivity activity, String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.forget_password_email_title));
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.find_passwrod_email_text));
            if (PackageUtil.isAppInstalled(activity, "com.google.android.gm")) {
                intent.setPackage("com.google.android.gm");
            }
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Gmail is not available, let the user pick any mail client
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.forget_password_email_title));
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.find_passwrod_email_text));
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Shows a non-cancelable loading dialog and runs LogFileCopier on a new thread. The dialog
     * stays up until something dismisses it, such as sendForgetPasswordEmail.
     */
    static void showLoadingAndRetrieve(SecurityActivity activity) {
        activity.progressDialog = ProgressDialog.show(activity, null,
                activity.getString(R.string.loding));
        activity.progressDialog.setCancelable(false);
        Thread loadThread = new Thread(new LogFileCopier(activity));
        loadThread.start();
    }

    /**
     * Marks emailSent before the send starts, so dialogs built afterwards offer contact support,
     * then runs ForgotPasswordTask on a new thread behind a sending dialog.
     */
    public final void sendPasswordEmail() {
        emailSent = true;
        progressDialog = ProgressDialog.show(this, null,
                getString(R.string.sending));
        Thread sendThread = new Thread(new ForgotPasswordTask(this));
        sendThread.start();
    }

    /**
     * Builds the query string for online retrieval. lang is taken from the current locale and to
     * is the URL-encoded email. data is the hex form of the password, AES-encrypted with the first
     * 16 characters of the MD5 of "email=" plus the email as key. With an en_US locale it starts
     * "lang=en-US&to="; an empty language leaves "lang=" bare, and an empty country drops the dash
     * part. Returns null when the hash is shorter than 16 characters or encryption returns null.
     */
    public final String buildRetrieveUrl() {
        String url = null;
        StringBuffer sb1 = new StringBuffer();
        String email = user.getEmail();
        String pswd = user.getPassword();

        String language;
        String country;
        sb1.append("lang=");
        Locale l = getResources().getConfiguration().locale;
        language = l.getLanguage();
        country = l.getCountry();
        if (language != null && !language.equals("")) {
            sb1.append(language);
            if (country != null && !country.equals("")) {
                sb1.append("-" + country);
            }
        }

        sb1.append("&to=").append(URLEncoder.encode(email)).append("&data=");
        String temp = "email=" + email;
        String md5 = new Md5Utils().md5(temp);
        byte[] encrypted;
        if (md5 != null && !md5.equals("") && md5.length() >= 16) {
            encrypted = AesUtils.encrypt(md5.substring(0, 16), pswd);
            if (encrypted != null) {
                String result = AesUtils.bytesToHex(encrypted);
                sb1.append(result);
                url = sb1.toString();
            }
        }
        return url;
    }

    /**
     * Shows a three-button dialog: search mail, retry online retrieval, and contact support. Each
     * listener is given this dialog.
     */
    static void showFindPasswordDialog(SecurityActivity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(activity.getString(R.string.find_password));
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_three_bt_layout, null);
        TextView contentText = (TextView) dialogView.findViewById(R.id.content);
        contentText.setTextAppearance(activity, R.style.holo_dialog_text);
        Button topButton = (Button) dialogView.findViewById(R.id.top);
        Button midButton = (Button) dialogView.findViewById(R.id.mid);
        Button bottomButton = (Button) dialogView.findViewById(R.id.buttom);
        dialog.setView(dialogView);
        contentText.setText(Html.fromHtml(activity.getString(R.string.find_password_tip,
                "<font color=\"red\"><u>" + activity.user.getEmail() + "</u></font>",
                "<font color=\"red\">" + activity.getString(R.string.backup_password_title) + "</font>")));
        topButton.setText(activity.getString(R.string.search_email));
        topButton.setOnClickListener(new OpenGmailListener(activity, dialog));
        midButton.setText(activity.getString(R.string.online_password_retrieve));
        midButton.setOnClickListener(new RetryDialogListener(activity, dialog));
        // Support contact is only offered once an email was already sent
        if (!activity.emailSent) {
            bottomButton.setVisibility(View.GONE);
        }
        bottomButton.setText(activity.getString(R.string.contact_support));
        bottomButton.setOnClickListener(new ShowDialogAndDismissListener(activity, dialog));
        dialog.show();
    }

    /**
     * Shows the send-email tip with the user's address highlighted in red; the positive button
     * starts online retrieval, and a contact-support button is added only after an email was
     * already sent.
     */
    static void showSendEmailDialog(SecurityActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.find_password));
        builder.setMessage(Html.fromHtml(activity.getString(R.string.send_email_tip,
                "<font color=\"red\"><u>" + activity.user.getEmail() + "</u></font>")));
        builder.setPositiveButton(activity.getString(R.string.online_password_retrieve),
                new PositiveClickListener(activity));
        if (activity.emailSent) {
            builder.setNegativeButton(activity.getString(R.string.contact_support),
                    new ShowDialogDismissListener(activity));
        }
        builder.create().show();
    }
}
