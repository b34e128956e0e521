/*
 * Handler that reloads the symptom list when it receives message code 0 and ignores every other
 * code.
 */
package com.dralavia.periodcalendar.subnote;

import android.os.Handler;
import android.os.Message;

final class NoteSymptomHandler extends Handler {
    final NoteSymptomActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so
     * loadSymptomList runs on that thread.
     */
    NoteSymptomHandler(NoteSymptomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                NoteSymptomActivity.loadSymptomList(this.activity);
                break;
            default:
                break;
        }
    }
}
