/*
 * Validates the password form and saves it to the current user. Checks run in order and stop at
 * the first failure with a toast: empty password, mismatched repeat, malformed email, no question
 * chosen, then an empty question or answer. On success the password, email, question and answer
 * are written through calendarDao.updateUser for the current uid, and the password is then mailed
 * to the entered address.
 */
package com.dralavia.periodcalendar.setting;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SavePasswordClickListener implements View.OnClickListener {
    final SetPwdActivity activity;

    SavePasswordClickListener(SetPwdActivity pwdActivity) {
        this.activity = pwdActivity;
    }

    public final void onClick(View view) {
        // Prepending "" turns the editable text into a String; both password fields are trimmed,
        // so "  ab " and "ab" compare equal.
        String pwd = "" + activity.passwordEdit.getText();
        pwd = pwd.trim();
        String re_pwd = "" + activity.rePasswordEdit.getText();
        re_pwd = re_pwd.trim();
        // A full-width at sign is swapped for "@" before the pattern check, so an address typed
        // with it still passes.
        String email = activity.emailEdit.getText().toString().trim()
                .replace("＠", "@");
        if (pwd.equals("")) {
            ToastUtils.showToast(new WeakReference<Context>(activity),
                    activity.getString(R.string.password_null));
        } else if (!re_pwd.equals(pwd)) {
            ToastUtils.showToast(new WeakReference<Context>(activity),
                    activity.getString(R.string.repassword_wrong));
        } else {
            Pattern emailPattern = Pattern
                    .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            Matcher matcher = emailPattern.matcher(email);
            if (!matcher.find()) {
                ToastUtils.showToast(new WeakReference<Context>(activity),
                        activity.getString(R.string.wrong_email_tip));
            } else {
                String question;
                String answer;
                int index = activity.questionSpinner
                        .getSelectedItemPosition();
                // Position 0 counts as no question chosen.
                if (index == 0) {
                    ToastUtils.showToast(new WeakReference<Context>(
                            activity), activity
                            .getString(R.string.question_null));
                } else {
                    // The last position means a custom question, read and trimmed from
                    // customQuestionEdit.
                    if (index == activity.questionSpinner
                            .getCount() - 1) {
                        question = "" + activity.customQuestionEdit.getText();
                        question = question.trim();
                        if (question.equals("")) {
                            ToastUtils.showToast(new WeakReference<Context>(
                                    activity), activity
                                    .getString(R.string.question_null));
                            return;
                        }
                        answer = "" + activity.answerEdit.getText();
                        answer = answer.trim();
                        if (answer.equals("")) {
                            ToastUtils.showToast(new WeakReference<Context>(
                                    activity), activity
                                    .getString(R.string.answer_null));
                            return;
                        }
                    } else {
                        // A preset question is the selected item's string form, taken without
                        // trimming.
                        question = "" + activity.questionSpinner.getSelectedItem();
                        if (question.equals("")) {
                            ToastUtils.showToast(new WeakReference<Context>(
                                    activity),
                                    activity
                                            .getString(R.string.question_null));
                            return;
                        }
                        answer = "" + activity.answerEdit.getText();
                        answer = answer.trim();
                        if (answer.equals("")) {
                            ToastUtils.showToast(new WeakReference<Context>(
                                    activity), activity
                                    .getString(R.string.answer_null));
                            return;
                        }
                    }
                    // Columns are password, email, question and answer; the row is chosen by the
                    // current uid.
                    ContentValues values = new ContentValues();
                    values.put("password", pwd);
                    values.put("email", email);
                    values.put("question",question);
                    values.put("answer", answer);
                    // Only a true result from updateUser shows success and sends the email; false
                    // shows the failure toast and sends nothing.
                    if (AppSettings.calendarDao.updateUser(activity, values,
                            AppSettings.getCurrentUid(activity))) {
                        ToastUtils.showToast(new WeakReference<Context>(activity),
                                activity.getString(R.string.add_password_success));
                        SetPwdActivity.sendPasswordByEmail(activity, email, pwd);
                    } else {
                        ToastUtils.showToast(new WeakReference<Context>(
                                activity), activity
                                .getString(R.string.add_password_fail));
                    }
                }
            }
        }
    }
}
