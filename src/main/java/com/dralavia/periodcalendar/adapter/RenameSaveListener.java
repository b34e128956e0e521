/*
 * Handles the save button of the symptom rename dialog. Blank input reopens the same dialog,
 * prefilled with the current label, with new save, reset and cancel listeners and a delayed
 * keyboard request, so an empty name is never saved. Non-blank input that differs from the default
 * resource string goes into the rename JSON through saveRenameJson and is stored via AppSettings.
 * The row's TextView then shows it, and the adapter is told to redraw.
 */
package com.dralavia.periodcalendar.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.theme.ThemeManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

final class RenameSaveListener implements DialogInterface.OnClickListener {
    final SymptomAdapter adapter;
    private final EditText input;
    private final int position;
    private final HashMap symptomMap;
    private final TextView nameView;

    RenameSaveListener(SymptomAdapter adapter, EditText input, int position, HashMap symptomMap, TextView nameView) {
        this.adapter = adapter;
        this.input = input;
        this.position = position;
        this.symptomMap = symptomMap;
        this.nameView = nameView;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int whichButton) {

        InputMethodManager imm = (InputMethodManager) adapter.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        // The dialog is dismissed before the input is checked, which is why blank input has to
        // build a fresh dialog instead of keeping the old one open.
        dialog.dismiss();
        String text = input.getText().toString().trim();
        if (text.equals("")) {
            // 弹出重命名的编辑框
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);

            builder.setTitle(adapter.context.getString(R.string.rename));
            EditText nameEditText = new EditText(adapter.context);
            nameEditText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nameEditText.setBackgroundDrawable(ThemeManager.getThemeDrawable(adapter.context, R.drawable.edit_text));
            String name = nameView.getText().toString().trim();
            nameEditText.setText(name);
            // Selecting the whole text lets typing replace the name directly.
            nameEditText.setSelection(0, name.length());
            builder.setView(nameEditText);
            builder.setPositiveButton(adapter.context.getString(R.string.save),
                    new RenameSaveListener(adapter, nameEditText, position, symptomMap, nameView));
            builder.setNegativeButton(adapter.context.getString(R.string.reset), new RenameResetListener(adapter, nameEditText, position, nameView, symptomMap));
            builder.setOnCancelListener(new RenameCancelListener(adapter));
            // Shows the dialog, then posts ShowKeyboardRunnable with a 100 ms delay to raise the
            // keyboard.
            builder.show();
            // 弹出软键盘
            new Handler().postDelayed(new ShowKeyboardRunnable(adapter),
                    100);

        } else {
            ((BaseActivity) adapter.context).dialogShowing = false;
            // Entering the default name unchanged stores nothing, so the row keeps falling back to
            // the resource string; dialogShowing is cleared either way.
            if (!text.equals(adapter.context.getString((Integer) symptomMap.get("name")))) {
                saveRenameJson(position, text);

                nameView.setText(text);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces or adds the custom name for key id in the rename JSON. An existing entry's key is
     * removed first, so each id keeps at most one name, and then a new single-key object is
     * appended. For example, renaming 5 to "Cramps" in an empty store yields
     * {"symp_rename_list":[{"5":"Cramps"}]}. A JSONException is only printed, leaving renameJson
     * and the stored settings unchanged.
     */
    private void saveRenameJson(int id, String newName) {
        try {
            JSONObject renameObject;
            JSONArray renameArray;
            if (!adapter.renameJson.equals("")) {// 如果json不为空
                renameObject = new JSONObject(adapter.renameJson);
                renameArray = renameObject.getJSONArray("symp_rename_list");

                for (int i = 0; i < renameArray.length(); i++) {// 遍历数组
                    JSONObject object = renameArray.getJSONObject(i);
                    if (object.has(id + ""))// 查找数组中是否已有id
                    {
                        object.remove(id + "");// 移除之前保存的数据
                        break;
                    }
                }
            } else {// 如果为空
                renameObject = new JSONObject();
                renameArray = new JSONArray();
            }

            // 重新保存name
            JSONObject object = new JSONObject();
            object.put(id + "", newName);
            renameArray.put(object);
            renameObject.put("symp_rename_list", renameArray);
            // Emptied objects followed by a comma are stripped before saving, and the field and
            // the stored copy are set to the same string.
            adapter.renameJson = renameObject.toString().replace("{},", "");
            AppSettings.setSymptomRenameJson(adapter.context, adapter.renameJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
