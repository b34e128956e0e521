/*
 * Screen for changing the current user's password. onCreate binds three text fields, for the
 * current, new and repeated password, and attaches an UpdatePwdClickListener to the modify button.
 * changePassword checks the typed current password against the one stored for the current uid. It
 * then validates the new password and its repeat and writes it through calendarDao, reporting each
 * outcome with a toast.
 */
package com.dralavia.periodcalendar.setting;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

public class UpdatePwdActivity extends BaseSettingActivity {
    private EditText currentPwd;
    private EditText newPwd;
    private EditText rePwd;
    private Button modify_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_password_modify);
        currentPwd = (EditText) findViewById(R.id.current_password);
        newPwd = (EditText) findViewById(R.id.new_password);
        rePwd = (EditText) findViewById(R.id.repassword);

        modify_btn = (Button) findViewById(R.id.btn_modify);

        initActionBar();
        setTitleText(getString(R.string.password));

        modify_btn.setOnClickListener(new UpdatePwdClickListener(this));
    }

    public final void changePassword() {
        // Concatenating with "" turns the Editable into a String.
        String current = "" + currentPwd.getText();
        UserCompat userCompat = AppSettings.calendarDao
                .loadUser(this, AppSettings.getCurrentUid(this));
        // With no user or a null stored password, nothing happens and no message is shown.
        if (userCompat != null && userCompat.getPassword() != null) {
            String pwd = userCompat.getPassword();
            // An empty stored password takes the else branch below and is reported like a wrong
            // password, so it cannot be changed here.
            if (!pwd.equals("")) {
                // Only the typed value is trimmed; the stored password is compared as stored.
                // Typing " abc " therefore matches a stored "abc".
                if (!current.trim().equals(pwd)) {
                    ToastUtils.showToast(new WeakReference<Context>(this), getString(R.string.password_wrong));
                    // The forget_password_tip string follows as a long platform toast, alongside
                    // the ToastUtils message.
                    Toast.makeText(this, getString(R.string.forget_password_tip), Toast.LENGTH_LONG).show();
                } else {
                    String newString = "" + newPwd.getText();
                    // A new password that is empty or only spaces is rejected.
                    if (newString.trim().equals("")) {
                        ToastUtils.showToast(new WeakReference<Context>(this), getString(R.string.password_null));
                    } else {
                        String re = "" + rePwd.getText();
                        // Both entries are trimmed before comparing, so "pw" and "pw " count as
                        // equal.
                        if (!re.trim().equals(newString.trim())) {
                            ToastUtils.showToast(new WeakReference<Context>(this), getString(R.string.repassword_wrong));
                        } else {
                            // The trimmed value is what gets stored and written under the
                            // "password" column.
                            userCompat.setPassword(newString.trim());
                            ContentValues cv = new ContentValues();
                            cv.put("password", userCompat.getPassword());

                            boolean updateSuccess = AppSettings.calendarDao
                                    .updateUser(this, cv, AppSettings.getCurrentUid(this));
                            if (updateSuccess) {
                                ToastUtils.showToast(new WeakReference<Context>(this), getString(R.string.modify_password_success));
                            } else {
                                ToastUtils.showToast(new WeakReference<Context>(this), getString(R.string.modify_password_fail));
                            }
                            // RESULT_OK is set and the screen closes whether or not the update
                            // succeeded; only the toast differs.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                    }
                }
            } else {
                ToastUtils.showToast(new WeakReference<Context>(this), getString(R.string.password_wrong));
                Toast.makeText(this, getString(R.string.forget_password_tip), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void setPageName() {
        pageName = "更新密码页面";
    }
}
