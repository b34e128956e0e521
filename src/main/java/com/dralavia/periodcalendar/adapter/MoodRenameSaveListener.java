/*
 * Handles the rename dialog's Save button: it checks the trimmed text, stores it through
 * saveRenameData and updates the row's label.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dralavia.periodcalendar.BaseActivity;

import java.util.HashMap;

final class MoodRenameSaveListener implements DialogInterface.OnClickListener {
    final MoodAdapter adapter;
    private final EditText text;
    private final int position;
    private final HashMap moodData;
    private final TextView view;

    MoodRenameSaveListener(MoodAdapter adapter, EditText editText, int paramInt, HashMap data, TextView textView) {
        this.adapter = adapter;

        this.text = editText;
        this.position = paramInt;
        this.moodData = data;
        this.view = textView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int paramInt) {
        InputMethodManager inputMethodManager = (InputMethodManager) adapter.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
        dialogInterface.dismiss();
        // Because the text is trimmed, a name of only spaces counts as empty.
        String name = text.getText().toString().trim();
        // dialogShowing is left set on this branch because a new dialog replaces the one just
        // dismissed.
        if (name.equals("")) {
            // an empty name is not accepted, ask again
            MoodAdapter.showRenameDialog(adapter, position, moodData, view);
        } else {
            ((BaseActivity) adapter.context).dialogShowing = false;
            // A name equal to the default string is not stored, so typing the default label back
            // leaves the row and the stored JSON unchanged.
            if (!name.equals(adapter.context.getString(((Integer) moodData
                    .get("name")).intValue()))) {
                // Any other name replaces an earlier custom name for this mood, and then the label
                // and the list are refreshed.
                MoodAdapter.saveRenameData(adapter, position, name);
                view.setText(name);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
