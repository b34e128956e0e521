/*
 * Handles the rename dialog's Reset button. It removes the mood's custom name from the stored JSON
 * and puts the default resource string back on the row, ignoring whatever was typed.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dralavia.periodcalendar.BaseActivity;

import java.util.HashMap;

final class MoodRenameResetListener implements DialogInterface.OnClickListener {
    final MoodAdapter adapter;
    private final EditText text;
    private final int position;
    private final TextView view;
    private final HashMap moodData;

    MoodRenameResetListener(MoodAdapter adapter, EditText paramEditText, int pos, TextView textView, HashMap moodDataMap) {
        this.adapter = adapter;
        this.text = paramEditText;
        this.position = pos;
        this.view = textView;
        this.moodData = moodDataMap;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int paramInt) {
        InputMethodManager inputMethodManager = (InputMethodManager) adapter.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard that was forced open for the dialog is hidden, and dialogShowing is
        // cleared, before the dialog is dismissed.
        inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
        ((BaseActivity) adapter.context).dialogShowing = false;
        dialogInterface.dismiss();
        MoodAdapter.resetRenameData(adapter, position);
        // The label is set directly, and the list is refreshed so getView, which now finds no
        // entry, shows the same default.
        view.setText(adapter.context.getString(((Integer) moodData
                .get("name")).intValue()));
        adapter.notifyDataSetChanged();
    }
}
