/*
 * Forwards a tap on the file row at index to the hosting FileSelectActivity, passing the adapter's
 * paths and flags and the adapter itself; the adapter's context must be that activity.
 */
package com.dralavia.periodcalendar.adapter;

import android.view.View;

import com.dralavia.periodcalendar.setting.FileSelectActivity;

final class FileSelectClickListener implements View.OnClickListener
{
	final FileListAdapter owner;
	private final int index;

	FileSelectClickListener(FileListAdapter owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void onClick(View v)
	{
		((FileSelectActivity) owner.context).onFileItemClick(index, owner.paths, owner.flags, owner);
	}
}
