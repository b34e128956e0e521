/*
 * Draws a weight or temperature line chart, using the achartengine library, for a month-style or
 * week-long span around a selected day. onCreate binds the themed views, sets selectedDate to
 * today and attaches the click listeners, and each onResume calls refreshChart. refreshChart loads
 * day-keyed values through DateUtil or CalendarDao, converts units and narrows the shared
 * weightMin, weightMax, tempMin and tempMax fields to the plotted values. In month mode it also
 * adds period, month-marker and optional prediction series, then hands the bounds to
 * applyAxisRange. The chart view is rebuilt on every refresh, and nothing is drawn when the layout
 * failed to load.
 */
package com.dralavia.periodcalendar;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.CorruptedFileDialog;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartActivity extends BaseActivity {

    /**
     * 0 is modeMonth and 1 is modeWeek; refreshChart reads it each time, so a change shows on the
     * next refresh.
     */
    int viewMode;

    private final int modeMonth = 0;
    private final int modeWeek = 1;
    private final int typeWeight = 0;
    private final int typeTemp = 1;

    /**
     * Y bounds shared by the two steps: refreshChart resets them to the defaults below and narrows
     * them to the plotted values, then applyAxisRange reads them.
     */
    private double weightMin;
    private double weightMax;
    private double tempMin;
    private double tempMax;
    /**
     * Fallback bounds kept when no positive value is plotted; refreshChart still widens them, e.g.
     * the Fahrenheit pair 96 and 100 ends as 95.5 and 100.5, and the Celsius pair ends as 35.5 and
     * 36.5.
     */
    private final double defaultWeightMin = 30;
    private final double defaultWeightMax = 230;
    private final double defaultTempMinCelsius = 36;
    private final double defaultTempMaxCelsius = 36;
    private final double defaultTempMinFahrenheit = 96;
    private final double defaultTempMaxFahrenheit = 100;

    TextView titleView;
    private ImageButton backButton, preButton, nextButton, addButton;

    Button monthButton, weekButton;
    private ImageButton datePreButton, dateNextButton;
    private TextView bottomDateView;

    private LinearLayout chartLayout;
    private LinearLayout xLayout;

    /**
     * The day the chart is centred on, in milliseconds; onCreate sets it from today's year, month
     * and date.
     */
    long selectedDate;

    /**
     * 0 charts weight and 1 temperature, matching typeWeight and typeTemp; the title in onCreate
     * and the unit label in refreshChart switch on the same values.
     */
    int chartType;

    private TextView yUnitView;

    CalendarDao noteManager;
    /**
     * Set when inflating the layout throws; onCreate and onResume check it because every view
     * field stays null in that case.
     */
    private boolean loadFailed = false;

    boolean isSolarCalendar = true;

    DateUtil dateUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "";
        super.onCreate(savedInstanceState);
        // A failure to inflate the themed layout is caught instead of ending the activity: the
        // corrupted-file dialog is shown and all view lookups and listeners below are skipped.
        try {
            setContentView(ThemeManager.inflateThemeLayout(this, R.layout.chart));
        } catch (Exception e) {
            loadFailed = true;
            e.printStackTrace();
            new CorruptedFileDialog(this).showErrorDialog();
        }
        if (!loadFailed) {
            backButton = (ImageButton) findViewById(ThemeManager
                    .getThemeResourceId(this, R.id.bt_back));
            titleView = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.top_title));
            preButton = (ImageButton) findViewById(ThemeManager
                    .getThemeResourceId(this, R.id.bt_pre));
            nextButton = (ImageButton) findViewById(ThemeManager
                    .getThemeResourceId(this, R.id.bt_next));
            addButton = (ImageButton) findViewById(ThemeManager
                    .getThemeResourceId(this, R.id.bt_add));
            monthButton = (Button) findViewById(ThemeManager
                    .getThemeResourceId(this, R.id.bt_month_model));
            weekButton = (Button) findViewById(ThemeManager
                    .getThemeResourceId(this, R.id.bt_week_model));
            bottomDateView = (TextView) findViewById(ThemeManager
                    .getThemeResourceId(this, R.id.bottom_date));
            datePreButton = (ImageButton) findViewById(ThemeManager
                    .getThemeResourceId(this, R.id.bt_date_pre));
            dateNextButton = (ImageButton) findViewById(ThemeManager
                    .getThemeResourceId(this, R.id.bt_date_next));

            chartLayout = (LinearLayout) findViewById(ThemeManager
                    .getThemeResourceId(this, R.id.chart_layout));
            yUnitView = (TextView) findViewById(ThemeManager.getThemeResourceId(this, R.id.chart_y_unit));
            xLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this, R.id.chart_x_layout));

            // Both come from AppSettings; buildPredictionSeries uses them to compute each period's
            // cycle offset.
            noteManager = AppSettings.calendarDao;
            dateUtil = AppSettings.dateUtil;

            Calendar c = Calendar.getInstance();
            selectedDate = DateUtil.toMillis(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
            // Any nonzero temperature unit selects the Fahrenheit defaults and 0 selects Celsius;
            // refreshChart repeats this reset on every call.
            if (AppSettings.getTemperatureUnit(this) != 0) {
                tempMin = defaultTempMinFahrenheit;
                tempMax = defaultTempMaxFahrenheit;
            } else {
                tempMin = defaultTempMinCelsius;
                tempMax = defaultTempMaxCelsius;
            }
            weightMin = defaultWeightMin;
            weightMax = defaultWeightMax;

            initBaseViews();

            backButton.setOnClickListener(new CloseChartClickListener(this));
            preButton.setOnClickListener(new ToggleChartDataClickListener(this));
            nextButton.setOnClickListener(new ToggleChartDataAltClickListener(this));
            addButton.setOnClickListener(new AddNoteClickListener(this));
            monthButton.setOnClickListener(new MonthRangeClickListener(this));
            weekButton.setOnClickListener(new WeekRangeClickListener(this));
            datePreButton.setOnClickListener(new PreviousRangeClickListener(this));
            dateNextButton.setOnClickListener(new NextRangeClickListener(this));

            switch (chartType) {
                case 0:
                    titleView.setText(getString(R.string.chart_weight_title));
                    break;
                case 1:
                    titleView.setText(getString(R.string.chart_temp_title));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Refreshing here rebuilds the chart each time the screen comes back to the foreground, so
     * values changed elsewhere show up; it is skipped after a failed load because chartLayout
     * would be null.
     */
    @Override
    public void onResume() {
        if (!loadFailed) {
            refreshChart();
        }
        super.onResume();
    }

    /**
     * Rebuilds the whole chart: loads a map from day key to value for the current type and mode,
     * builds the series and bounds, sets up a renderer and adds a new chart view. The old view is
     * removed first so repeated refreshes do not stack charts.
     */
    final void refreshChart() {
        this.chartLayout.removeAllViews();
        long date = this.selectedDate;
        int mode = this.viewMode;
        int type = this.chartType;
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        LinkedHashMap<Double, Double> nv = null;
        /* data */


        switch (type) {
            /* weight or temp */
            case typeWeight:
                // Month mode on the solar calendar reads notes directly, from one day (86400000
                // ms) before the range start to one day after the doubled getRangeEnd, so the edge
                // days are included; every other case delegates to a DateUtil loader.
                if (mode == modeMonth) {
                    /* monthly chart */
                    if (isSolarCalendar) {
                        nv = new LinkedHashMap<Double, Double>();
                        Calendar noteCalendar = Calendar.getInstance();
                        HashMap notes = CalendarDao.loadNotesByDay(this, DateUtil.getRangeStart(date) - 86400000L,
                                DateUtil.getRangeEnd(DateUtil.getRangeEnd(date)) + 86400000L);
                        for (Object key : notes.keySet()) {
                            NoteCompat note = (NoteCompat) notes.get(key);
                            noteCalendar.setTimeInMillis(note.getDate());
                            // Each note date goes through formatDate and then parseDate to get a
                            // day key. If two notes give the same key, the one met later in the
                            // HashMap iteration replaces the earlier weight.
                            nv.put((double) DateUtil.parseDate(DateUtil.formatDate(note.getDate())), note.getWeight());
                        }
                    } else {
                        nv = DateUtil.loadWeightsPeriod(this, date);
                    }
                } else {
                    /* weekly chart */
                    nv = DateUtil.loadWeightsRange(this, date);
                }
                break;

            case typeTemp:
                if (mode == modeMonth) {
                    if (isSolarCalendar) {
                        nv = DateUtil.loadTempsMonth(this, date);
                    } else {
                        nv = DateUtil.loadTempsPeriod(this, date);
                    }

                } else {
                    nv = DateUtil.loadTempsWeek(this, date);
                }
                break;
            default:
                break;
        }


        /*
         * build the value series and track the value range
         */
        Iterator<Double> it = nv.keySet().iterator();
        double temp;
        XYSeries todayTempSeries = new XYSeries("");
        double minTemp, maxTemp;

        // Bounds go back to the defaults on every refresh, so extremes from an earlier chart or
        // type do not carry over.
        if (AppSettings.getTemperatureUnit(this) != 0) {
            tempMin = defaultTempMinFahrenheit;
            tempMax = defaultTempMaxFahrenheit;
        } else {
            tempMin = defaultTempMinCelsius;
            tempMax = defaultTempMaxCelsius;
        }
        weightMin = defaultWeightMin;
        weightMax = defaultWeightMax;
        // The first positive value seeds both bounds; later values lower the minimum or raise the
        // maximum. If no value is positive, the defaults stand.
        boolean first = true;

        while (it.hasNext()) {
            temp = it.next();
            // Entries whose value is 0 or below are left out of both the series and the bounds.
            if ((nv.get(temp)) > 0) {
                if (chartType == 0) {
                    // With a nonzero weight unit, each value is multiplied by 0.45359237 and
                    // rounded half-up to two decimals, e.g. 150 becomes 68.04; the bounds track
                    // the converted number.
                    if (AppSettings.getWeightUnit(this) != 0) {
                        double pound = nv.get(temp);
                        BigDecimal b = new BigDecimal(pound);
                        pound = b.multiply(new BigDecimal(0.45359237)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        todayTempSeries.a(temp, pound);
                        if (first) {
                            first = false;
                            weightMin = pound;
                            weightMax = pound;
                        }
                        if (pound > weightMin) {
                            if (pound >= weightMax) {
                                weightMax = pound;
                            }
                        } else {
                            weightMin = pound;
                        }
                    } else {
                        todayTempSeries.a(temp, (nv.get(Double.valueOf(temp)))
                                .doubleValue());
                        if (first) {
                            first = false;
                            weightMin = (nv.get(temp)).doubleValue();
                            weightMax = (nv.get(temp)).doubleValue();
                        }
                        if ((nv.get(temp)).doubleValue() > weightMin) {
                            if ((nv.get(temp)).doubleValue() >= weightMax) {
                                weightMax = (nv.get(temp)).doubleValue();
                            }
                        } else {
                            weightMin = (nv.get(temp)).doubleValue();
                        }
                    }
                } else {
                    if (AppSettings.getTemperatureUnit(this) != 0) {
                        //华氏温度
                        double c = nv.get(temp);
                        //f = 32+9c/5
                        BigDecimal b = new BigDecimal(c);
                        // Value times 9, divided by 5 at five decimals, plus 32, then rounded
                        // half-up to two decimals: 36.6 gives 65.88 + 32 = 97.88.
                        double f = b.multiply(new BigDecimal(9)).divide(new BigDecimal(5), 5, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(32)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        todayTempSeries.a(temp, f);
                        if (first) {
                            first = false;
                            tempMin = f;
                            tempMax = f;
                        }
                        if (f > tempMin) {
                            if (f >= tempMax) {
                                tempMax = f;
                            }
                        } else {
                            tempMin = f;
                        }

                    } else {
                        //摄氏温度
                        todayTempSeries.a(temp, (nv.get(Double.valueOf(temp)))
                                .doubleValue());
                        if (first) {
                            first = false;
                            tempMin = (nv.get(temp)).doubleValue();
                            tempMax = (nv.get(temp)).doubleValue();
                        }
                        if ((nv.get(temp)).doubleValue() > tempMin) {
                            if ((nv.get(temp)).doubleValue() >= tempMax) {
                                tempMax = (nv.get(temp)).doubleValue();
                            }
                        } else {
                            tempMin = (nv.get(temp)).doubleValue();
                        }
                    }
                }
            }

        }

        // The extremes are widened to whole numbers: 36.2 and 36.8 floor and ceil to 36 and 37,
        // which become the bounds. A single value such as 37.0 makes min equal max, so the bounds
        // become 36.5 and 37.5.
        minTemp = tempMin;
        maxTemp = tempMax;
        double min = Math.floor(minTemp);//返回小于等于minTemp的最大的整数。
        double max = Math.ceil(maxTemp);//返回大于等于maxTemp的最小的整数。
        if (min == max) {
            tempMin = min - 0.5;
            tempMax = max + 0.5;
        } else {
            if (max - min <= 0.5) {
                if (minTemp - min > max - maxTemp) {
                    tempMin = min;
                    tempMax = max + 0.5;
                } else {
                    tempMin = min - 0.5;
                    tempMax = max;
                }
            } else {
                tempMin = min;
                tempMax = max;
            }
        }
        // A bound that still equals the actual extreme, as happens when that extreme is a whole
        // number, is pushed out by 0.5 so the extreme lies inside the bounds: 36.0 to 36.8 ends as
        // 35.5 to 37.
        if (tempMin == minTemp) {
            tempMin = tempMin - 0.5;
        }
        if (tempMax == maxTemp) {
            tempMax = tempMax + 0.5;
        }
        // Bounds are clamped to 89–131 for Fahrenheit and 31–55 for Celsius, the same limits
        // applyAxisRange passes along with them.
        if (AppSettings.getTemperatureUnit(this) != 0) {
            if (tempMin <= 89) {
                tempMin = 89;
            }
            if (tempMax >= 131) {
                tempMax = 131;
            }
        } else {
            if (tempMin <= 31) {
                tempMin = 31;
            }
            if (tempMax >= 55) {
                tempMax = 55;
            }
        }

        // Weight bounds are truncated to integers and widened by one: 68.04 and 70.5 give 67 and
        // 71. A minimum of 0 or below is held at 0, and with no values the defaults give 29 and
        // 231.
        weightMin = (int) weightMin - 1;
        weightMax = (int) weightMax + 1;
        if (weightMin <= 0) {
            weightMin = 0.0;
        }

        // When the loaded map has no entries, the series gets one point at (-1, -1) instead of
        // none.
        if (nv.size() <= 0) {
            todayTempSeries.a(-1.0, -1.0);
        }

        dataset.d(todayTempSeries);

        // Month mode adds the period series, the month markers and, when future periods are
        // enabled in settings, the prediction series; week mode plots the values only.
        if (mode == modeMonth) {
            /**
             * 添加月经期的范围
             */
            ArrayList<PeriodCompat> ps;//加载经历的周期
            // Periods are loaded over the same span as the solar-calendar notes, or over the whole
            // year otherwise, and one list feeds both the period and prediction series.
            if (isSolarCalendar) {
                ps = DateUtil.getPeriodsBetween(DateUtil.getRangeStart(date), DateUtil.getRangeEnd(DateUtil.getRangeEnd(date)));
            } else {
                ps = DateUtil.getPeriodsBetween(DateUtil.getYearStart(date), DateUtil.getYearEnd(date));
            }

            XYSeries periodSeries = buildPeriodSeries(ps);
            dataset.b(periodSeries);

            XYSeries monthSeries = buildMonthSeries();
            dataset.c(monthSeries);


            /**
             * 设置预测期的经期范围
             */
            if (AppSettings.isFuturePeriodEnabled(this)) {
                XYSeries predictSeries = buildPredictionSeries(ps);
                dataset.a(predictSeries);
            }
        }



        if (type == 1) {
            dataset.b();
        }

        /* chart */
        float scaleFactor = AppSettings.getDensity(this);
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.d(10 * scaleFactor);
        renderer.a(16 * scaleFactor);
        renderer.b(10 * scaleFactor);
        renderer.p();
        renderer.e(3 * scaleFactor);

        XYSeriesRenderer tempRenderer = new XYSeriesRenderer();
        tempRenderer.a(Color.rgb(228, 54, 95));
        tempRenderer.a(PointStyle.CIRCLE);
        tempRenderer.n();
        tempRenderer.a(2 * scaleFactor);
        /* add renderer */
        renderer.a(tempRenderer);

        renderer.ab();
        // The chart text and background colours come from the current theme.
        int txtColor = ThemeManager.getThemeColor(this, R.color.chart_text);
        renderer.c(txtColor);
        renderer.b(txtColor);
        renderer.f();
        renderer.p(ThemeManager.getThemeColor(this, R.color.chart_bg));

        /*
         * the top, left, bottom, and right margins.
         */
        renderer.a(new int[]{(int) (30 * scaleFactor), (int) (30 * scaleFactor), (int) (10 * scaleFactor), (int) (15 * scaleFactor)});

        renderer.a(Paint.Align.CENTER);
        renderer.b(Paint.Align.RIGHT);

        renderer.X();

        // For both chart types, month mode passes the activity locale and an empty string, and
        // week mode passes the localized word for week.
        switch (chartType) {
            case 0:
                if (viewMode == 0) {
                    renderer.a(locale);
                    renderer.b("");
                } else {
                    renderer.c(getResources().getString(R.string.week));
                }
                break;
            case 1:
                if (viewMode == 0) {
                    renderer.a(locale);
                    renderer.b("");
                } else {
                    renderer.c(getResources().getString(R.string.week));
                }
                break;
            default:
                break;
        }

        // X-Y axis decisions
        applyAxisRange(renderer);

        renderer.m();

        /* 底部日期布局 */
        Calendar c = Calendar.getInstance();
        // Month mode shows only the year of selectedDate below the chart and reveals xLayout; week
        // mode shows the first and seventh day of the week and hides xLayout. ChartFactory.a takes
        // an extra empty string in month mode.
        c.setTimeInMillis(selectedDate);
        switch (viewMode) {
            case modeMonth:
                chartLayout.addView(ChartFactory.a(this, dataset, renderer, ""));
                bottomDateView.setText("" + c.get(Calendar.YEAR));
                xLayout.setVisibility(View.VISIBLE);
                break;
            case modeWeek:
                this.chartLayout.addView(ChartFactory.a(this, dataset, renderer));

				/* 真实的开始日期 */
                long startDate = DateUtil.getWeekStart(selectedDate, this);
                // The end date is the week start plus six days, so a week starting on a Monday is
                // shown ending on Sunday.
                long endDate = DateUtil.parseDate(DateUtil.toDate(DateUtil.getWeekStart(selectedDate, this), 6));
                bottomDateView.setText("" + DateUtil.formatDate(this, startDate, locale) + " - " + DateUtil.formatDate(this, endDate, locale));
                xLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The unit label indexes a string array with the unit setting, so each setting value needs
        // a matching array entry.
        switch (chartType) {
        case 0:
            renderer.a(getResources().getString(R.string.chart_weight_title));
            String[] tempUnit = getResources().getStringArray(R.array.weight_unit);
            yUnitView.setText(tempUnit[AppSettings.getWeightUnit(this)]);
            break;
        case 1:
            renderer.a(getResources().getString(R.string.char_temp));
            String[] vunit = getResources().getStringArray(
                    R.array.temperature_unit);
            yUnitView.setText(vunit[AppSettings.getTemperatureUnit(this)]);
            break;
        default:
            break;
        }
    }

    /* 记录经期 */
    private XYSeries buildPeriodSeries(ArrayList<PeriodCompat> ps) {
        // Returns null for an empty list; otherwise each period adds its start day at y 1.0 and
        // the day after its recorded length at y 2.0. A 5-day length starting on day D puts the
        // second point at D+6, and the absolute value keeps a negative length from moving it
        // backward.
        XYSeries periodSeries = null;
        if (ps.size() > 0) {
            periodSeries = new XYSeries("");
            Iterator<PeriodCompat> pit = ps.iterator();
            while (pit.hasNext()) {
                PeriodCompat p = pit.next();
                int periodLength = Math.abs(p.getMensesLengthOrZero(true));
                long lastPeriodDate = DateUtil.addDays(p.getMenses_start(), periodLength + 1);

                //startPeriodDate 1, endPeriodDate 2
                periodSeries.a(DateUtil.parseDate(DateUtil.formatDate(p.getMenses_start())), 1.0);
                periodSeries.a(DateUtil.parseDate(DateUtil.formatDate(lastPeriodDate)), 2.0);
            }
        }
        return periodSeries;
    }

    /* 记录预测期的经期 */
    private XYSeries buildPredictionSeries(ArrayList<PeriodCompat> ps) {
        // Returns null for an empty list. predictStartDay is the period length minus the offset
        // from calcCycleOffset; periods shorter than 21 days, with a negative offset, or whose
        // predicted start falls within the recorded length plus one day add no points.
        XYSeries predictSeries = null;
        if (ps.size() > 0) {
            predictSeries = new XYSeries("");
            Iterator<PeriodCompat> pit = ps.iterator();
            while (pit.hasNext()) {
                PeriodCompat p = pit.next();

                int dayofPeriod = dateUtil.calcCycleOffset(this, noteManager, p);
                int periodLength = p.getPeriod_length();
                int predictStartDay = periodLength - dayofPeriod;
                int realPeriodLength = Math.abs(p.getMensesLengthOrZero(true));
                // Example: length 28, offset 14 and recorded length 5 give predictStartDay 14.
                // From start D the points are D+14 at 1.0, D+9 at 2.0 and D+16 at 3.0; D+9 stays
                // because the recorded end D+6 is earlier, and D+16 stays because the cap D+28 is
                // later.
                int averageFertileDay = 5;
                //经期周期时间大于21天并且小于经期长度时就过滤掉，一个周期的判断从第21天开始，而且经期持续的时间一定要小于周期
                if (periodLength < 21 || dayofPeriod < 0 || predictStartDay < realPeriodLength + 1) {
                    continue;
                }
                long realStartDate = DateUtil.addDays(p.getMenses_start(), predictStartDay);//预测的时间
                long startFertileDate = DateUtil.addDays(p.getMenses_start(), predictStartDay - averageFertileDay);//启始的正常排卵日
                long endFertileDate = DateUtil.addDays(p.getMenses_start(), predictStartDay + 1 + 1);//最后的正常排卵日
                long realEndDate = DateUtil.addDays(p.getMenses_start(), periodLength - 1 + 1);//预测的结束时间
                long lastMenseEndDate = DateUtil.addDays(p.getMenses_start(), realPeriodLength + 1);//上次数据的结束日期
                // The window start may not fall before the day after the recorded length, and its
                // end may not pass the last day of the period length.
                if (lastMenseEndDate > startFertileDate) {
                    startFertileDate = lastMenseEndDate;
                }
                if (realEndDate < endFertileDate) {
                    endFertileDate = realEndDate;
                }
                //预测的经期时间集合
                predictSeries.a(DateUtil.parseDate(DateUtil.formatDate(realStartDate)), 1.0);
                // The second point moves to y 4.0 when clamping pulled the window start onto the
                // predicted start: length 28, offset 22 and recorded length 5 give predictStartDay
                // 6, so start D+1 is raised to D+6, the predicted start.
                if (realStartDate != startFertileDate) {
                    predictSeries.a(DateUtil.parseDate(DateUtil.formatDate(startFertileDate)), 2.0);
                } else {
                    predictSeries.a(DateUtil.parseDate(DateUtil.formatDate(startFertileDate)), 4.0);
                }
                predictSeries.a(DateUtil.parseDate(DateUtil.formatDate(endFertileDate)), 3.0);
            }

        }
        return predictSeries;
    }

    /* 记录每个月的日期集合 */
    private XYSeries buildMonthSeries() {
        // Builds twelve markers at y 6.0 on the first day of each month. The solar calendar starts
        // at the month of getRangeEnd(selectedDate) and steps back eleven times; otherwise it
        // takes January to December of selectedDate's year. January gets hour 6, and because one
        // Calendar is reused, markers built after it keep that hour.
        XYSeries monthSeries = new XYSeries("");
        if (isSolarCalendar) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(DateUtil.getRangeEnd(selectedDate));
			/*
			 * one marker on the 1st day of each month; January's is set to 06:00
			 */
            c.set(Calendar.DAY_OF_MONTH, 1);
            if (c.get(Calendar.MONTH) == 0) {
                c.set(Calendar.HOUR_OF_DAY, 6);
            }
            monthSeries.a(c.getTimeInMillis(), 6.0);

            for (int i = 0; i < 11; i++) {
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DAY_OF_MONTH, 1);
                if (c.get(Calendar.MONTH) == 0) {
                    c.set(Calendar.HOUR_OF_DAY, 6);
                }
                monthSeries.a(c.getTimeInMillis(), 6.0);
            }
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(selectedDate);
            for (int i = 0; i < 12; i++) {
                c.set(Calendar.MONTH, i);
                c.set(Calendar.DAY_OF_MONTH, 1);
                if (i == 0) {
                    c.set(Calendar.HOUR_OF_DAY, 6);
                }
                monthSeries.a(c.getTimeInMillis(), 6.0);
            }
        }
        return monthSeries;
    }

    /*
     * axis decision
     */
    private void applyAxisRange(XYMultipleSeriesRenderer renderer) {
        // Reads weightMin, weightMax, tempMin and tempMax, so refreshChart must compute them
        // before calling this.
        long nowDate;
        long expectDate;
        int count = renderer.c();
        for (int i = 0; i < count; i++) {
            ((XYSeriesRenderer) renderer.a(i)).n();
        }

        // Month mode shows a 30-day window, 14 days before and 15 after selectedDate, shifted to
        // stay inside nowDate to expectDate, where expectDate is one day past the range or year
        // end. If selectedDate is five days after nowDate, the window runs from nowDate to nowDate
        // plus 29 days.
        switch (viewMode) {
            case modeMonth: // 30 days
                renderer.m(30);
                if (isSolarCalendar) {
                    nowDate = DateUtil.getRangeStart(selectedDate);
                    expectDate = DateUtil.getRangeEnd(DateUtil.getRangeEnd(selectedDate)) + 24 * 60 * 60 * 1000l;
                } else {
                    nowDate = DateUtil.getYearStart(selectedDate);
                    expectDate = DateUtil.getYearEnd(selectedDate) + 24 * 60 * 60 * 1000l;
                }
                if (selectedDate - 14 * 24 * 60 * 60 * 1000l < nowDate) {
                    renderer.a((double) nowDate);
                    renderer.b((double) (nowDate + 29 * 24 * 60 * 60 * 1000l));
                } else if (selectedDate + 15 * 24 * 60 * 60 * 1000l > expectDate) {
                    renderer.a((double) (expectDate - 29 * 24 * 60 * 60 * 1000l));
                    renderer.b((double) expectDate);
                } else {
                    renderer.a((double) (selectedDate - 14 * 24 * 60 * 60 * 1000l));
                    renderer.b((double) (selectedDate + 15 * 24 * 60 * 60 * 1000l));
                }
                renderer.L();
                // The four-value arrays pair the span with y limits: 0 to 10000 for weight, and
                // for temperature the same 31–55 or 89–131 used to clamp tempMin and tempMax.
                if (chartType == 0) {
                    // weight
                    renderer.c(weightMin);
                    renderer.d(weightMax);
                    renderer.o(20);
                    renderer.a(new double[]{nowDate, expectDate, 0, 10000});
                } else {
                    // temp
                    renderer.c(tempMin);
                    renderer.d(tempMax);
                    renderer.o(10);

                    double minY = 31, maxY = 55;
                    int unit = AppSettings.getTemperatureUnit(this);
                    if (unit != 0) {
                        minY = 89;
                        maxY = 131;
                    }
                    renderer.a(new double[]{nowDate, expectDate, minY, maxY});
                }
                break;
            // Week mode uses fixed positions 1 to 7, labelled with weekday names from the
            // configured first day: 0 starts on Sunday, 1 on Monday and 6 on Saturday, and any
            // other value leaves them unlabelled.
            case modeWeek:
                renderer.m(7);
                renderer.L();
                renderer.a(0.0);
                renderer.b(7.0);
                double minY = 31, maxY = 55;
                switch (AppSettings.getFirstDayOfWeek(this)) {
                    case 0:
                        renderer.a(1.0, getResources().getString(R.string.sunday));
                        renderer.a(2.0, getResources().getString(R.string.monday));
                        renderer.a(3.0, getResources().getString(R.string.tuesday));
                        renderer.a(4.0, getResources().getString(R.string.wednesday));
                        renderer.a(5.0, getResources().getString(R.string.thursday));
                        renderer.a(6.0, getResources().getString(R.string.friday));
                        renderer.a(7.0, getResources().getString(R.string.saturday));
                        break;
                    case 1:
                        renderer.a(1.0, getResources().getString(R.string.monday));
                        renderer.a(2.0, getResources().getString(R.string.tuesday));
                        renderer.a(3.0, getResources().getString(R.string.wednesday));
                        renderer.a(4.0, getResources().getString(R.string.thursday));
                        renderer.a(5.0, getResources().getString(R.string.friday));
                        renderer.a(6.0, getResources().getString(R.string.saturday));
                        renderer.a(7.0, getResources().getString(R.string.sunday));
                        break;
                    case 6:
                        renderer.a(1.0, getResources().getString(R.string.saturday));
                        renderer.a(2.0, getResources().getString(R.string.sunday));
                        renderer.a(3.0, getResources().getString(R.string.monday));
                        renderer.a(4.0, getResources().getString(R.string.tuesday));
                        renderer.a(5.0, getResources().getString(R.string.wednesday));
                        renderer.a(6.0, getResources().getString(R.string.thursday));
                        renderer.a(7.0, getResources().getString(R.string.friday));
                        break;
                    default:
                        break;

                }
                if (chartType == 0) {
                    renderer.c(weightMin);
                    renderer.d(weightMax);
                    renderer.o(20);
                    renderer.a(new double[]{0, 7, 0, 10000});
                    renderer.b(new double[]{0, 7, 0, 10000});
                } else {

                    int unit = AppSettings.getTemperatureUnit(this);
                    if (unit != 0) {
                        minY = 89;
                        maxY = 131;
                    }
                    renderer.c(tempMin);
                    renderer.d(tempMax);
                    renderer.o(10);

                    renderer.a(new double[]{0, 7, minY, maxY});
                    renderer.b(new double[]{0, 7, minY, maxY});
                }
                break;
            default:
                break;
        }
    }

    /**
     * The back key closes the chart and consumes the event; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the page name empty, the same value onCreate sets.
     */
    @Override
    public final void setPageName() {
        pageName = "";
    }

}
