/*
 * Handles taps in the pet chooser list. It ticks the tapped row's check box and copies the row's
 * Integer tag into selectedPet. It records the index both in the adapter and in preferences under
 * "pet_index", then redraws the list from the adapter.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.adapter.PetChooserAdapter;
import com.dralavia.periodcalendar.core.AppSettings;

final class PetItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

    PetItemClickListener(ChoosePetActivity choosepetactivity, PetChooserAdapter petchooseradapter) {
        activity = choosepetactivity;
        adapter = petchooseradapter;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.check_pet);
        checkbox.setChecked(true);
        // The row view's tag must be an Integer, or this cast throws.
        activity.selectedPet = (Integer)view.getTag();
        adapter.selectedIndex = i;
        // commit writes the preference synchronously, so the index is saved before the redraw.
        AppSettings.getPreferences((Context)activity).edit().putInt("pet_index", i).commit();
        adapter.notifyDataSetChanged();
    }

    final ChoosePetActivity activity;
    private final PetChooserAdapter adapter;
}
