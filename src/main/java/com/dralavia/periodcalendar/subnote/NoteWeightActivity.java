/*
 * Edits the weight and height kept in the note of a calendar Cell passed in the intent, and shows
 * a BMI computed from them. The note holds weight in pounds and height in centimetres. The unit
 * codes loaded from settings by loadUnits decide how these are shown, and helpers convert in both
 * directions between the stored values and the input fields. Many listener classes receive this
 * activity and call its package-visible fields and static helpers. The back key runs
 * validateAndSave, which may offer a height-unit change when the height is implausible and
 * otherwise calls saveAndFinish. saveAndFinish writes settings and the note and returns "weight"
 * and "height" extras.
 */
package com.dralavia.periodcalendar.subnote;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.dralavia.periodcalendar.util.ToastUtils;
import com.dralavia.periodcalendar.view.BMIView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class NoteWeightActivity extends BaseActivity
{
    /**
     * Rounds the exact binary value of the double HALF_UP, and toString keeps trailing zeros, so
     * formatNumber(1, 60.0) gives "60.0" and formatNumber(2, 1.7) gives "1.70".
     */
    private static String formatNumber(int scale, double value)
    {
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toString();
    }

    EditText feetInput;
    EditText inchInput;
    private TextView forumLink;
    private ImageView dividerLine;
    private LinearLayout bmiViewLayout;
    BMIView bmiView;
    private TextView bmiUnitTip;
    private RelativeLayout bmiSwitchLayout;
    private ImageView bmiSwitchIcon;
    private Cell cell;
    /**
     * Loaded from settings in onCreate and decides, together with the BMI range, whether the BMI
     * panel starts open.
     */
    boolean bmiVisible;
    /**
     * Weight in pounds and height in centimetres; only validateAndSave sets them, and
     * saveAndFinish writes them out.
     */
    private double weight;
    private double height;
    /**
     * Last result of updateBmi, or 0 when either weight or height is zero or below.
     */
    private double bmi;
    /**
     * Height display unit: 0 cm, 1 inches, 2 metres, 3 feet plus inches.
     */
    int heightUnit;
    /**
     * Weight display unit: 0 pounds, 1 kilograms.
     */
    int weightUnit;
    private ImageButton backButton;
    private TextView titleView;
    private ImageButton rightButton;
    private ImageButton weightUpButton;
    private ImageButton weightDownButton;
    EditText weightInput;
    private TextView weightUnitLabel;
    private ImageButton heightUpButton;
    private ImageButton heightDownButton;
    EditText heightInput;
    private TextView heightUnitLabel;
    /**
     * Shown instead of heightInput only when heightUnit is 3.
     */
    LinearLayout feetLayout;
    LinearLayout inchLayout;

    /**
     * Shows a centimetre value in the current height unit. The visibility reset at the start
     * restores the single field when the unit is no longer feet plus inches.
     */
    private void showHeight(double cmValue)
    {
        this.heightInput.setVisibility(View.VISIBLE);
        this.feetLayout.setVisibility(View.GONE);
        this.inchLayout.setVisibility(View.GONE);

        // Example: 170 cm is 66.93 in, which splits into 5 ft and 6.93 % 12 rounded HALF_EVEN to
        // 6.9, so the fields read "5" and "6.9". Metres give "1.70", centimetres "170.0" and
        // inches "66.9".
        if (this.heightUnit == 3)
        {
            this.heightInput.setVisibility(View.GONE);
            this.feetLayout.setVisibility(View.VISIBLE);
            this.inchLayout.setVisibility(View.VISIBLE);
            double inchTotal = toHeightUnit(cmValue);
            double remainingInches = inchTotal % 12.0D;
            BigDecimal decimal = new BigDecimal(remainingInches);
            decimal = decimal.setScale(1, RoundingMode.HALF_EVEN);
            double inches = decimal.doubleValue();
            int feet = (int) (inchTotal / 12.0D);
            this.feetInput.setText(feet + "");
            this.inchInput.setText(inches + "");
        }
        else if (this.heightUnit == 2)
            this.heightInput.setText(formatNumber(2, toHeightUnit(cmValue)));
        else
            this.heightInput.setText(formatNumber(1, toHeightUnit(cmValue)));
    }

    /**
     * Static entry point so the listener classes can reach the private showHeight.
     */
    static void applyHeight(NoteWeightActivity activity, double cmValue)
    {
        activity.showHeight(cmValue);
    }

    /**
     * Steps the weight field by 0.1 in whatever unit it shows, after rounding the current text to
     * one place, so "60" becomes 60.1.
     */
    static void stepWeight(NoteWeightActivity activity, boolean increase)
    {
        try
        {
            double value = 0.0D;
            activity.weightInput.requestFocus();
            String str = activity.weightInput.getText().toString().trim();
            if ((str.equals("")) || (str.equals(".")))
                str = "0";
            double parsed = Double.parseDouble(str);
            BigDecimal decimal = new BigDecimal(parsed).setScale(1, RoundingMode.HALF_UP);
            double stepped = (increase ? decimal.add(new BigDecimal(0.1D)) : decimal.add(new BigDecimal(-0.1D))).setScale(1, RoundingMode.HALF_UP).doubleValue();
            // A result below zero shows the toast, and value stays 0, so stepping down from "0.0"
            // leaves "0.0".
            if (stepped < 0.0D)
                activity.showInvalidNumberToast();
            else
                value = stepped;
            activity.weightInput.setText(String.valueOf(value));
        }
        catch (NumberFormatException localNumberFormatException)
        {
            localNumberFormatException.printStackTrace();
            // Unparsable text shows the toast and resets the field to "0".
            activity.showInvalidNumberToast();
            activity.weightInput.setText("0");
        }
    }

    /**
     * Steps heightInput for the single-field units after rounding the text to two places, so
     * metres "1.70" becomes 1.71 and centimetres "170.0" becomes 170.1; a negative result shows
     * the toast and sets 0.
     */
    static void stepHeight(NoteWeightActivity activity, boolean increase)
    {
        double value = 0.0D;
        try
        {
            activity.heightInput.requestFocus();
            String str = activity.heightInput.getText().toString().trim();
            if ((str.equals("")) || (str.equals(".")))
                str = "0";
            double parsed = Double.parseDouble(str);
            BigDecimal decimal = new BigDecimal(parsed).setScale(2, RoundingMode.HALF_UP);
            // metres step by 0.01, the other units by 0.1
            double stepped = (activity.heightUnit == 2
                    ? increase ? decimal.add(new BigDecimal(0.01D)) : decimal.add(new BigDecimal(-0.01D))
                    : increase ? decimal.add(new BigDecimal(0.1D)) : decimal.add(new BigDecimal(-0.1D))).setScale(2, RoundingMode.HALF_UP)
                    .doubleValue();
            if (stepped < 0.0D)
                activity.showInvalidNumberToast();
            else
                value = stepped;
            activity.heightInput.setText(String.valueOf(value));
        }
        catch (NumberFormatException localNumberFormatException)
        {
            localNumberFormatException.printStackTrace();
            activity.showInvalidNumberToast();
            activity.heightInput.setText("0");
        }
    }

    // steps the ft/in height by 0.1 inch (0.254 cm)
    static void stepFeetInchHeight(NoteWeightActivity activity, boolean increase)
    {
        double value = 0.0D;
        // Reads the current height in centimetres, adjusts it, and lets showHeight split and round
        // it again. Example: 5 ft 6.9 in is 169.926 cm, plus 0.254 is 170.18 cm, which shows as 5
        // ft 7.0 in. Going below zero shows the toast and displays 0.
        double cmHeight = activity.getHeightCm();
        if (increase)
            value = cmHeight + 0.254D;
        else
        {
            double lowered = cmHeight - 0.254D;
            if (lowered < 0.0D)
                activity.showInvalidNumberToast();
            else
                value = lowered;
        }
        activity.showHeight(value);
    }

    /**
     * Converts the fields to kilograms and metres and sets BMI = kg / m². The value is pushed to
     * bmiView in every case, and 0 stands for "unknown".
     */
    final void updateBmi() {
        double lbWeight = getWeightInPounds();
        double cmHeight = getHeightCm();
        if ((lbWeight <= 0.0D) || (cmHeight <= 0.0D)) {
            this.bmi = 0.0D;
            this.bmiView.setBmi(this.bmi);
        } else {
            // Example: 132 lb / 2.2046 is 59.87 kg, and 165 cm is 1.65 m; 59.87 / 2.7225 gives a
            // BMI of about 21.99.
            double kgWeight = lbWeight / 2.2046226218488D;
            double mHeight = cmHeight / 100.0D;
            if (mHeight != 0.0D) {
                this.bmi = (kgWeight / (mHeight * mHeight));
                this.bmiView.setBmi(this.bmi);
            }
        }
    }

    /**
     * Refreshes weight and height from the fields before anything else, because saveAndFinish
     * writes those fields. A negative value shows the toast and keeps the page open.
     */
    final void validateAndSave()
    {
        this.weight = getWeightInPounds();
        this.height = getHeightCm();
        if ((this.weight < 0.0D) || (this.height < 0.0D))
        {
            showInvalidNumberToast();
            return;
        }
        // The height range check runs only when the last computed BMI is non-zero, and only for
        // cm, inches and metres; feet plus inches falls through to case 3 and saves directly.
        if (this.bmi != 0.0D)
            switch (this.heightUnit)
            {
                case 1:
                case 2:
                case 0:
                    // an implausible height suggests the wrong unit was chosen
                    if ((this.height < 20.0D) || (this.height > 400.0D))
                    {
                        int localBuilder =  this.heightUnit;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.tip));
                        String[] arrayOfString = getResources().getStringArray(R.array.height_unit);
                        String message = "";
                        String positiveButton = "";
                        // Suggests the unit the typed number more likely meant, using the
                        // height_unit array order. For cm it suggests index 1 (m): 1.7 cm is under
                        // 20. For m it suggests index 0 (cm): 170 m is 17000 cm, over 400. For
                        // inches it suggests index 3 (ft/in): 5 in is 12.7 cm.
                        switch (localBuilder)
                        {
                            default:
                                break;
                            case 0:
                                message = getString(R.string.bmi_error_tip, new StringBuilder(String.valueOf(this.heightInput.getText().toString().trim())).append(this.heightUnitLabel.getText().toString().trim()).toString(), arrayOfString[1]);
                                positiveButton = getString(R.string.change_to, arrayOfString[1]);
                                break;
                            case 1:
                                message = getString(R.string.bmi_error_tip, new StringBuilder(String.valueOf(this.heightInput.getText().toString().trim())).append(this.heightUnitLabel.getText().toString().trim()).toString(), arrayOfString[3]);
                                positiveButton = getString(R.string.change_to, arrayOfString[3]);
                                break;
                            case 2:
                                message = getString(R.string.bmi_error_tip, new StringBuilder(String.valueOf(this.heightInput.getText().toString().trim())).append(this.heightUnitLabel.getText().toString().trim()).toString(), arrayOfString[0]);
                                positiveButton = getString(R.string.change_to, arrayOfString[0]);
                                break;
                        }
                        builder.setMessage(message);
                        // The positive handler gets the unit in force when the dialog opened; the
                        // negative one is NoteWeightDialogCancelListener. Returning below skips
                        // saving while the dialog is up.
                        builder.setPositiveButton(positiveButton, new NoteWeightInputDialogListener(this, localBuilder));
                        builder.setNegativeButton(getString(R.string.continue_text), new NoteWeightDialogCancelListener(this));
                        builder.create();
                        builder.show();

                        return;
                    }
                case 3:
                default:
            }
        saveAndFinish();
    }

    /**
     * An up arrow marks the panel as open; hideBmiView switches it back to a down arrow.
     */
    final void showBmiView()
    {
        this.bmiView.setVisibility(View.VISIBLE);
        this.bmiUnitTip.setVisibility(View.VISIBLE);
        this.bmiSwitchIcon.setImageDrawable(ThemeManager.getThemeDrawable(this, R.drawable.btn_arrow_up));
    }

    final void hideBmiView()
    {
        this.bmiView.setVisibility(View.GONE);
        this.bmiUnitTip.setVisibility(View.GONE);
        this.bmiSwitchIcon.setImageDrawable(ThemeManager.getThemeDrawable(this, R.drawable.btn_arrow_down));
    }

    /**
     * Saves the weight and height last read by validateAndSave to the last-value settings as
     * floats and to the note. It then stores the note through DateUtil and finishes with RESULT_OK
     * (-1) plus the "weight" (pounds) and "height" (cm) extras.
     */
    final void saveAndFinish()
    {
        if ((this.bmi != 0.0D) && ((this.bmi < 15.0D) || (this.bmi > 40.0D)))
            new StringBuffer().append(this.heightInput.getText().toString().trim()).append(this.heightUnitLabel.getText().toString().trim()).append("_").append(this.weightInput.getText().toString().trim()).append(this.weightUnitLabel.getText().toString().trim()).append("_BMI ").append(this.bmi);
        AppSettings.setLastWeight(this, (float)this.weight);
        this.cell.getNote().setWeight(this.weight);
        AppSettings.setLastHeight(this, (float)this.height);
        this.cell.getNote().setHeight(this.height);
        Cell localCell = this.cell;
        DateUtil.saveNote(this, localCell.getNote());
        Intent localIntent = new Intent();
        localIntent.putExtra("weight", this.weight);
        localIntent.putExtra("height", this.height);
        setResult(-1, localIntent);
        finish();
    }

    /**
     * The weight unit code is used directly as the checked index, so the weight_unit array must
     * list pounds first and kilograms second.
     */
    static void showWeightUnitDialog(NoteWeightActivity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.weight_unit));
        builder.setSingleChoiceItems(activity.getResources().getStringArray(R.array.weight_unit), activity.weightUnit, new NoteWeightUnitDialogListener(activity));
        builder.show();
    }

    /**
     * Maps stored codes to list positions as 0→0, 1→2, 2→1 and 3→3; any other code checks position
     * 0. The chosen position goes to NoteWeightGoalDialogListener.
     */
    static void showHeightUnitDialog(NoteWeightActivity activity)
    {
        int checkedItem = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.height_unit));
        // the dialog lists the units in a different order than the stored values
        switch (activity.heightUnit)
        {
        case 1:
            checkedItem = 2;
            break;
        case 2:
            checkedItem = 1;
            break;
        case 3:
            checkedItem = 3;
            break;
        default:
            break;
        }
        builder.setSingleChoiceItems(activity.getResources().getStringArray(R.array.height_unit), checkedItem, new NoteWeightGoalDialogListener(activity));
        builder.show();
    }

    /**
     * Returns the weight field in pounds, and 0 for empty, unparsable or unknown-unit input.
     */
    final double getWeightInPounds()
    {
        try
        {
            String str = this.weightInput.getText().toString().trim();
            if ((str.equals("")) || (str.equals(".")))
                str = "0";
            double d = Double.parseDouble(str);
            switch (this.weightUnit)
            {
            case 0:
                return d;
            case 1:
                // Example: 60 kg × 2.2046226218488 is about 132.28 lb.
                return d * 2.2046226218488D;
            default:
                break;
            }
        }
        catch (NumberFormatException localNumberFormatException)
        {
            localNumberFormatException.printStackTrace();
        }
        return 0.0D;
    }

    /**
     * Returns the height fields in centimetres, and 0 when parsing fails or the unit code is
     * unknown.
     */
    final double getHeightCm()
    {
        double heightValue = 0.0D;
        try
        {
            if (this.heightUnit == 3)
            {
                String feetStr = this.feetInput.getText().toString().trim();
                if ((feetStr.equals("")) || (feetStr.equals(".")))
                    feetStr = "0";
                // Feet must be a whole number: text such as "5.5" throws, and the whole height
                // becomes 0.
                int feetValue = Integer.parseInt(feetStr);
                feetStr = this.inchInput.getText().toString().trim();
                if ((feetStr.equals("")) || (feetStr.equals(".")))
                    feetStr = "0";
                double inchValue = Double.parseDouble(feetStr);
                // Example: 5 ft and 7 in is 67 in, which the switch below turns into 67 × 2.54 =
                // 170.18 cm.
                heightValue = feetValue * 12 + inchValue;
            }
            else
            {
                String heightStr = this.heightInput.getText().toString().trim();
                if ((heightStr.equals("")) || (heightStr.equals(".")))
                    heightStr = "0";
                heightValue = Double.parseDouble(heightStr);
            }
        }
        catch (NumberFormatException localNumberFormatException)
        {
            localNumberFormatException.printStackTrace();
            heightValue = 0.0D;
        }

        double cmHeight;
        switch (this.heightUnit)
        {
        case 1:
        case 3:
            cmHeight = heightValue * 2.54D;
            break;
        case 2:
            cmHeight = heightValue * 100.0D;
            break;
        case 0:
            cmHeight = heightValue;
            break;
        default:
            cmHeight = 0.0D;
            break;
        }

        return cmHeight;
    }

    /**
     * Static wrapper so listener classes can format values to one decimal place.
     */
    static String formatOneDecimal(double value)
    {
        return formatNumber(1, value);
    }

    /**
     * Inverse of the factors in getHeightCm. For code 3 it returns total inches, which showHeight
     * splits into feet and inches.
     */
    private double toHeightUnit(double value)
    {
        double result = value;
        switch (heightUnit)
        {
        case 1:
        case 3:
            result = value / 2.54D;
            break;
        case 0:
            result = value;
            break;
        case 2:
            result = value / 100.0D;
            break;
        default:
            result = 0.0D;
            break;
        }
        return result;
    }

    /**
     * Despite its name, converts a stored pound value to the current weight unit: 132.28 lb gives
     * 60.0 for kilograms and stays 132.28 for pounds.
     */
    final double toKilograms(double value)
    {
        double result = value;
        switch (weightUnit)
        {
        case 1:
            result = value / 2.2046226218488D;
            break;
        case 0:
            result = value;
            break;
        default:
            result = 0.0D;
            break;
        }
        return result;
    }

    /**
     * Must run before any conversion, because toKilograms, toHeightUnit and showHeight all read
     * the unit fields it sets. An unknown code leaves the label text from the layout.
     */
    final void loadUnits()
    {
        this.heightUnit = AppSettings.getHeightUnit(this);
        this.weightUnit = AppSettings.getWeightUnit(this);
        switch (weightUnit)
        {
        case 1:
            this.weightUnitLabel.setText(getString(R.string.kg));
            break;
        case 0:
            this.weightUnitLabel.setText(getString(R.string.lb));
            break;
        }

        switch (this.heightUnit)
        {
        case 2:
            this.heightUnitLabel.setText(getString(R.string.m));
            break;
        case 3:
            this.heightUnitLabel.setText(getString(R.string.ft_in));
            break;
        case 1:
            this.heightUnitLabel.setText(getString(R.string.inch));
            break;
        case 0:
            this.heightUnitLabel.setText(getString(R.string.cm));
            break;
        }
    }

    final void showInvalidNumberToast()
    {
        // The toast helper gets only a weak reference to this activity.
        ToastUtils.showToast(new WeakReference<>(this), getString(R.string.number_invalid));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        boolean result = true;
        // Back is consumed; validateAndSave decides whether the page closes.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            validateAndSave();
        else result = super.onKeyDown(keyCode, keyEvent);
        return result;
    }

    @Override
    public final void setPageName()
    {
        this.pageName = "体重输入界面";
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(ThemeManager.inflateThemeLayout(this, R.layout.note_weight));
        backButton = ((ImageButton)findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_back)));
        titleView = ((TextView)findViewById(ThemeManager.getThemeResourceId(this, R.id.top_title)));
        rightButton = ((ImageButton)findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_right)));
        weightUpButton = ((ImageButton)findViewById(ThemeManager.getThemeResourceId(this, R.id.weight_up)));
        weightDownButton = ((ImageButton)findViewById(ThemeManager.getThemeResourceId(this, R.id.weight_down)));
        weightInput = ((EditText)findViewById(ThemeManager.getThemeResourceId(this, R.id.weight)));
        weightUnitLabel = ((TextView)findViewById(ThemeManager.getThemeResourceId(this, R.id.weight_unit)));
        bmiUnitTip = ((TextView)findViewById(ThemeManager.getThemeResourceId(this, R.id.bmi_unit_tip)));
        heightUpButton = ((ImageButton)findViewById(ThemeManager.getThemeResourceId(this, R.id.height_up)));
        heightDownButton = ((ImageButton)findViewById(ThemeManager.getThemeResourceId(this, R.id.height_down)));
        heightInput = ((EditText)findViewById(ThemeManager.getThemeResourceId(this, R.id.height)));
        heightUnitLabel = ((TextView)findViewById(ThemeManager.getThemeResourceId(this, R.id.height_unit)));
        feetLayout = ((LinearLayout)findViewById(ThemeManager.getThemeResourceId(this, R.id.ft_layout)));
        inchLayout = ((LinearLayout)findViewById(ThemeManager.getThemeResourceId(this, R.id.in_layout)));
        feetInput = ((EditText)findViewById(ThemeManager.getThemeResourceId(this, R.id.ft)));
        inchInput = ((EditText)findViewById(ThemeManager.getThemeResourceId(this, R.id.in)));
        forumLink = ((TextView)findViewById(ThemeManager.getThemeResourceId(this, R.id.fitness_forum)));
        dividerLine = ((ImageView)findViewById(ThemeManager.getThemeResourceId(this, R.id.devide_line4)));
        bmiViewLayout = ((LinearLayout)findViewById(ThemeManager.getThemeResourceId(this, R.id.bmi_view_layout)));
        // The BMI chart is built in code and added to its placeholder layout.
        this.bmiView = new BMIView(this);
        this.bmiViewLayout.addView(this.bmiView);
        bmiSwitchLayout = ((RelativeLayout)findViewById(ThemeManager.getThemeResourceId(this, R.id.bmi_switch_layout)));
        bmiSwitchIcon = ((ImageView)findViewById(ThemeManager.getThemeResourceId(this, R.id.bmi_switch)));
        // Units are loaded before the stored values are converted for display below.
        loadUnits();
        this.cell = ((Cell)getIntent().getSerializableExtra("cell"));
        double cellWeight = this.cell.getNote().getWeight();
        double lastWeight = AppSettings.getLastWeight(this);
        // As with height below, the last saved value fills in only when the note's value is zero
        // or below.
        if ((cellWeight <= 0.0D) && (lastWeight > 0.0D))
            cellWeight = lastWeight;
        // The stored pound value shown in the current unit, to one decimal place.
        double weightLb = toKilograms(cellWeight);
        this.weightInput.setText(formatNumber(1, weightLb));

        double cellHeight = this.cell.getNote().getHeight();
        double lastHeight = AppSettings.getLastHeight(this);
        if ((cellHeight <= 0.0D) && (lastHeight > 0.0D))
            cellHeight = lastHeight;
        showHeight(cellHeight);

        // "#00000000" is fully transparent ARGB, both here and where it is set again below.
        this.bmiView.setCanvasColor("#00000000");
        this.bmiView.setLabelColor("#00000000");
        // Runs after both fields are filled, so the BMI used for the panel decision below reflects
        // the loaded values.
        updateBmi();

        initBaseViews();
        this.backButton.setOnClickListener(new NoteWeightKeyboardDoneClick(this));
        this.titleView.setText(getString(R.string.notelist_weight));
        if ((ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.blue")) || (ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.holo.green")) || (ThemeManager.getThemePackageName(this).equals("com.dralavia.periodcalendar.skin.ios")))
            this.titleView.setOnClickListener(new NoteWeightHideKeyboardListener(this));
        this.rightButton.setOnClickListener(new NoteWeightHideKeyboardOnTapListener(this));
        this.titleView.setText(getString(R.string.notelist_weight));
        this.weightInput.requestFocus();
        // Five characters fit weights such as "150.5"; the height field below has the same limit,
        // and feet allow two digits.
        this.weightInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
        this.weightInput.addTextChangedListener(new NoteWeightTextWatcher(this));
        this.weightInput.setOnTouchListener(new NoteWeightInputTouchListener(this));
        this.weightUpButton.setOnClickListener(new NoteWeightInputFocusListener(this));
        this.weightDownButton.setOnClickListener(new NoteWeightInputUnfocusListener(this));
        this.weightUnitLabel.setOnClickListener(new NoteWeightRefreshListener(this));
        this.heightInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
        this.heightInput.addTextChangedListener(new NoteWeightTextWatcher(this));
        this.heightInput.setOnTouchListener(new NoteWeightSecondaryTouchListener(this));
        this.heightUpButton.setOnClickListener(new NoteWeightSecondaryFocusListener(this));
        this.heightDownButton.setOnClickListener(new NoteWeightUnitToggleClick(this));
        this.heightUnitLabel.setOnClickListener(new NoteWeightRefreshClick(this));
        this.feetInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        this.feetInput.addTextChangedListener(new NoteWeightTextWatcher(this));
        this.feetInput.setOnTouchListener(new NoteWeightIntFieldTouch(this));
        this.feetLayout.setOnTouchListener(new NoteWeightIntFieldFocusTouch(this));
        this.inchInput.addTextChangedListener(new NoteWeightTextWatcher(this));
        this.inchInput.setOnTouchListener(new NoteWeightDecimalFieldTouch(this));
        this.inchLayout.setOnTouchListener(new NoteWeightDecimalFieldFocusTouch(this));
        // Uses the inherited locale field: the forum link and its divider appear only for English.
        if (locale.getLanguage().toLowerCase().equals("en"))
        {
            this.forumLink.setVisibility(View.VISIBLE);
            this.dividerLine.setVisibility(View.VISIBLE);
            this.forumLink.setOnClickListener(new NoteWeightForumClick(this));
        }
        this.bmiVisible = AppSettings.isBmiVisible(this);
        // The panel opens only when the setting is on and the BMI is either unknown (0) or between
        // 15 and 40; an out-of-range value keeps it closed.
        if ((this.bmiVisible) && ((this.bmi == 0.0D) || ((this.bmi >= 15.0D) && (this.bmi <= 40.0D))))
            showBmiView();
        else
            hideBmiView();
        this.bmiSwitchLayout.setOnClickListener(new NoteWeightToggleListener(this));
        this.bmiView.setCanvasColor("#00000000");
        this.bmiView.setLabelColor("#00000000");
        this.bmiView.setOnClickListener(new NoteWeightBmiOpenListener(this));

    }


}
