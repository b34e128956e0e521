/*
 * Shows the first new-user guide step: cycle length, period length and the last period start date.
 * The package-private fields are shared with the listener classes in this package. show can run
 * many times, because invalid input and the previous-step buttons call it again. selectedDate
 * lives on this object, so a picked date is shown again after each rebuild, while the two number
 * fields are refilled from settings each time.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;

public final class NewUserCycleDialog {

	/**
	 * The period start date in epoch millis as set by NewUserDateListener; 0 means none has been
	 * picked.
	 */
	long selectedDate = 0;
	/**
	 * Replaced on each show so NewUserDateListener always writes into the field of the dialog
	 * currently showing.
	 */
	EditText cycleDateEdit;
	MainActivity activity;
	/**
	 * Created once per owner, so the same listener serves every rebuilt dialog.
	 */
	DateSetListener dateListener = new NewUserDateListener(this);

	public final void show(MainActivity activity, Handler handler) {
		// The listeners read the activity through this field, so it must be set before any of them
		// fires.
		this.activity = activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		AlertDialog cycleDialog = builder.create();

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_edittext, null);
		EditText cycleEdit = (EditText) view
				.findViewById(R.id.dialog_edittext_cycle);
		// Use the stored cycle length only when one has been saved, else 28 days
    	int cycle = AppSettings.getCycleLength(activity, -1) != -1
    			? AppSettings.getCycleLength(activity, 28) : 28;
		cycleEdit.setText(String.valueOf(cycle));
		EditText periodEdit = (EditText) view
				.findViewById(R.id.dialog_edittext_period);
    	int period = AppSettings.getDefaultPeriodLength(activity);
		// The field shows one more than the stored default: a default of 4 shows 5.
		// NextStepClickListener saves the field's number without subtracting 1.
		periodEdit.setText(String.valueOf(period + 1));
		cycleDateEdit = (EditText) view.findViewById(R.id.dialog_edittext_date);
		// Shows a date picked before a rebuild, so going back does not lose it.
		if (selectedDate != 0) {
			cycleDateEdit.setText(DateUtil.formatDate(activity, selectedDate,
					activity.getResources().getConfiguration().locale));
		}
		cycleDateEdit.setOnFocusChangeListener(new DateFieldFocusListener(this));
		cycleDateEdit.setOnClickListener(new DateFieldClickListener(this));
		cycleDialog.setView(view);
		cycleDialog.setButton(activity.getString(R.string.next_step),
				new NextStepClickListener(this, activity, cycleEdit, handler, periodEdit));

		// Cancelling (for example with the back key) goes to NewUserCycleCancelListener, which may
		// restart the whole guide.
		cycleDialog
				.setOnCancelListener(new NewUserCycleCancelListener(this, activity, handler));
		cycleDialog.show();
	}
}
