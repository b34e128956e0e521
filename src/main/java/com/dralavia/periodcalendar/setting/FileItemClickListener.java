/*
 * Asks for confirmation before restoring from a tapped file. It builds an alert with restore and
 * cancel buttons. Only the restore button, through RestoreConfirmListener, hands back the entry at
 * the tapped position.
 */
package com.dralavia.periodcalendar.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ovula.traking.R;

import java.util.ArrayList;

final class FileItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    FileItemClickListener(FileSelectActivity fileselectactivity, ArrayList arraylist) {
        activity = fileselectactivity;
        list = arraylist;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.tip));
        builder.setMessage(activity.getString(R.string.is_cover_data_tip));
        // The tapped position i is captured here, so the restore button's own index does not
        // matter.
        builder.setPositiveButton(activity.getString(R.string.restore), new RestoreConfirmListener(this, list, i));
        // A null listener means cancel only closes the dialog.
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.create();
        // show creates its own dialog and displays it.
        builder.show();
    }

    final FileSelectActivity activity;
    private final ArrayList list;
}
