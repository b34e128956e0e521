/*
 * An AsyncTask tied to an AdActivity whose background step does no work and simply returns null.
 */
package com.dralavia.periodcalendar;

import android.os.AsyncTask;

final class AdLoadTask extends AsyncTask {
    final AdActivity activity;

    AdLoadTask(AdActivity at) {
        activity = at;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return null;
    }
}
