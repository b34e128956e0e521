/*
 * Compares the typed password with the stored password of the current user when the button is
 * pressed. On a match it blanks the password, question and answer columns in one update and
 * finishes with RESULT_OK; a mismatch shows a toast and leaves the screen open.
 */
package com.dralavia.periodcalendar.setting;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Clears the password (with the security question and answer) once the current password is typed.
 */
public class ClearPwdActivity extends BaseSettingActivity {
    private EditText currentPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_password_clear);
        currentPwd = (EditText) findViewById(R.id.current_password);
        Button clearButton = (Button) findViewById(R.id.bt_clear);
        initActionBar();
        setTitleText(getString(R.string.clear_password));
        clearButton.setOnClickListener(new ClearPwdClickListener(this));
    }

    public final void clearPassword() {
        // Prefixing "" turns the Editable into a String; only this typed copy is trimmed before
        // the comparison, and the stored password is compared exactly as saved.
        String current = "" + currentPwd.getText();
        UserCompat user = AppSettings.calendarDao.loadUser(this, AppSettings.getCurrentUid(this));
        // A user with no password, or an empty one, always counts as wrong, so there is nothing to
        // clear; e.g. stored "1234" and typed " 1234 " match after the trim. If the update fails,
        // the screen stays open with no message.
        if (user != null && user.getPassword() != null && !user.getPassword().equals("")
                && current.trim().equals(user.getPassword())) {
            ContentValues values = new ContentValues();
            values.put("password", "");
            values.put("question", "");
            values.put("answer", "");
            if (AppSettings.calendarDao.updateUser(this, values, user.getUid())) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            ToastUtils.showToast(new WeakReference<Context>(this), getString(R.string.password_wrong));
        }
    }

    @Override
    public final void setPageName() {
        pageName = "清除密码页面";
    }
}
