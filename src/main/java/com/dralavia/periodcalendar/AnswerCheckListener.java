/*
 * Handles the confirm button of the security-answer dialog. It compares the typed answer with the
 * stored one. On a match it clears the password through SecurityActivity, hides the keyboard and
 * opens the main screen. On a mismatch it reopens the find-password dialog and shows a toast.
 */
package com.dralavia.periodcalendar;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 检查安全问题的答案是否正确. 如果正确，进入主页面。如果不正确，重新显示找回密码的对话框并提示用户 <br>
 */
final class AnswerCheckListener implements DialogInterface.OnClickListener {
    final SecurityActivity activity;
    private final EditText answerEdit;

    AnswerCheckListener(SecurityActivity paramSecurityActivity, EditText paramEditText) {
        this.activity = paramSecurityActivity;
        this.answerEdit = paramEditText;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Prefixing an empty string turns the field's Editable into a String, so equals compares
        // text rather than objects.
        String inputAnswer = "" + this.answerEdit.getText();
        String userAnswer = activity.user.getAnswer();
        // The comparison is exact and case-sensitive, and the stored answer must not be null here.
        if (!userAnswer.equals(inputAnswer)) {
            // 不相等，重试
            SecurityActivity.showFindPasswordDialog(activity);
            activity.addAccountView.setVisibility(View.VISIBLE);
            ToastUtils.showToast(new WeakReference<>(activity), activity.getString(R.string.answer_wrong));
        } else {
            SecurityActivity.clearPassword(activity);
            //隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Focus may already be gone once the dialog closes, so the keyboard is hidden only
                // when some view still holds it.
                View currentView = activity.getCurrentFocus();
                if (currentView != null)
                    inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            }
            activity.startActivity(activity.mainIntent);
            activity.finish();
        }
        // This runs after either branch, so every retry starts from an empty field.
        this.answerEdit.setText("");
    }
}
