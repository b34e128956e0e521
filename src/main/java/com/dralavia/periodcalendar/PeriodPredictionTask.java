/*
 * Builds a list of derived ranges, one for each qualifying non-pregnancy period in
 * AppSettings.periods. It posts the list to activity.handler as message 0, with the list in obj,
 * and LogMessageHandler applies it in mode 2. Both the empty path and the normal path send a
 * message, so the waiting progress dialog gets an answer even when there are no periods.
 */
package com.dralavia.periodcalendar;

import android.os.Message;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import java.util.ArrayList;

/**
 * Runnable that builds a derived period list from the recorded cycles
 * and posts it to the activity's handler as message 0.
 */
final class PeriodPredictionTask implements Runnable {
	PeriodPredictionTask(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ArrayList<PeriodCompat> pcs = new ArrayList<>();

		int count = AppSettings.periods.size();
		if (count <= 0) {
            Message message = Message.obtain();
            message.what = 0;
            message.obj = pcs;
            activity.handler.sendMessage(message);
            return;
        }
            long lastEndDate = 0;
        // The loop starts at index 1, so the entry at index 0 never yields a range.
        for (int i = 1; i < count; i++) {
            PeriodCompat pc = AppSettings.periods.get(i);
            if (!pc.isPregnancy()) {
            int offset = activity.calculator.calcCycleOffset(activity,
            activity.cycleInfo, pc);

            int cycleLength = pc.getPeriod_length();
            int length = Math.abs(pc.getMensesLengthOrZero(true));

            // easyLength is the cycle length minus the offset from calcCycleOffset; for example, a
            // cycle of 28 with offset 14 gives 14.
            int easyLength = cycleLength - offset;
            PeriodCompat newPc = new PeriodCompat();
            // A period is skipped when its offset is negative, its cycle is under 21 days, or
            // easyLength leaves no day after its menses.
            if (offset < 0) {
                continue;
            }
            if (cycleLength < 21) {
                continue;
            }
            if (easyLength < length + 1) {
                continue;
            }
            // Worked example with length 5 and easyLength 14: 14 is not below 11, so the range
            // starts 9 days after menses start and lasts 6 days. With easyLength 9, it starts 6
            // days after and lasts 9-5-1+1 = 4 days.
            if (easyLength < length + 1 + 5) {
                newPc.setMenses_start(activity.calculator.addDays(
                pc.getMenses_start(), length + 1));
                newPc.setMenses_length(easyLength - length - 1 + 1);
            } else {
                newPc.setMenses_start(activity.calculator.addDays(
                pc.getMenses_start(), easyLength - 5));
                newPc.setMenses_length(6);
            }
            // From the second range on, period_length is the daysBetween of this start and the
            // previous range's start; the first range gets no period_length set here.
            if (!pcs.isEmpty()) {
                newPc.setPeriod_length(activity.calculator.daysBetween(
                newPc.getMenses_start(), lastEndDate));
            }
            // lastEndDate is set to the start of the range just added, for the next range's
            // period_length.
            lastEndDate = newPc.getMenses_start();

            pcs.add(newPc);
            }
            }

        Message message = Message.obtain();
        message.what = 0;
        message.obj = pcs;
        activity.handler.sendMessage(message);
        return;
        }

	final LogActivity activity;
}
