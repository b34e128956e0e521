/*
 * Finishes Dropbox authorization when the activity's dataReady flag is set, and clears the flag
 * first so a repeated run does nothing.
 */
package com.dralavia.periodcalendar;

import com.dralavia.periodcalendar.dropbox.DropboxAuthHelper;

final class DropboxSyncStartTask
        implements Runnable
{

    final MainActivity activity;

    DropboxSyncStartTask(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void run()
    {
        if (activity.dataReady)
        {
            activity.dataReady = false;
            (new DropboxAuthHelper(activity)).finishAuth();
        }
    }
}
