/*
 * Takes the results of background work from the activity's handler and updates the log screen.
 * Message 0 closes the fertile progress dialog and, in mode 2, loads msg.obj into the adapter.
 * Message 1 closes the ovulation progress dialog and, in mode 3, loads msg.obj and shows msg.arg1
 * in avgPeriodView. A result is applied only while its progress dialog is non-null and still
 * showing, so one that arrives later is dropped.
 */
package com.dralavia.periodcalendar;

import android.os.Handler;
import android.os.Message;

import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import java.util.ArrayList;

final class LogMessageHandler extends Handler {
LogMessageHandler(LogActivity activity) {
        this.activity = activity;
        }

@Override
public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: {
        if (activity.fertileProgressDialog != null && activity.fertileProgressDialog.isShowing()) {
        activity.fertileProgressDialog.dismiss();
        if (activity.mode == 2) {
            // msg.obj is cast unchecked to ArrayList<PeriodCompat>, so a sender must put that type
            // there, as PeriodPredictionTask does for message 0.
            activity.adapter.setPeriods((ArrayList<PeriodCompat>) msg.obj);
            activity.adapter.notifyDataSetChanged();
        }
        }
        break;
        }
        case 1: {
        if (activity.ovulationProgressDialog != null && activity.ovulationProgressDialog.isShowing()) {
        // Any exception from dismiss() is printed and caught, so the list and average update below
        // still run.
        try {
        activity.ovulationProgressDialog.dismiss();
        } catch (Exception e) {
        e.printStackTrace();
        }
        if (activity.mode == 3) {
            activity.adapter.setPeriods((ArrayList<PeriodCompat>) msg.obj);
            activity.adapter.notifyDataSetChanged();
            // An arg1 of 0 shows "/" in place of a number; an arg1 of 28 shows "28".
            if (msg.arg1 == 0) {
                activity.avgPeriodView.setText("/");
            } else {
                activity.avgPeriodView.setText(msg.arg1 + "");
            }
        }
        }
        break;
        }
        }
        }

final LogActivity activity;
}
