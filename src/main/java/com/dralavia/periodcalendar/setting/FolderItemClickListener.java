/*
 * Descends into a tapped folder. It appends the selected adapter item name to the activity's
 * current path, then reloads the folder listing for the new path.
 */
package com.dralavia.periodcalendar.setting;

import android.view.View;
import android.widget.AdapterView;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
  final FolderSelectActivity activity;

  FolderItemClickListener(FolderSelectActivity folderselectactivity) {
    this.activity = folderselectactivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                                int paramInt, long paramLong) {
    // At the root the path already ends in a slash, so no separator is added: "/" plus "data"
    // gives "/data", while "/data" plus "docs" gives "/data/docs".
    if (activity.currentPath.equals("/")) {
      this.activity.currentPath = (this.activity.currentPath + (String) this.activity.adapter
          .getItem(paramInt));
    } else {
      this.activity.currentPath = (this.activity.currentPath + "/" + (String) this.activity.adapter
          .getItem(paramInt));
    }
    this.activity.loadFolder(this.activity.currentPath);
  }
}
