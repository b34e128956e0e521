package com.dralavia.periodcalendar;

import android.content.DialogInterface;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

/**
 * Runs when deletion of a pregnancy is confirmed from PregnancyDialogListener's dialog.
 */
final class DeletePregnancyListener
        implements android.content.DialogInterface.OnClickListener
{

    final PregnancyDialogListener parent;

    /**
     * This DeletePregnancyListener gets activated from the main PregnancyDialogListener.
     *
     * @param pregnancydialoglistener The calling listener
     */
    DeletePregnancyListener(PregnancyDialogListener pregnancydialoglistener)
    {
        parent = pregnancydialoglistener;
    }

    /**
     * Clears the pregnancy flag of the period following the selected one
     * and recalculates that period's length.
     *
     * @param dialog The dialog
     * @param which The button that activated the event
     */
    public final void onClick(DialogInterface dialog, int which)
    {

        // Do nothing if there isn't a period to reset.
        if (parent.activity.adapter.getPeriods() == null || parent.activity.adapter.getPeriods().size() <= 0)
        {
            // With a null or empty list no setting is changed.
            return;
        }

                // Leave pregnancy mode and record that the pregnancy was deleted
                AppSettings.setPregnancyMode(parent.activity, false);
                // Both settings are written before the list is read, so they change even if the
                // reads below fail.
                AppSettings.markPregnancyDeleted(parent.activity, true);

                parent.activity.adapter.getPeriods().get(parent.activity.count);
                // Requires count + 1 to be a valid index into the adapter list.
                PeriodCompat previous_period = (PeriodCompat)parent.activity.adapter.getPeriods().get(parent.activity.count + 1);
                previous_period.setPregnancy(false);

                // recalculate the period length now that it is no longer a pregnancy
                previous_period.setPeriod_length(parent.activity.calculator.getPeriodLength(parent.activity, previous_period));
                parent.activity.cycleInfo.updatePeriod(parent.activity, previous_period);

                // update the widget and the display
                com.dralavia.periodcalendar.util.WidgetUpdater.update(parent.activity);
                parent.activity.updateHeader();
    }
}
