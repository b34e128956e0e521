/*
 * Edits the current user's password, email and security question, filled in first from the stored
 * UserCompat. onCreate builds the question spinner in code and inserts it into question_layout
 * before fillSavedAccount reads the spinner's entries; listener classes holding this activity are
 * then attached to the spinner and the save button. sendPasswordByEmail starts a mail send with
 * request code 1. Whatever the mail app returns, onActivityResult calls finishWithResult, so the
 * screen closes with RESULT_OK, as it also does when no mail app can be found.
 */
package com.dralavia.periodcalendar.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.PackageUtil;

/**
 * 设置密码页面
 */
public class SetPwdActivity extends BaseSettingActivity {
    EditText passwordEdit;
    EditText rePasswordEdit;
    EditText emailEdit;
    private LinearLayout questionLayout;

    Spinner questionSpinner;
    EditText customQuestionEdit;
    EditText answerEdit;
    private Button saveButton;

    /**
     * Matches the literal 1 that sendPasswordByEmail passes and that onActivityResult checks.
     */
    private final int requestCode = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_password);
        passwordEdit = (EditText) this.findViewById(R.id.password);
        rePasswordEdit = (EditText) this.findViewById(R.id.repassword);
        emailEdit = (EditText) this.findViewById(R.id.email);
        questionLayout = (LinearLayout) this.findViewById(R.id.question_layout);

        // Built in code rather than in the layout. fillSavedAccount treats its last entry as the
        // custom-question choice.
        questionSpinner = new Spinner(this);
        questionSpinner.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, getResources()
                .getStringArray(R.array.questions));
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(spinnerAdapter);
        questionLayout.addView(questionSpinner);

        customQuestionEdit = (EditText) this.findViewById(R.id.my_question);
        answerEdit = (EditText) this.findViewById(R.id.answer);
        saveButton = (Button) this.findViewById(R.id.bt_save);

        // Must run after the spinner adapter is set, because it scans the spinner's entries, and
        // before the listeners are attached.
        fillSavedAccount();
        initActionBar();
        setTitleText(this.getString(R.string.password));

        questionSpinner.setOnItemSelectedListener(new QuestionSpinnerSelectListener(this));

        saveButton.setOnClickListener(new SavePasswordClickListener(this));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void fillSavedAccount() {
        // If no user is found, dateUtil.needsSync is called and then the same uid is looked up a
        // second time.
        UserCompat user = AppSettings.calendarDao.loadUser(this, AppSettings.getCurrentUid(this));
        if (user == null) {
            if (!AppSettings.dateUtil.needsSync(this)) {
                AppSettings.dateUtil.needsSync(this);
            }
            user = AppSettings.calendarDao.loadUser(this, AppSettings.getCurrentUid(this));
        }
        if (user != null) {
            if (user.getEmail() != null && !user.getEmail().equals("")) {
                emailEdit.setText(user.getEmail());
            }
            // Without a saved password the method returns here, so the question and answer fields
            // stay empty.
            if (user.getPassword() != null && !user.getPassword().equals("")) {
                passwordEdit.setText(user.getPassword());
                rePasswordEdit.setText(user.getPassword());
            } else {
                return;
            }

            boolean isSelected = false;
            int count = questionSpinner.getCount();
            // Checks positions 1 to count - 2, skipping the first entry and the last (custom) one.
            // A saved question equal to a preset selects that preset.
            for (int i = 1; i < count - 1; i++) {
                String item = "" + questionSpinner.getItemAtPosition(i);
                if (item.equals(user.getQuestion())) {
                    isSelected = true;
                    questionSpinner.setSelection(i);
                    break;
                }
            }
            // No preset matched, so the custom field is shown with the saved question and the last
            // spinner entry is selected.
            if (!isSelected) {
                customQuestionEdit.setVisibility(View.VISIBLE);
                customQuestionEdit.setText(user.getQuestion() + "");
                questionSpinner.setSelection(count - 1);
            }

            answerEdit.setText(user.getAnswer() + "");

        }
    }

    // Mails the password to the given address, preferring Gmail when it is installed
    static void sendPasswordByEmail(SetPwdActivity activity, String email, String password) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.backup_password_title));
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.backup_password_tip, password));
            // Gmail is targeted only when it is installed; otherwise the system picks the handler.
            if (PackageUtil.isAppInstalled(activity, "com.google.android.gm")) {
                intent.setPackage("com.google.android.gm");
            }
            activity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.backup_password_title));
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.backup_password_tip, password));
                activity.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
                activity.finishWithResult();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    final void finishWithResult() {
        this.setResult(RESULT_OK);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 1, including a cancel, closes the screen with RESULT_OK.
        switch (requestCode) {
            case 1:
                finishWithResult();
        }
    }

    @Override
    public final void setPageName() {
        pageName = "设置密码页面";
    }

}
