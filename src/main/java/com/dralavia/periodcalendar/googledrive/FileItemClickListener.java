/*
 * Handles taps in the Drive list as a two-level browser: in mode 0 a tap picks a file and switches
 * the shared adapter to mode 1 to list that file's entries; in mode 1 a tap asks for confirmation
 * before restoring the tapped entry.
 */
package com.dralavia.periodcalendar.googledrive;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ovula.traking.R;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final GoogleDriveFileActivity activity;

    FileItemClickListener(GoogleDriveFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        switch (this.activity.adapter.getMode()) {
            case 0:
                this.activity.adapter.setMode(1);
                // Remembered so the later mode-1 tap knows which file's entries are shown.
                this.activity.adapter.setFolderIndex(index);
                this.activity.adapter.notifyDataSetChanged();
                break;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle(R.string.tip);
                builder.setMessage(R.string.is_cover_data_tip);
                // The file index comes from the earlier mode-0 tap; the tapped row becomes the
                // revision index.
                builder.setPositiveButton(R.string.restore, new RestoreClickListener(this.activity, this.activity.adapter.getFolderIndex(), index));
                builder.setNegativeButton(R.string.cancel, new CancelClickListener(this.activity));
                builder.create();
                builder.show();
            default:
        }
    }
}
