/*
 * Covers the password lock from setup to removal. setPassword fills SetPwdActivity and returns the
 * mail intent it starts, and lockScreen launches AdActivity and follows it to SecurityActivity.
 * The tests check right and wrong passwords, the security question, a change then a clear of the
 * password, and the forgot-password request, sent either to a local ForgotPasswordServer or to an
 * address that fails. startedScreen turns the next started intent into a class name, or null when
 * none was started.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.setting.ClearPwdActivity;
import com.dralavia.periodcalendar.setting.SetPwdActivity;
import com.dralavia.periodcalendar.setting.UpdatePwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.password.ForgotPasswordServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {

    /** Sets password, e-mail, question 1 and answer on the password screen; returns the mail it hands on. */
    static Intent setPassword(String password) {
        // SetPwdActivity is built fresh, so only the values typed here are saved.
        SetPwdActivity screen = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        ((EditText) screen.findViewById(R.id.repassword)).setText(password);
        ((EditText) screen.findViewById(R.id.email)).setText("anna@example.org");
        ((Spinner) ((LinearLayout) screen.findViewById(R.id.question_layout)).getChildAt(0)).setSelection(1);
        ((EditText) screen.findViewById(R.id.answer)).setText("Rex");
        screen.findViewById(R.id.bt_save).performClick();
        // Saving starts an intent that the caller reads: the mail carrying the address entered
        // above.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Starts the app as the launcher does and opens the screen it goes on to. */
    static SecurityActivity lockScreen() throws Exception {
        AdActivity start = Robolectric.buildActivity(AdActivity.class).setup().get();
        // AdActivity moves on only after posted work has run, so settling comes before the next
        // intent is read.
        HistoryTimelineTest.settle();
        Intent next = shadowOf(start).getNextStartedActivity();
        // With a password set, the launch is expected to lead to SecurityActivity and not straight
        // home.
        assertEquals(SecurityActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SecurityActivity.class, next).setup().get();
    }

    static String startedScreen(SecurityActivity lock) {
        Intent next = shadowOf(lock).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void setPasswordLocksTheNextStartAndTheRightPasswordPasses() throws Exception {
        Intent mail = setPassword("s3cret");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // EXTRA_EMAIL holds an array, and its first address is the one typed on the password
        // screen.
        assertEquals("anna@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        SecurityActivity lock = lockScreen();
        ((EditText) lock.findViewById(R.id.password)).setText("s3cret");
        lock.findViewById(R.id.bt_done).performClick();
        // The right password opens MainActivity.
        assertEquals(MainActivity.class.getName(), startedScreen(lock));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheThirdOpensTheQuestion() throws Exception {
        setPassword("s3cret");
        SecurityActivity lock = lockScreen();
        // Three different wrong passwords, guess0 to guess2, are tried in turn.
        for (int i = 0; i < 3; i++) {
            ((EditText) lock.findViewById(R.id.password)).setText("guess" + i);
            lock.findViewById(R.id.bt_done).performClick();
        }
        // After three failures no screen is started, the lock stays open, and a dialog is showing.
        assertNull(startedScreen(lock));
        assertFalse(lock.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void securityAnswerUnlocks() throws Exception {
        setPassword("s3cret");
        SecurityActivity lock = lockScreen();
        lock.findViewById(R.id.security_question).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        // The focused field's parent holds the dialog's fields; its second child takes the answer,
        // which must match "Rex" from setPassword.
        LinearLayout fields = (LinearLayout) ((EditText) question.getCurrentFocus()).getParent();
        ((EditText) fields.getChildAt(1)).setText("Rex");
        ((AlertDialog) question).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling lets the work posted by the confirm button run before the started screen is
        // read.
        HistoryTimelineTest.settle();
        assertEquals(MainActivity.class.getName(), startedScreen(lock));
    }

    @Test
    public void changedPasswordThenClearedOpensHomeDirectly() throws Exception {
        setPassword("s3cret");
        UpdatePwdActivity change = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.current_password)).setText("s3cret");
        ((EditText) change.findViewById(R.id.new_password)).setText("n3w");
        ((EditText) change.findViewById(R.id.repassword)).setText("n3w");
        // The change requires the current password s3cret and sets n3w.
        change.findViewById(R.id.btn_modify).performClick();
        ClearPwdActivity clear = Robolectric.buildActivity(ClearPwdActivity.class).setup().get();
        ((EditText) clear.findViewById(R.id.current_password)).setText("s3cret");
        clear.findViewById(R.id.bt_clear).performClick();
        // The old password no longer clears the lock, so the screen stays open.
        assertFalse(clear.isFinishing());
        ((EditText) clear.findViewById(R.id.current_password)).setText("n3w");
        clear.findViewById(R.id.bt_clear).performClick();
        // The new password clears it, and the screen finishes.
        assertTrue(clear.isFinishing());
        AdActivity start = Robolectric.buildActivity(AdActivity.class).setup().get();
        HistoryTimelineTest.settle();
        // With no password left, the launch goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsTheFailureDialog() throws Exception {
        setPassword("s3cret");
        SecurityActivity lock = lockScreen();
        // The request is sent to a local address that the test expects to fail.
        ServerConfigPrefs.getPrefs(lock).edit().putString("forgot_password_url", "http://127.0.0.1:9/forgot.php").commit();
        // Opens the send-mail confirmation directly, without the forget-password button.
        SecurityActivity.showSendEmailDialog(lock);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HistoryTimelineTest.settle();
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // The failure dialog is recognised by its positive button, labelled send_email_again.
        assertEquals(lock.getString(R.string.send_email_again), result.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void forgotPasswordRequestReachesTheServerWithTheUsersPasswordAndAddress() throws Exception {
        ForgotPasswordServer server = new ForgotPasswordServer(0);
        try {
            setPassword("s3cret");
            SecurityActivity lock = lockScreen();
            ServerConfigPrefs.getPrefs(lock).edit().putString("forgot_password_url", server.url()).commit();
            // forget_password opens a dialog whose mid button leads to the confirmation accepted
            // on the next line.
            lock.findViewById(R.id.forget_password).performClick();
            ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.mid)).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The request is sent off the main thread, so the server's mail list is polled until
            // it is filled.
            waitFor(() -> !server.mails().isEmpty());
            assertEquals(1, server.mails().size());
            assertEquals("anna@example.org", server.mails().get(0).to);
            // The server gets the password set above, together with the address.
            assertEquals("s3cret", server.mails().get(0).password);
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }
}
