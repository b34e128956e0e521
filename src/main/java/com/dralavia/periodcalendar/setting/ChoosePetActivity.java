/*
 * Shows a grid of the pet images and marks the one whose index is stored under "pet_index" (0 when
 * unset). Taps go to PetItemClickListener, which is handed both the activity and the adapter.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.widget.GridView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.adapter.PetChooserAdapter;
import com.dralavia.periodcalendar.core.AppSettings;

/**
 * Picks the pet shown by the built-in theme; the choice is kept in the "pet_index" preference.
 * Entry 0 is no pet.
 */
public class ChoosePetActivity extends BaseSettingActivity {
    /**
     * Indexes match the stored preference value, so entry 0 holds 0 in place of a drawable id; the
     * adapter gets this array and the stored index together.
     */
    private final int[] petImages = {0, R.drawable.pet_1, R.drawable.pet_2, R.drawable.pet_3};
    Integer selectedPet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_choose_pet);
        initActionBar();
        setTitleText(getString(R.string.choose_pet));
        GridView petGrid = (GridView) findViewById(R.id.pet_grid);
        PetChooserAdapter adapter = new PetChooserAdapter(this,
                AppSettings.getPreferences(this).getInt("pet_index", 0), petImages);
        petGrid.setAdapter(adapter);
        petGrid.setOnItemClickListener(new PetItemClickListener(this, adapter));
    }

    @Override
    public final void setPageName() {
        pageName = "选择宠物页面";
    }
}
