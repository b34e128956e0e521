/*
 * Lists Google Drive folders, or the revisions of one folder, in a ListView, and switches between
 * the two through mode and folderIndex without building a new adapter. Every row comes from the
 * shared files list: mode 0 gives one row per folder, and mode 1 gives one row per entry of
 * files[folderIndex].getRevisions(). Each revision entry is a map whose "title" string is parsed
 * as the time to show and whose "size" is shown as text. The setters do not refresh the list, so
 * callers must call notifyDataSetChanged after changing mode or folderIndex.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.googledrive.ShowFile;

import java.util.ArrayList;
import java.util.HashMap;

public final class GoogleDriveAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<ShowFile> files;

    // 0: folder list, 1: revisions of the folder at folderIndex
    private int mode;
    /**
     * Only read in mode 1, where it must be a valid index into files.
     */
    private int folderIndex;
    public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final int getFolderIndex() {
		return folderIndex;
	}

	public final void setFolderIndex(int folderIndex) {
		this.folderIndex = folderIndex;
	}

	public GoogleDriveAdapter(Context context,
                               ArrayList<ShowFile> files, int mode) {
        this.context = context;
        this.files = files;
        this.mode = mode;
        // Starts at the first folder; setFolderIndex picks another one before the switch to mode
        // 1.
        folderIndex = 0;
    }

    @Override
    public final int getCount() {
        // Any mode other than 0 or 1 matches no case, so the list is empty.
        int count = 0;
        switch (mode) {
            case 0:
                count = files.size();
                break;
            case 1:
                count = files.get(folderIndex).getRevisions().size();
                break;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {


        // Stays null for a mode other than 0 or 1; in mode 1 the item is a revision map, not a
        // ShowFile.
        Object object = null;
        switch (mode) {
            case 0:
                object = files.get(position);
                break;
            case 1:
                object = files.get(folderIndex).getRevisions().get(position);
                break;
        }
        return object;
    }

    @Override
    public final long getItemId(int position) {
        // Positions serve as ids, so the same id names a different item after a change of mode.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        // A new row is inflated and its views are cached in the tag; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dropbox_list_item, null);
            holder = new FileViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.fileName = (TextView) convertView
                    .findViewById(R.id.file_name);
            holder.fileTimeTip = (TextView) convertView
                    .findViewById(R.id.file_time_tip);
            holder.fileTime = (TextView) convertView
                    .findViewById(R.id.file_time);
            holder.fileSize = (TextView) convertView
                    .findViewById(R.id.file_size);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        switch (mode) {
            case 0:
                holder.icon.setImageResource(R.drawable.icon_googledrive);
                holder.fileName.setText(files.get(position).getTitle());
                holder.fileTimeTip.setVisibility(View.VISIBLE);
                holder.fileTime.setVisibility(View.VISIBLE);
                DateUtil dateUtil = AppSettings.dateUtil;
                // A folder row shows the time of its first revision, parsed from that revision's
                // "title" with Long.parseLong. Each folder therefore needs at least one revision
                // with a numeric title, and context must be a BaseActivity so its locale can be
                // read.
                String time = dateUtil.formatDateTime(context,
                        Long.parseLong((String) ((HashMap) files.get(position).getRevisions().get(0)).get("title")),
                        ((BaseActivity) context).locale);

                holder.fileTime.setText(time);
                holder.fileSize.setVisibility(View.GONE);
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.icon_googledrive);
                dateUtil = AppSettings.dateUtil;
                // A revision row shows its own parsed time as the name, hides both time fields and
                // shows the revision's "size" text instead.
                time = dateUtil.formatDateTime(context, Long.parseLong((String) ((HashMap) files.get(folderIndex).getRevisions().get(position)).get("title")),
                        ((BaseActivity) context).locale);

                holder.fileName.setText(time);
                holder.fileTimeTip.setVisibility(View.GONE);
                holder.fileTime.setVisibility(View.GONE);
                holder.fileSize.setVisibility(View.VISIBLE);
                holder.fileSize.setText((CharSequence) ((HashMap) files.get(folderIndex)
                        .getRevisions().get(position)).get("size"));
                break;
        }

        return convertView;
    }

}
