/*
 * Edits the body temperature kept in the note of a calendar Cell passed in the intent. The note
 * stores Celsius; onCreate shows it in the unit chosen in settings (0 is Celsius, anything else
 * Fahrenheit) and falls back to the last saved temperature when the note has none. Buttons, title
 * and unit label are handed to small listener classes that hold this activity. The back key runs
 * saveTemperature, which converts the typed value back to Celsius and writes it to settings and
 * the note. On success it returns the value as the "temp" extra; on a parse failure it shows
 * showInvalidDialog and leaves the page open.
 */
package com.dralavia.periodcalendar.subnote;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NoteTempActivity extends BaseActivity
{
    private ImageButton backButton;
    private TextView titleView;
    private ImageButton rightButton;
    private ImageButton tempUpButton;
    private ImageButton tempDownButton;
    EditText tempInput;
    TextView unitLabel;
    private Cell cell;

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(ThemeManager.inflateThemeLayout(this, R.layout.note_temp));
        backButton = ((ImageButton)findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_back)));
        titleView = ((TextView)findViewById(ThemeManager.getThemeResourceId(this, R.id.top_title)));
        rightButton = ((ImageButton)findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_right)));
        tempUpButton = ((ImageButton)findViewById(ThemeManager.getThemeResourceId(this, R.id.temp_up)));
        tempDownButton = ((ImageButton)findViewById(ThemeManager.getThemeResourceId(this, R.id.temp_down)));
        tempInput = ((EditText)findViewById(ThemeManager.getThemeResourceId(this, R.id.temp)));
        unitLabel = ((TextView)findViewById(ThemeManager.getThemeResourceId(this, R.id.temp_unit)));
        // The caller must put a Serializable Cell under the "cell" extra, because its note is read
        // on the next line with no check.
        this.cell = ((Cell)getIntent().getSerializableExtra("cell"));
        double d1 = this.cell.getNote().getTemperature();
        // The last temperature is used only when the note's own value is zero or below; if both
        // are zero or below, the field stays empty.
        double d2 = AppSettings.getLastTemperature(this);
        // fall back to the last saved temperature when the note has none
        if ((d1 <= 0.0D) && (d2 > 0.0D))
            d1 = d2;
        if (d1 > 0.0D)
        {
            if (AppSettings.getTemperatureUnit(this) == 0)
            {
                // Rounds to two places HALF_UP, so 36.567 becomes 36.57; going back through
                // doubleValue drops trailing zeros, so 36.50 shows as "36.5".
                BigDecimal localBigDecimal1 = new BigDecimal(d1).setScale(2, RoundingMode.HALF_UP);
                this.tempInput.setText(String.valueOf(localBigDecimal1.doubleValue()));
            }
            else
            {
                // stored value is Celsius, shown as Fahrenheit
                BigDecimal localBigDecimal2 = new BigDecimal(d1).multiply(new BigDecimal(9.0D)).divide(new BigDecimal(5.0D), 5, RoundingMode.HALF_UP).add(new BigDecimal(32.0D)).setScale(2, RoundingMode.HALF_UP);
                // Example: 37 °C gives 37 × 9 / 5 = 66.6, plus 32 is 98.6, shown as "98.6".
                this.tempInput.setText(String.valueOf(localBigDecimal2.doubleValue()));
            }
        }
        initBaseViews();
        this.backButton.setOnClickListener(new NoteTempKeyboardDoneClick(this));
        this.titleView.setText(getString(R.string.notelist_temp));
        // Only these three theme packages make the title clickable.
        if ((ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.blue")) || (ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.green")) || (ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.ios")))
            this.titleView.setOnClickListener(new NoteTempKeyboardNextClick(this));
        this.rightButton.setOnClickListener(new NoteTempKeyboardCloseClick(this));
        this.tempInput.requestFocus();
        // Six characters leave room for entries such as "98.60" or "100.00".
        this.tempInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        ((InputMethodManager)getSystemService("input_method")).toggleSoftInput(2, 2);
        this.tempUpButton.setOnClickListener(new TempIncrementClick(this));
        this.tempDownButton.setOnClickListener(new TempDecrementClick(this));
        // Uses the same setting as the conversion above, so the label matches the shown number.
        if (AppSettings.getTemperatureUnit(this) == 0)
            this.unitLabel.setText(getString(R.string.C));
        else
            this.unitLabel.setText(getString(R.string.F));
        this.unitLabel.setOnClickListener(new NoteTempUnitDialogClick(this));
    }

    /**
     * Parses the field, converts it to Celsius when needed, saves it, then finishes with RESULT_OK
     * (-1) and the Celsius value in the "temp" extra.
     */
    final void saveTemperature()
    {
        String str1 = "" + this.tempInput.getText();
        Intent localIntent = new Intent();
        try
        {
            // An empty field or a lone dot counts as 0 and is saved as is; any other text that
            // Double.parseDouble rejects ends in the catch block.
            if ((str1.equals("")) || (str1.equals(".")))
                str1 = "0";
            double d = Double.parseDouble(str1);
            // Zero skips the conversion, so an empty entry stays 0 instead of becoming about
            // −17.78 °C.
            BigDecimal localBigDecimal1 = new BigDecimal(d);
            // Fahrenheit input is stored as Celsius
            if ((d != 0.0D) && (AppSettings.getTemperatureUnit(this) != 0))
                localBigDecimal1 = localBigDecimal1.add(new BigDecimal(-32.0D)).multiply(new BigDecimal(5.0D)).divide(new BigDecimal(9.0D), 5, RoundingMode.HALF_UP);
            // Example: 98.6 °F gives (98.6 − 32) × 5 / 9 = 37.00000 at five places. The setting
            // keeps it as a float and the note as a double.
            AppSettings.setLastTemperature(this, localBigDecimal1.floatValue());
            this.cell.getNote().setTemperature(localBigDecimal1.doubleValue());
            DateUtil.saveNote(this, this.cell.getNote());
            localIntent.putExtra("temp", localBigDecimal1.doubleValue());
        }
        catch (NumberFormatException localNumberFormatException)
        {
            AnalyticsTracker.trackException(this, "NoteTempActivity2", localNumberFormatException, true);
            localNumberFormatException.printStackTrace();
            // Returning here skips setResult and finish, so the user can correct the entry.
            showInvalidDialog();
            return;
        }
        setResult(-1, localIntent);
        finish();
    }

    /**
     * Offers two buttons whose handlers are NoteTempUnitCancelListener and NoteTempResetListener,
     * both bound to this activity.
     */
    final void showInvalidDialog()
    {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setTitle(getString(R.string.tip));
        localBuilder.setMessage(getString(R.string.temp_error_content));
        localBuilder.setPositiveButton(getString(R.string.ok), new NoteTempUnitCancelListener(this));
        localBuilder.setNegativeButton(getString(R.string.cancel), new NoteTempResetListener(this));
        localBuilder.create().show();
    }

    /**
     * Shows a single-choice list with the current unit setting checked; the choice and the
     * saveOnSelect flag go to TemperatureUnitSwitchListener.
     */
    static void showTemperatureUnitDialog(NoteTempActivity activity, boolean saveOnSelect)
    {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        localBuilder.setTitle(activity.getString(R.string.temperature_unit));
        localBuilder.setSingleChoiceItems(activity.getResources().getStringArray(R.array.temperature_unit), AppSettings.getTemperatureUnit(activity), new TemperatureUnitSwitchListener(activity, saveOnSelect));
        localBuilder.show();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        boolean bool;
        // Back is consumed and sent to saveTemperature, which closes the page only when parsing
        // succeeds.
        if (paramInt == KeyEvent.KEYCODE_BACK)
        {
            saveTemperature();
            bool = true;
        }
        else
            bool = super.onKeyDown(paramInt, paramKeyEvent);
        return bool;
    }

    @Override
    public final void setPageName()
    {
        // Assigns the inherited pageName field for this screen.
        this.pageName = "体温输入页面";
    }
}
