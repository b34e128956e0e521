/*
 * Click handler that passes a dismiss tap to FolderSelectActivity.closeSelection, the same call
 * the cancel handler makes.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;

final class FolderSelectDismissClickListener
    implements android.view.View.OnClickListener {

        FolderSelectDismissClickListener(FolderSelectActivity folderselectactivity) {
            activity = folderselectactivity;
        }

        public final void onClick(View view) {
            activity.closeSelection();
        }

        final FolderSelectActivity activity;
    }
