/*
 * Handles the reset button of the symptom rename dialog. It hides the keyboard, clears the
 * activity's dialog flag, deletes the saved custom name for this key from the rename JSON and
 * stores the result through AppSettings. It then restores the default label from the symptom map.
 * The adapter's renameJson field is the shared in-memory copy that SymptomAdapter reads when
 * binding rows.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

final class RenameResetListener implements DialogInterface.OnClickListener {
    final SymptomAdapter adapter;
    private final EditText input;
    private final int position;
    private final TextView nameView;
    private final HashMap symptomMap;

    RenameResetListener(SymptomAdapter adapter, EditText input, int position, TextView nameView, HashMap symptomMap) {
        this.adapter = adapter;
        this.input = input;
        this.position = position;
        this.nameView = nameView;
        this.symptomMap = symptomMap;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int whichButton) {

        InputMethodManager imm = (InputMethodManager) adapter.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        ((BaseActivity) adapter.context).dialogShowing = false;
        dialog.dismiss();
        try {
            // An empty string means no names were ever saved, so there is nothing to remove.
            if (!adapter.renameJson.equals("")) {
                JSONObject renameObject = new JSONObject(adapter.renameJson);
                JSONArray renameArray = renameObject.getJSONArray("symp_rename_list");
                for (int i = 0; i < renameArray.length(); i++) {
                    JSONObject object = renameArray.getJSONObject(i);
                    // Keys are the integer written as a string; only the first matching entry is
                    // removed.
                    if (object.has(position + "")) {
                        object.remove(position + "");
                        break;
                    }
                }
                // Removing the key leaves an empty object in the array; replacing "{}," drops such
                // objects when a comma follows them, e.g. [{},{"7":"x"}] becomes [{"7":"x"}].
                adapter.renameJson = renameObject.toString().replace("{},", "");
                AppSettings.setSymptomRenameJson(adapter.context, adapter.renameJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The map's "name" entry is a string resource id, so the default label is read from
        // resources.
        nameView.setText(adapter.context.getString((Integer) symptomMap.get("name")));
        adapter.notifyDataSetChanged();
    }
}
