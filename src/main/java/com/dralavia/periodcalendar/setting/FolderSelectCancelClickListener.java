/*
 * Click handler that passes a cancel tap to FolderSelectActivity.closeSelection, which decides how
 * the selection ends.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class FolderSelectCancelClickListener
    implements android.view.View.OnClickListener {

        FolderSelectCancelClickListener(FolderSelectActivity folderselectactivity) {
            activity = folderselectactivity;
        }

        public final void onClick(View view) {
            activity.closeSelection();
        }

        final FolderSelectActivity activity;
    }
