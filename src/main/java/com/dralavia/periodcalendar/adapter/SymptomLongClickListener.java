/*
 * On a long press on a symptom row, calls DialogUtil's performFeedback, then opens a rename dialog
 * whose text field holds the row's current label, fully selected. Save goes to RenameSaveListener,
 * reset to RenameResetListener and cancel to RenameCancelListener. Each is given the symptom id
 * looked up from the adapter's ids at the captured position, and a keyboard request follows 100 ms
 * after the dialog is shown.
 */
package com.dralavia.periodcalendar.adapter;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.util.DialogUtil;

import java.util.HashMap;

final class SymptomLongClickListener implements View.OnLongClickListener {
    final SymptomAdapter adapter;
    private final int position;
    private final HashMap symptomMap;
    private final SymptomViewHolder holder;

    SymptomLongClickListener(SymptomAdapter adapter, int position, HashMap symptomMap, SymptomViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.symptomMap = symptomMap;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View paramView) {
        DialogUtil.getInstance(adapter.context).performFeedback();

        // The id, not the row position, is handed to the rename listeners, so renames stay keyed
        // by symptom id.
        int id = adapter.ids.get(this.position); // 症状id

        // 弹出重命名的编辑框
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);

        builder.setTitle(adapter.context.getString(R.string.rename));
        EditText input = new EditText(adapter.context);
        input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        input.setBackgroundDrawable(ThemeManager.getThemeDrawable(adapter.context, R.drawable.edit_text));
        String name = holder.nameText.getText().toString().trim();
        input.setText(name);
        input.setSelection(0, name.length());
        builder.setView(input);
        builder.setPositiveButton(adapter.context.getString(R.string.save),
                new RenameSaveListener(adapter, input, id, symptomMap, holder.nameText));
        builder.setNegativeButton(adapter.context.getString(R.string.reset), new RenameResetListener(adapter, input, id, holder.nameText, symptomMap));
        builder.setOnCancelListener(new RenameCancelListener(adapter));
        builder.show();
        // 弹出软键盘
        new Handler().postDelayed(new ShowKeyboardRunnable(adapter),
                100);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
