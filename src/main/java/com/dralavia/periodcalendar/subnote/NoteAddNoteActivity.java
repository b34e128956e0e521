/*
 * Edits the free-text note of one calendar cell. The cell arrives as the serialized "cell" extra,
 * its current note fills the text field, and the soft keyboard is opened. Leaving with the back
 * key runs saveAndExit, which writes the text into the cell's note, saves it through DateUtil and
 * returns it to the caller as the "note" extra.
 */
package com.dralavia.periodcalendar.subnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.model.Cell;

public class NoteAddNoteActivity
extends BaseActivity {
    private EditText noteEdit;
    private ImageButton backButton;
    private TextView titleText;
    private ImageButton rightButton;
    private Cell cell;
    private String noteText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ThemeManager.inflateThemeLayout(this, R.layout.note_add_note));
        this.backButton = (ImageButton)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_back));
        this.titleText = (TextView)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.top_title));
        this.rightButton = (ImageButton)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_right));
        this.noteEdit = (EditText)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.note));
        this.cell = (Cell)this.getIntent().getSerializableExtra("cell");
        this.noteText = new StringBuilder(String.valueOf(this.cell.getNote().getNote())).toString();
        this.initBaseViews();
        this.backButton.setOnClickListener(new NoteAddNoteDoneClick(this));
        this.titleText.setText(this.getString(R.string.add_note_title));
        // Only these three theme packages also make the title tappable; in other themes the title
        // has no listener.
        if (ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.blue") || ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.green") || ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.ios")) {
            this.titleText.setOnClickListener(new AddNoteSaveListener(this));
        }
        this.noteEdit.setText(this.noteText);
        this.noteEdit.requestFocus();
        ((InputMethodManager)getSystemService("input_method")).toggleSoftInput(2, 2);
        this.rightButton.setOnClickListener(new AddNoteCancelListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is the back key; it is consumed so that leaving always saves instead of
        // discarding the text.
        if (keyCode == 4) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void setPageName() {
        this.pageName = "添加note页面";
    }

    final void saveAndExit() {
        ((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(this.noteEdit.getWindowToken(), 0);
        Intent intent = new Intent();
        intent.putExtra("note", new StringBuilder(String.valueOf(this.noteEdit.getText())).toString());
        // -1 is RESULT_OK; the result has to be set before finish for the caller to receive it.
        setResult(-1, intent);
        this.cell.getNote().setNote(new StringBuilder(String.valueOf(noteEdit.getText())).toString());
        DateUtil.saveNote(this, this.cell.getNote());
        finish();
    }
}
