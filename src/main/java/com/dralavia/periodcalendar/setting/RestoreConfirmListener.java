/*
 * Restore button handler built by FileItemClickListener. It reads the path string at the tapped
 * index and returns it under the extra "file" with result code -1 (RESULT_OK) through the parent's
 * activity. It then finishes that activity and dismisses the dialog.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

final class RestoreConfirmListener implements android.content.DialogInterface.OnClickListener {

       RestoreConfirmListener(FileItemClickListener fileitemclicklistener, ArrayList arraylist, int i) {
            parent = fileitemclicklistener;
            list = arraylist;
            index = i;
        }

        public final void onClick(DialogInterface dialoginterface, int i) {
            Intent intent = new Intent();
            // Entries in list must be Strings; index is the row tapped earlier, not the button
            // index i.
            intent.putExtra("file", (String)list.get(index));
            parent.activity.setResult(-1, intent);
            parent.activity.finish();
            dialoginterface.dismiss();
        }

        private final int index;
        private final ArrayList list;
        final FileItemClickListener parent;
    }
