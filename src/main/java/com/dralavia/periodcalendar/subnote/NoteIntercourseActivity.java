/*
 * Records intercourse details for one calendar cell: whether a condom was used, an orgasm choice
 * and a count of times. onCreate reads these from the cell's note into three fields, the choice
 * listeners change the fields and call updateCondomViews or updateOrgasmViews to repaint the
 * selection, and the back key runs saveAndExit, which writes the fields back into the note and
 * saves it. Condom use is not a separate field of the note but a "#" prefix on its moods string,
 * which saveAndExit adds or strips.
 */
package com.dralavia.periodcalendar.subnote;

import android.view.View;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NoteCompat;

public class NoteIntercourseActivity
extends BaseActivity {
    private Cell cell;
    private LinearLayout condomLayout;
    private RelativeLayout noCondomLayout;
    private RelativeLayout noOrgasmLayout;
    private RelativeLayout orgasmLayout;
    private RelativeLayout withCondomLayout;
    private ImageButton backButton;
    private TextView noCondomText;
    private TextView withCondomText;
    private TextView noOrgasmText;
    private TextView orgasmText;
    private ImageView sexReduceButton;
    private ImageView sexPlusButton;
    TextView muti_sex_count_txt;
    /**
     * Working copies of the note's values, package-private so other classes in the package can
     * change them; they reach storage only in saveAndExit.
     */
    int sexTimes;
    boolean condomUsed;
    int orgasm;

    @Override
    public void onCreate(Bundle bundle) {
        adPlacementId = "YOUR_AD_PLACEMENT_ID";
        super.onCreate(bundle);
        setContentView(ThemeManager.inflateThemeLayout(this, R.layout.note_intercourse_81));
        this.backButton = (ImageButton)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_back));
        this.condomLayout = (LinearLayout)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.condom_layout));
        this.noCondomLayout = (RelativeLayout)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.no_condom_layout));
        this.noCondomText = (TextView)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.no_condom_text));
        this.withCondomLayout = (RelativeLayout)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.with_condom_layout));
        this.withCondomText = (TextView)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.with_condom_text));
        this.noOrgasmLayout = (RelativeLayout)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.no_org_layout));
        this.noOrgasmText = (TextView)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.no_org_text));
        this.orgasmLayout = (RelativeLayout)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.org_layout));
        this.orgasmText = (TextView)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.org_text));
        this.sexReduceButton = (ImageView)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.muti_sex_reduce));
        this.sexPlusButton = (ImageView)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.muti_sex_plus));
        this.muti_sex_count_txt = (TextView)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.muti_sex_count));
        this.cell = (Cell)this.getIntent().getSerializableExtra("cell");
        // All three values are read from the same note object that saveAndExit later updates and
        // saves.
        NoteCompat noteCompat = this.cell.getNote();
        // a "#" prefix on the moods string marks intercourse with a condom
        if (noteCompat.isIntimate() && noteCompat.getMoods().startsWith("#")) {
            this.condomUsed = true;
        }
        // An orgasm value of 1 highlights the "no" option and 2 highlights "yes"; 0 or any other
        // value shows neither as chosen.
        this.orgasm = noteCompat.getOrganism();
        this.sexTimes = noteCompat.getSexTimes();
        this.initBaseViews();
        this.backButton.setOnClickListener(new IntercourseClickListener(this));
        // With the condom setting off the row is only hidden; condomUsed is still loaded and
        // saved, so an existing "#" prefix is kept.
        if (!AppSettings.isCondomEnabled(this)) {
            this.condomLayout.setVisibility(View.GONE);
        }
        // Paints both condom options from the loaded flag before any tap.
        updateCondomViews();
        this.noCondomLayout.setOnClickListener(new IntercoursePlainChoiceListener(this));
        this.withCondomLayout.setOnClickListener(new IntercourseCondomChoiceListener(this));
        this.updateOrgasmViews();
        this.noOrgasmLayout.setOnClickListener(new IntercourseClimaxToggleListener(this));
        this.orgasmLayout.setOnClickListener(new IntercourseClimaxYesListener(this));
        this.muti_sex_count_txt.setText(String.valueOf(this.sexTimes));
        this.sexReduceButton.setOnClickListener(new IntercourseCountDecrementListener(this));
        this.sexPlusButton.setOnClickListener(new IntercourseCountIncrementListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is the back key; it is consumed so that leaving this screen always saves and
        // marks the note intimate.
        if (keyCode == 4) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void setPageName() {
        this.pageName = "做爱信息页面";
    }

    /**
     * Exactly one of the two condom options is drawn in its "on" state with white text; the other
     * gets its plain drawable and the title color.
     */
    final void updateCondomViews() {
        if (this.condomUsed) {
            this.noCondomLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.no_condom));
            this.noCondomText.setTextColor(ThemeManager.getThemeColor(this, R.color.color_top_title));
            this.withCondomLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.use_condom_on));
            this.withCondomText.setTextColor(ThemeManager.getThemeColor(this, R.color.white));
            return;
        }
        this.noCondomLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.no_condom_on));
        this.noCondomText.setTextColor(ThemeManager.getThemeColor(this, R.color.white));
        this.withCondomLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.use_condom));
        this.withCondomText.setTextColor(ThemeManager.getThemeColor(this, R.color.color_top_title));
    }

    final void updateOrgasmViews() {
        // Case 2 has no body and falls out of the switch to the code below it, while default and
        // case 1 return early. Example: orgasm 0 leaves both options plain, 1 highlights the "no"
        // option, 2 highlights the "yes" option.
        switch (this.orgasm) {
            default: {
                this.noOrgasmLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.organsm_no));
                this.noOrgasmText.setTextColor(ThemeManager.getThemeColor(this, R.color.color_top_title));
                this.orgasmLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.organsm_yes));
                this.orgasmText.setTextColor(ThemeManager.getThemeColor(this, R.color.color_top_title));
                return;
            }
            case 1: {
                this.noOrgasmLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.organsm_no_on));
                this.noOrgasmText.setTextColor(ThemeManager.getThemeColor(this, R.color.white));
                this.orgasmLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.organsm_yes));
                this.orgasmText.setTextColor(ThemeManager.getThemeColor(this, R.color.color_top_title));
                return;
            }
            case 2: 
        }
        this.noOrgasmLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.organsm_no));
        this.noOrgasmText.setTextColor(ThemeManager.getThemeColor(this, R.color.color_top_title));
        this.orgasmLayout.setBackgroundDrawable(ThemeManager.getThemeDrawable(this, R.drawable.organsm_yes_on));
        this.orgasmText.setTextColor(ThemeManager.getThemeColor(this, R.color.white));
    }

    final void saveAndExit() {
        NoteCompat noteCompat = this.cell.getNote();
        // Saving from this screen always marks the note intimate, even when nothing was changed.
        noteCompat.setIntimate(true);
        String moods = noteCompat.getMoods();
        // A null moods string is treated as empty so the prefix checks below can run.
        if (moods == null) {
            moods = "";
        }
        // Example: with condomUsed, moods "3,5," is saved as "#3,5,"; without it, "#3,5," becomes
        // "3,5," and a lone "#" becomes "". When the prefix already matches, moods is left as
        // stored.
        if (this.condomUsed) {
            if (!moods.startsWith("#")) {
                moods = "#" + moods;
                noteCompat.setMoods(moods);
            }
        } else if (moods.startsWith("#")) {
            if (moods.length() > 1) {
                moods = moods.substring(1, moods.length());
                noteCompat.setMoods(moods);
            } else {
                moods = "";
                noteCompat.setMoods(moods);
            }
        }
        // orgasm and sexTimes are copied straight from the fields, and the note is saved before
        // the result is set.
        noteCompat.setOrganism(this.orgasm);
        noteCompat.setSexTimes(this.sexTimes);
        DateUtil.saveNote(this, noteCompat);
        // -1 is RESULT_OK; the caller receives no extras from this screen.
        setResult(-1);
        finish();
    }
}
