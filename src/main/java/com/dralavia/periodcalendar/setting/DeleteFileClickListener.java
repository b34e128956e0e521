/*
 * After confirmation, deletes a file from disk, removes its entry from fileList and list, and
 * tells the FileListAdapter to redraw. The two lists are parallel, and list holds an Integer row
 * type for each position. When the row just above pos has type 1 and the deleted row was the last
 * before the next type-1 row or the end of the lists, that type-1 row is removed too.
 */
package com.dralavia.periodcalendar.setting;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.adapter.FileListAdapter;

import java.io.File;
import java.util.ArrayList;

final class DeleteFileClickListener implements android.content.DialogInterface.OnClickListener {

       DeleteFileClickListener(FileSelectActivity fileselectactivity, File file, ArrayList arraylist, int i, ArrayList arraylist1, FileListAdapter filelistadapter) {
            activity = fileselectactivity;
            f = file;
            list = arraylist;
            pos = i;
            fileList = arraylist1;
            fileListAdapter = filelistadapter;
        }

        public final void onClick(DialogInterface dialoginterface, int i) {
            // Nothing happens unless f is an existing regular file, and the lists change only
            // after a successful delete.
            if (f != null && f.exists() && f.isFile())
            {
                boolean flag = f.delete();
                if (flag)
                {
                    // Needs pos of at least 1, since the row above pos is read.
                    if (((Integer)list.get(pos - 1)).intValue() == 1)
                    {
                        // Example: with list [1,0,1,0] and pos 1, list[0] is 1 and list[2] is 1,
                        // so rows 1 and 0 go, leaving [1,0].
                        if (fileList.size() == pos + 1)
                        {
                            // pos is removed before pos - 1, so the lower index still points at
                            // the row above.
                            fileList.remove(pos);
                            list.remove(pos);
                            fileList.remove(pos - 1);
                            list.remove(pos - 1);
                        } else
                        if (((Integer)list.get(pos + 1)).intValue() == 1)
                        {
                            fileList.remove(pos);
                            list.remove(pos);
                            fileList.remove(pos - 1);
                            list.remove(pos - 1);
                        } else
                        {
                            // The next row is not type 1, so the row above keeps a neighbour and
                            // only pos is removed.
                            fileList.remove(pos);
                            list.remove(pos);
                        }
                    } else
                    {
                        fileList.remove(pos);
                        list.remove(pos);
                    }
                    fileListAdapter.notifyDataSetChanged();
                }
            }
        }

        private final FileListAdapter fileListAdapter;
        private final ArrayList fileList;
        private final File f;
        private final int pos;
        final FileSelectActivity activity;
        private final ArrayList list;
    }
