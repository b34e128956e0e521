/*
 * Shows the legend screen with its help section visible and wires each of the seven help entries
 * to its own click listener, each given this activity. Every view id is first passed through
 * ThemeManager.getThemeResourceId, so the view found is the one that call returns for this
 * activity.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.LegendActivity;
import com.dralavia.periodcalendar.theme.ThemeManager;

/**
 * The legend with links to the help pages, opened instead of LegendActivity for the languages
 * that have those pages.
 */
public class CalendarLegendActivity extends LegendActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The lookups below run only after the parent screen has finished its own setup.
		super.onCreate(savedInstanceState);
		findViewById(ThemeManager.getThemeResourceId(this, R.id.legend_help_layout)).setVisibility(View.VISIBLE);
		findViewById(ThemeManager.getThemeResourceId(this, R.id.legend_help_adjust)).setOnClickListener(new AdjustHelpClickListener(this));
		findViewById(ThemeManager.getThemeResourceId(this, R.id.legend_help_edit)).setOnClickListener(new EditHelpClickListener(this));
		findViewById(ThemeManager.getThemeResourceId(this, R.id.legend_help_hide)).setOnClickListener(new HideRowHelpClickListener(this));
		findViewById(ThemeManager.getThemeResourceId(this, R.id.legend_help_switch)).setOnClickListener(new SwitchPhoneHelpClickListener(this));
		findViewById(ThemeManager.getThemeResourceId(this, R.id.legend_help_gd)).setOnClickListener(new UseGdHelpClickListener(this));
		findViewById(ThemeManager.getThemeResourceId(this, R.id.legend_help_see)).setOnClickListener(new WhyNoPregnancyHelpClickListener(this));
		findViewById(ThemeManager.getThemeResourceId(this, R.id.legend_help_restore)).setOnClickListener(new LegendRestoreHelpClickListener(this));
	}
}
