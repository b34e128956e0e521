package com.dralavia.periodcalendar;

import android.content.Intent;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.setting.PregnancyActivity;

/**
 * Handles the choice made in the pregnancy options dialog.
 */
final class PregnancyDialogListener
        implements android.content.DialogInterface.OnClickListener
{

    final LogActivity activity;

    PregnancyDialogListener(LogActivity logactivity)
    {
        activity = logactivity;
    }

    /**
     * Reacts to the item the user picked in the pregnancy dialog.
     *
     * @param dialog = The pregnancy dialog.
     * @param button = the item chosen
     */
    public void onClick (android.content.DialogInterface dialog, int button)
    {
        // Cleared first, so the flag resets for every button, including those falling to default.
        activity.dialogShowing = false;
        switch (button)
        {
            case 0:
                // Open the pregnancy settings screen
                Intent intent = new Intent(activity, PregnancyActivity.class);
                // Request code 1 lets the activity's result handling recognise this screen.
                activity.startActivityForResult(intent, 1);
                dialog.dismiss();
                break;
            case 1:
                // Ask for confirmation before deleting the pregnancy
                android.app.AlertDialog.Builder confirmDialog = new android.app.AlertDialog.Builder(activity);
                confirmDialog.setTitle(activity.getString(R.string.tip));
                confirmDialog.setMessage(activity.getString(R.string.delete_pregnancy_tip));
                // Deletion only happens from this positive button; the negative button has no
                // listener.
                confirmDialog.setPositiveButton(activity.getString(R.string.delete), new DeletePregnancyListener(this));
                confirmDialog.setNegativeButton(activity.getString(R.string.cancel), null);
                confirmDialog.create().show();
                // The options dialog is closed while the confirmation stays open.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

}
