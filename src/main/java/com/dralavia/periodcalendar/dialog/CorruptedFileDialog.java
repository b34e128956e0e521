package com.dralavia.periodcalendar.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppConfig;

/**
 * Shown when a screen's own files (its layout) can't be loaded: the app is damaged, so the user is
 * offered its store page to reinstall; either button closes the screen.
 */
public final class CorruptedFileDialog {
    final Activity activity;

    public CorruptedFileDialog(Activity activity) {
        this.activity = activity;
    }

    public final void showErrorDialog() {
        // The shared flag allows only one copy across screens. It is set before showing, so a
        // second call returns early.
        if (AppConfig.getInstance().dialogShowing) {
            return;
        }
        AppConfig.getInstance().dialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.tip));
        builder.setMessage(activity.getString(R.string.corrupted_file_tip));
        // Not cancelable, so back cannot leave a damaged screen open; the user must choose a
        // button.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.update), new ExitToMarketListener(this));
        builder.setNegativeButton(activity.getString(R.string.cancel), new FinishOnConfirmListener(this));
        builder.show();
    }
}
