/*
 * Confirms the folder chosen in FolderSelectActivity. It saves selectedFolder in AppSettings,
 * returns it under the extra "folder" with result code -1 (Activity.RESULT_OK) and finishes the
 * activity.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.periodcalendar.core.AppSettings;

final class FolderSelectConfirmListener
    implements android.view.View.OnClickListener {

    FolderSelectConfirmListener(FolderSelectActivity folderselectactivity) {
        activity = folderselectactivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("folder", activity.selectedFolder);
        AppSettings.setSelectedFolder(activity, activity.selectedFolder);
        // setResult is called before finish so that the caller receives this intent.
        activity.setResult(-1, intent);
        activity.finish();
    }

    final FolderSelectActivity activity;
}
