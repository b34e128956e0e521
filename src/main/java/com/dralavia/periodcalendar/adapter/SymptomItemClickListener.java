/*
 * Opens the rename dialog when an item row is tapped. The activity's dialogShowing flag blocks a
 * second dialog; it is set here and cleared by the cancel and reset listeners and by a non-blank
 * save. The dialog's text field starts with the row's current label, Save and Reset act on that
 * field, and the keyboard is forced open 100 ms later.
 */
package com.dralavia.periodcalendar.adapter;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;

import java.util.HashMap;

final class SymptomItemClickListener implements View.OnClickListener
{
	final CustomSymptomListAdapter outer;
	private final int id;
	private final HashMap map;
	private final CustomSymptomViewHolder holder;

	SymptomItemClickListener(CustomSymptomListAdapter outer, int id,
			HashMap map, CustomSymptomViewHolder holder)
	{
		this.outer = outer;
		this.id = id;
		this.map = map;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v)
	{
		if (!((BaseActivity) outer.context).dialogShowing)
		{
			((BaseActivity) outer.context).dialogShowing = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(outer.context);
			builder.setTitle(outer.context.getString(R.string.rename));
			final EditText mEdit = new EditText(outer.context);
			mEdit.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mEdit.setBackgroundResource(R.drawable.edit_text);
			String n = holder.label.getText().toString().trim();
			mEdit.setText(n);
			// The whole current name is selected, so typing replaces it.
			mEdit.setSelection(0, n.length());
			builder.setView(mEdit);
			builder.setPositiveButton(outer.context.getString(R.string.save),
					new CustomSymptomRenameSaveListener(outer, mEdit, id, map, holder.label));
			builder.setNegativeButton(outer.context.getString(R.string.reset),
					new CustomSymptomRenameResetListener(outer, mEdit, id, holder.label, map));
			builder.setOnCancelListener(new CustomSymptomRenameCancelListener(outer));
			builder.show();
			new Handler().postDelayed(new ShowKeyboardTask(outer), 100);
		}
	}
}
