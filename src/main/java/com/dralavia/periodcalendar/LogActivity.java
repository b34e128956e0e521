/*
 * Shows a scrollable log of menstrual records and projections in one of three display modes
 * (periods, fertile windows, ovulation days), each with a history tab and a projection tab.
 * onCreate binds the themed views and click listeners and hands the adapter the shared
 * AppSettings.periods list. updateHeader is the entry point after any mode or data change: it
 * restyles the header for the current mode, forces the history tab, then calls updateTabs and
 * refreshData. refreshData either builds a list on the UI thread from AppSettings.periods or, for
 * two history cases, clears the list and starts a background task behind a progress dialog.
 * Throughout, index 0 of AppSettings.periods is taken as the latest cycle, and addPeriodStart,
 * which inserts new starts, relies on that newest-first order.
 */
package com.dralavia.periodcalendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.adapter.PeriodLogAdapter;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.dialog.DateSetListener;
import com.dralavia.periodcalendar.dialog.PeriodDateDialog;
import com.dralavia.periodcalendar.dialog.EarlyStartDialog;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.util.AnalyticsTracker;
import com.dralavia.periodcalendar.util.WidgetUpdater;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class LogActivity extends BaseActivity {

	/************** 业务 *************/
	boolean showHistory = true;
	/**
	 * 显示模式；1：经期模式，2：受孕期模式，3：排卵日模式
	 */
	int mode = 1;
	/**
	 * Shared by showPeriodStartDialog and addPeriodStart, which each replace it with a new picker;
	 * onPause dismisses whichever one is current.
	 */
	PeriodDateDialog periodDialog;
	/**
	 * Set only by the list-building branches of refreshData and left untouched while a background
	 * task runs; onResume checks it to decide whether a rebuild is needed.
	 */
	ArrayList<PeriodCompat> periods = null;
	ProgressDialog fertileProgressDialog;
	ProgressDialog ovulationProgressDialog;

	/************** 记录 *************/
	private final int modePrediction = 0;
	private final int modePast = 1;
	private final int modeFertileBase = 0;
	private final int modeOvulationBase = 1;

	/************** 控件 *************/
	private ImageView underline1;
	private ImageView underline2;
	private ImageButton backButton;
	private TextView titleView;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private RelativeLayout addLayout;
	private ImageView tabImage;
	private LinearLayout avgLayout;
	private TextView cycleTipView;
	TextView avgPeriodView;
	private TextView avgMensesView;
	private LinearLayout durationLayout;
	private ListView logList;
	private Button predictionButton;
	private Button pastButton;
	private ImageView predictionPoint;
	private ImageView pastPoint;
	private TextView periodLengthView;

	/************** Utils *************/
	Handler handler;
	DateSetListener startDateListener;
	DateSetListener endDateListener;

	/************** Tools *************/
	DateUtil calculator;
	CalendarDao cycleInfo;
	PeriodLogAdapter adapter;
	int count;

	/**
	 * The handler and both date listeners are built here, before onCreate, and keep a reference to
	 * this activity so callbacks can reach its fields and static helpers.
	 */
	public LogActivity() {
		handler = new LogMessageHandler(this);

		startDateListener = new LogDateSetListener(this);

		endDateListener = new LogDatePickListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		adPlacementId = "YOUR_AD_PLACEMENT_ID";
		super.onCreate(savedInstanceState);
		setContentView(ThemeManager.inflateThemeLayout(this,
				R.layout.log));
		backButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.bt_back));
		titleView = (TextView) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.top_title));
		prevButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.bt_pre));
		nextButton = (ImageButton) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.bt_next));
		addLayout = (RelativeLayout) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.add_layout));

		avgPeriodView = (TextView) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.avg_period));
		avgMensesView = (TextView) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.avg_menses));
		avgLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.avg_layout));
		durationLayout = (LinearLayout) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.duration_layout));
		cycleTipView = (TextView) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.avarage_cycle_tip));
		underline1 = (ImageView) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.under_line_1));
		underline2 = (ImageView) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.under_line_2));

		predictionButton = (Button) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.bt_prediction));
		pastButton = (Button) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.bt_past));

		predictionPoint = (ImageView) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.point_pre));
		pastPoint = (ImageView) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.point_past));
		logList = (ListView) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.log_list));
		periodLengthView = (TextView) findViewById(ThemeManager.getThemeResourceId(this,
				R.id.period_length));

		// tabImage is looked up only for the default theme, where the theme package name is empty,
		// and stays null otherwise; each tabImage use in updateHeader repeats this same check.
		if (ThemeManager.getThemePackageName(this).equals("")) {
			tabImage = (ImageView) findViewById(R.id.img_tab);

		}

		// The adapter starts out with the shared AppSettings.periods list; refreshData later swaps
		// in the list built for the active mode and tab.
		cycleInfo = AppSettings.calendarDao;
		calculator = AppSettings.dateUtil;
		adapter = new PeriodLogAdapter(this, calculator, AppSettings.periods,
				showHistory, mode);

		initBaseViews();

		backButton.setOnClickListener(new FinishClickListener(this));
		prevButton.setOnClickListener(new PrevDataClickListener(this));

		nextButton.setOnClickListener(new NextDataClickListener(this));

		// The prev/next arrows are left hidden when ovulation tracking is off, which keeps the
		// screen in period mode.
		if (!AppSettings.isOvulationEnabled(this)) {
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}

		addLayout.setOnClickListener(new StartPeriodClickListener(this));

		predictionButton.setOnClickListener(new PredictClickListener(this));
		pastButton.setOnClickListener(new HistoryClickListener(this));


		logList.setOnItemClickListener(new LogItemClickListener(this));

		logList.setOnItemLongClickListener(new LogItemLongClickListener(this));

		logList.setAdapter(adapter);
	}

	@Override
	public void onPause() {
		// Dismissing the open picker here keeps it from staying attached to a paused activity; it
		// is not shown again on resume.
		if (periodDialog != null && periodDialog.isShowing()) {
			periodDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The header is rebuilt only while there is no list yet or the last list was empty. After
		// a non-empty load, returning to the screen keeps the current mode and tab.
		if (periods == null || periods.size() <= 0) {
			updateHeader();
		}

	}

	/**
	 * Pushes the tab and mode into the adapter first, so rows drawn from the new list use the new
	 * settings. Mode 1 always builds on the UI thread. Modes 2 and 3 do the same on the projection
	 * tab, but on the history tab they empty the list and hand the work to a thread.
	 */
	final void refreshData() {
		adapter.setHighlightFirst(showHistory);
		adapter.setDisplayMode(mode);
		switch (mode) {
			case 1:
				if (showHistory) {
					// The history tab lists the recorded periods and the other tab projected
					// cycles.
					periods = getRecordList();
					adapter.setPeriods(periods);
				} else {
					periods = getFertileList();
					adapter.setPeriods(periods);
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				if (showHistory) {
					// The old rows are cleared before the dialog appears, so stale data from
					// another mode is never shown while the task runs.
					adapter.setPeriods(new ArrayList<PeriodCompat>());
					adapter.notifyDataSetChanged();
					fertileProgressDialog = new ProgressDialog(this);
					fertileProgressDialog.setMessage(getString(R.string.loding));
					fertileProgressDialog.setCanceledOnTouchOutside(false);
					fertileProgressDialog.show();
					// The key listener is attached to the dialog itself, because the dialog
					// receives key events while it is showing.
					fertileProgressDialog
							.setOnKeyListener(new LogBackKeyListener(this));
					new Thread(new PeriodPredictionTask(this)).start();
				} else {
					periods = getPredictionList();
					adapter.setPeriods(periods);
					adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				if (showHistory) {
					adapter.setPeriods(new ArrayList<PeriodCompat>());
					adapter.notifyDataSetChanged();
					// 开始计算，并显示进度条
					ovulationProgressDialog = new ProgressDialog(this);
					ovulationProgressDialog
							.setMessage(getString(R.string.loding));
					ovulationProgressDialog.setCanceledOnTouchOutside(false);
					ovulationProgressDialog.show();
					ovulationProgressDialog
							.setOnKeyListener(new PregnancyBackKeyListener(
									this));
					new Thread(new CycleAverageTask(this)).start();
				} else {
					periods = getOvulationList();
					adapter.setPeriods(periods);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 当模式改变时，重设页面排版
	 */
	public final void updateHeader() {
		String lan = locale.getLanguage().toLowerCase();
		switch (mode) {
			case 1:
				AnalyticsTracker.trackSecondaryEvent(this, pageName,
						"数据模式统计", "经期");
				avgPeriodView.setTextColor(ThemeManager.getThemeColor(this,
						R.color.text_color_log_avg_1));
				avgMensesView.setTextColor(ThemeManager.getThemeColor(this,
						R.color.text_color_log_avg_1));

				String value;
				cycleTipView.setText(getString(R.string.average_cycle));
				// 更新平均数据
				int maxSize = AppSettings.periods.size();
				if (maxSize <= 1) {
					value = "/";
				} else {
					// In prediction mode 4 this averages the stored period lengths from index 1
					// onward and stops at the first pregnancy record. Index 0 is skipped. Example:
					// lengths at indices 1 to 3 of 28, 30 and 29 give 87 / 3 = 29. With 28 and 29
					// the result is 28.5, which rounds half-up to 29.
					if (AppSettings.getPredictionMode(this) == 4) {
						double count = 0d;
						int c = 0;
						for (int i = 1; i < maxSize; i++) {
							if (AppSettings.periods.get(i).isPregnancy()) {
								break;
							} else {
								count += AppSettings.periods.get(i)
										.getPeriod_length();
								c++;
							}
						}
						// c is 0 only when the record at index 1 is a pregnancy.
						if (c <= 0) {
							value = "/";
						} else {
							double avg = count / c;
							value = String.valueOf(new BigDecimal(avg)
									.setScale(0, BigDecimal.ROUND_HALF_UP));
						}
					} else {
						// Any other prediction mode shows the value DateUtil.getPeriodLength
						// computes for an empty PeriodCompat.
						value = String
								.valueOf(DateUtil
										.getPeriodLength(this, new PeriodCompat()));
					}
				}
				avgPeriodView.setText(value);

				avgMensesView.setText(getAverageCycleText());

				titleView.setText(getString(R.string.legend_period));

				// These languages get the smaller title size. Modes 2 and 3 use shorter lists of
				// languages.
				if (lan.equals("it") || lan.equals("cs") || lan.equals("sv")
						|| lan.equals("ru") || lan.equals("nb"))
				{
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							ThemeManager.getThemeInteger(this,
									R.integer.log_title_size_smail));

				} else {
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							ThemeManager.getThemeInteger(this,
									R.integer.log_title_size_big));
				}

				// In pregnancy mode the add-period button is hidden.
				if (AppSettings.isPregnancyMode(this)) {
					addLayout.setVisibility(View.GONE);
				} else {
					addLayout.setVisibility(View.VISIBLE);
				}

				periodLengthView.setVisibility(View.VISIBLE);
				periodLengthView.setText(getString(R.string.duration));
				avgLayout.setVisibility(View.VISIBLE);
				durationLayout.setVisibility(View.VISIBLE);
				underline1.setVisibility(View.VISIBLE);
				underline2.setVisibility(View.VISIBLE);

				if (ThemeManager.getThemePackageName(this).equals("")) {
					tabImage.setBackgroundDrawable(ThemeManager
							.getThemeDrawable(this, R.drawable.bg_log_tab0));
				}
				break;
			case 2:
				AnalyticsTracker.trackSecondaryEvent(this, pageName,
						"数据模式统计", "受孕期");
				titleView.setText(getString(R.string.legend_fertile));

				if (lan.equals("ru") || lan.equals("nb"))
				{
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							ThemeManager.getThemeInteger(this,
									R.integer.log_title_size_smail));
				} else {
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							ThemeManager.getThemeInteger(this,
									R.integer.log_title_size_big));
				}

				// Fertile mode hides the add button, both summary rows and both underlines, so
				// only the title and list remain.
				addLayout.setVisibility(View.GONE);
				periodLengthView.setVisibility(View.GONE);
				avgLayout.setVisibility(View.GONE);
				durationLayout.setVisibility(View.GONE);

				underline1.setVisibility(View.GONE);
				underline2.setVisibility(View.GONE);

				if (ThemeManager.getThemePackageName(this).equals("")) {
					tabImage.setBackgroundDrawable(ThemeManager
							.getThemeDrawable(this, R.drawable.bg_log_tab1));
				}
				break;
			case 3:
				AnalyticsTracker.trackSecondaryEvent(this, pageName,
						"数据模式统计", "排卵日");

				avgPeriodView.setTextColor(ThemeManager.getThemeColor(this,
						R.color.text_color_log_avg_2));
				avgMensesView.setTextColor(ThemeManager.getThemeColor(this,
						R.color.text_color_log_avg_2));

				titleView.setText(getString(R.string.legend_ovulation));
				if (lan.equals("nb")) {
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							ThemeManager.getThemeInteger(this,
									R.integer.log_title_size_smail));
				} else {
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							ThemeManager.getThemeInteger(this,
									R.integer.log_title_size_big));
				}
				addLayout.setVisibility(View.GONE);
				// Ovulation mode reuses the period-length row to show cycle length, and the
				// average row to show the luteal average.
				periodLengthView.setVisibility(View.VISIBLE);
				periodLengthView.setText(getString(R.string.cycle_legth));
				avgLayout.setVisibility(View.VISIBLE);
				durationLayout.setVisibility(View.GONE);

				// 0 until CycleAverageTask, started by the refresh below, posts the average.
				avgPeriodView.setText("0");

				underline1.setVisibility(View.VISIBLE);
				underline2.setVisibility(View.GONE);
				cycleTipView.setText(getString(R.string.average_luteal));

				if (ThemeManager.getThemePackageName(this).equals("")) {
					tabImage.setBackgroundDrawable(ThemeManager
							.getThemeDrawable(this, R.drawable.bg_log_tab2));
				}
				break;
		}
		// Every mode change resets to the history tab before the tabs and list are redrawn.
		showHistory = true;
		updateTabs();
		refreshData();
	}

	/**
	 * 
	 * 功能：点击tab是的背景和文字颜色变化，无逻辑变化
	 * 
	 */
	final void updateTabs() {

		// Only the tab indicators and text colours change here; the list itself is reloaded by
		// refreshData. The analytics labels are logged the other way around from the tab that is
		// shown.
		if (showHistory) {
			AnalyticsTracker.trackSecondaryEvent(this, pageName,
					"点击预测", "");
			predictionPoint.setVisibility(View.GONE);
			pastPoint.setVisibility(View.VISIBLE);
			predictionButton.setTextColor(ThemeManager.getThemeColor(this,
					R.color.text_color_log_pre));
			pastButton.setTextColor(ThemeManager.getThemeColor(this,
					R.color.text_color_log_pre_on));
		} else {
			AnalyticsTracker.trackSecondaryEvent(this, pageName,
					"点击过去", "");
			predictionPoint.setVisibility(View.VISIBLE);
			pastPoint.setVisibility(View.GONE);
			predictionButton.setTextColor(ThemeManager.getThemeColor(this,
					R.color.text_color_log_pre_on));
			pastButton.setTextColor(ThemeManager.getThemeColor(this,
					R.color.text_color_log_pre));
		}

	}

	/**
	 * Averages the menses lengths (via getMensesLengthOrZero(true)) from the newest record back to
	 * the first pregnancy, then adds 1 and rounds half-up. Example: lengths 4 and 5 followed by a
	 * pregnancy give (4 + 5) / 2 + 1 = 5.5, which becomes 6. A single record of 4 returns 5
	 * straight away.
	 */
	private static String getAverageCycleText() {
		double count = 0;
		int c = 0;
		int maxSize = AppSettings.periods.size();
		if (maxSize <= 0) {
			return "/";
		}
		// The newest record counts only when its length is not negative and it is not a pregnancy.
		// Otherwise it is skipped, but older records are still averaged unless it is the only one.
		// Later records are taken as absolute values.
		if (AppSettings.periods.get(0).getMensesLengthOrZero(true) >= 0
				&& !AppSettings.periods.get(0).isPregnancy()) {
			count = AppSettings.periods.get(0).getMensesLengthOrZero(
					true);
			c++;
			// 刚输入第一次例假时，此时只有一次记录，我们对经期长度预估为一天
			// 可以刚开始输入就显示周期
			if (maxSize == 1) {
				return String.valueOf(new BigDecimal(count + 1d).setScale(0,
						BigDecimal.ROUND_HALF_UP));
			}
		} else { // 我们当前不支持最近一次经期为受孕期的处理
			if (maxSize == 1)
				return "/";
		}
		for (int i = 1; i < maxSize; i++) {
			if (AppSettings.periods.get(i).isPregnancy()) {
				break;
			} else {
				count += Math.abs(AppSettings.periods.get(i)
						.getMensesLengthOrZero(true));
				c++;
			}
		}

		if (c <= 0) {
			return "/";
		} else {

			double avg = count / c + 1d;
			return String.valueOf(new BigDecimal(avg).setScale(0,
					BigDecimal.ROUND_HALF_UP));
		}
	}

	/**
	 * 功能： 添加受孕期记录
	 */
	private static ArrayList<PeriodCompat> getRecordList() {

		ArrayList<PeriodCompat> records = new ArrayList<PeriodCompat>();

		int maxSize = AppSettings.periods.size();
		if (maxSize > 0) {
			for (int i = 0; i < maxSize; i++) {
				PeriodCompat p = AppSettings.periods.get(i);
				if (p.isPregnancy())// 是受孕期，则添加数据记录
				{
					PeriodCompat p2 = new PeriodCompat();
					p2.setMenses_length(Integer.MAX_VALUE);
					p2.setMenses_start(p.getMenses_start());
					p2.setPeriod_length(p.getPeriod_length());
					p2.setPregnancy(p.isPregnancy());
					p2.setUid(p.getUid());
					records.add(p2);
				}
				records.add(p);
			}
		}

		return records;
	}

	/**
	 * 功能：获取预测受孕期
	 */
	private ArrayList<PeriodCompat> getPredictionList() {

		ArrayList<PeriodCompat> periodsList = new ArrayList<PeriodCompat>();
		if (AppSettings.periods.size() > 0
				&& AppSettings.isOvulationEnabled(this)) {
			PeriodCompat currentPeriodCompat = AppSettings.periods.get(0);
			if (!currentPeriodCompat.isPregnancy())// 受孕期的情况不予考虑
			{
				int cycle_offset = calculator.calcCycleOffset(this,
						cycleInfo, currentPeriodCompat);
				int period_length = currentPeriodCompat.getPeriod_length();
				int menses_length = Math.abs(currentPeriodCompat
						.getMensesLengthOrZero(true));
				int count = 0;
				/**
				 * 第一个周期
				 */
				{
					// fertileCount is how many days after the period start the window ends.
					// Example: a 28-day cycle with an offset of 14 and menses length 4 gives 14 ≥
					// 4 + 6, so the window is 6 days starting at day 9. With fertileCount 8, the
					// first branch fails, and the second gives days 5 to 8, a length of 8 − 4 = 4.
					int fertileCount = period_length - cycle_offset;
					if (period_length >= 21) {
						if (fertileCount >= menses_length + 1 + 5) {
							PeriodCompat period = new PeriodCompat();
							period.setMenses_start(DateUtil.addDays(
									currentPeriodCompat
											.getMenses_start(), fertileCount - 5));
							period.setMenses_length(6);
							period.setPeriod_length(period_length);
							periodsList.add(period);
						} else if (fertileCount >= menses_length + 1) {
							PeriodCompat period = new PeriodCompat();
							period.setMenses_start(DateUtil.addDays(
									currentPeriodCompat
											.getMenses_start(), menses_length + 1));
							period.setMenses_length(fertileCount
									- menses_length - 1 + 1);
							period.setPeriod_length(period_length);
							periodsList.add(period);
						}
					}
				}
				/**
				 * 第2~12个周期
				 */
				if (period_length >= 21) {
					// For later cycles the offset is recalculated without a base period, and the
					// luteal length is used as the lower bound in place of the menses length.
					cycle_offset = calculator.calcCycleOffset(this,
							cycleInfo, null);
					int luteal = AppSettings.dateUtil.getLutealLength(this);
					int fertileCount = period_length - cycle_offset;

					if (fertileCount >= luteal + 1 + 5) {
						PeriodCompat period;
						period = new PeriodCompat();

						// The first later window starts one full period length after the current
						// window. The while loop runs for count 1 to 11, adding 11 entries.
						long nextCycleStartDate = calculator.addDays(calculator
										.addDays(
												currentPeriodCompat
														.getMenses_start(),
												fertileCount - 5), period_length);
						while (++count < 12) {
							period = new PeriodCompat();
							period.setMenses_start(nextCycleStartDate);
							period.setMenses_length(6);
							period.setPeriod_length(period_length);
							periodsList.add(period);
							nextCycleStartDate = calculator.addDays(
									period.getMenses_start(), period_length);
						}
					}
					else if (fertileCount >= luteal + 1) {
						PeriodCompat period;
						period = new PeriodCompat();

						long nextCycleStartDate = calculator.addDays(calculator
										.addDays(
												currentPeriodCompat
														.getMenses_start(),
												luteal + 1), period_length);


						while (++count < 12) {
							period = new PeriodCompat();
							period.setMenses_start(nextCycleStartDate);
							period.setMenses_length(fertileCount - luteal - 1
									+ 1);
							period.setPeriod_length(period_length);
							periodsList.add(period);
							nextCycleStartDate = calculator.addDays(
									period.getMenses_start(), period_length);
						}
					}
				}
			}
		}

		return periodsList;
	}

	/**
	 * 功能： 获取之后各周期的记录
	 */
	private ArrayList<PeriodCompat> getFertileList() {

		ArrayList<PeriodCompat> records = new ArrayList<PeriodCompat>();

		if (AppSettings.periods.size() > 0
				&& AppSettings.isFuturePeriodEnabled(this)) {

			PeriodCompat p = AppSettings.periods.get(0);
			if (!p.isPregnancy()) {
				records.add(p);
				PeriodCompat basePeriod = records.get(0);

				int cycle = basePeriod.getPeriod_length();
				// Every projected entry stores the luteal length negated as its menses length.
				int fertileLength = -AppSettings.dateUtil.getLutealLength(this);
				for (int i = 1; i < 12; i++) {
					PeriodCompat nextMenses = new PeriodCompat();
					// The cast to long comes before the multiplication. 28 days is 2,419,200,000
					// ms, which is above Integer.MAX_VALUE (2,147,483,647), so int math would
					// overflow.
					nextMenses
							.setMenses_start((long) cycle
									* 3600
									* 24
									* 1000
									+ records.get(i - 1)
									.getMenses_start());
					nextMenses.setMenses_length(fertileLength);

					nextMenses.setPeriod_length(cycle);

					records.add(nextMenses);
				}
			}
		}
		return records;
	}

	/**
	 * 功能： 添加排卵日记录
	 */
	private ArrayList<PeriodCompat> getOvulationList() {

		ArrayList<PeriodCompat> periodsList = new ArrayList<PeriodCompat>();
		if (AppSettings.periods.size() > 0
				&& AppSettings.isFuturePeriodEnabled(this)) {
			PeriodCompat currentPeriodCompat = AppSettings.periods.get(0);
			if (!currentPeriodCompat.isPregnancy()) {
				int cycle_offset = calculator.calcCycleOffset(this,
						cycleInfo, currentPeriodCompat);
				int period_length = currentPeriodCompat.getPeriod_length();
				int menses_length = Math.abs(currentPeriodCompat
						.getMensesLengthOrZero(true));

				int fertileCount = period_length - cycle_offset;
				if (period_length >= 21) {
					// The current-cycle day is added only when it falls after the menses. Example:
					// a 28-day cycle with fertileCount 14 gives day 14.
					if (fertileCount >= menses_length + 1) {
						PeriodCompat period;
						long nextCycleStartDate = calculator.addDays(
								currentPeriodCompat.getMenses_start(),
								fertileCount);
						period = new PeriodCompat();
						period.setMenses_start(nextCycleStartDate);
						period.setPeriod_length(0);
						periodsList.add(period);
						currentPeriodCompat = AppSettings.periods.get(0);
					}
					/**
					 * 第2~12次环期，排卵日
					 */
					cycle_offset = calculator.calcCycleOffset(this, cycleInfo, null);
					int luteal = AppSettings.dateUtil.getLutealLength(this);
					fertileCount = period_length - cycle_offset;
					if (fertileCount >= luteal + 1) {
						PeriodCompat period;
						int count = 0;
						long nextCycleStartDate = calculator.addDays(
								currentPeriodCompat.getMenses_start(),
								fertileCount);
						while (++count < 12) {
							period = new PeriodCompat();
							period.setMenses_start(calculator.addDays(nextCycleStartDate,
									period_length * count));
							period.setPeriod_length(0);
							periodsList.add(period);
						}
					}
				}
			}
		}
		return periodsList;
	}

	@Override

	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] array_pregnancy = new String[2];
		array_pregnancy[0] = getString(R.string.edit);
		array_pregnancy[1] = getString(R.string.remove_pregnancy);
		// Only id 0 is built here: an edit/remove-pregnancy menu with its own cancel handling.
		// Every other id goes to the base class.
		switch (id) {
			case 0:

				builder.setItems(array_pregnancy, new PregnancyDialogListener(
						this));

				builder.setOnCancelListener(new LogCancelListener(this));
				dialog = builder.create();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	/**
	 * 功能：添加一次以所选日期开始的经期
	 */
	static void addPeriodStart(LogActivity activity, long date) {
		boolean canAdd;
		if (!AppSettings.isPregnancyMode(activity) && AppSettings.periods != null
				&& AppSettings.periods.size() > 0) {
			PeriodCompat nearPeriod = DateUtil.findPeriod(date);
			// With no nearby period the offset stays at Integer.MAX_VALUE, so the 4-day check
			// below passes.
			int offset = Integer.MAX_VALUE;
			if (nearPeriod != null) {
				offset = DateUtil.daysBetween(nearPeriod.getMenses_start(), date);
			}
			// A date on the same day as an existing start is dropped without any message.
			if (offset == 0) {
				return;
			}
			// 与已有经期的开始日相差不到4天时，改为调整该经期
			if (Math.abs(offset) < 4) {
				new EarlyStartDialog().showEarlyStartTip(activity, nearPeriod, offset, null);
				canAdd = false;
			} else {
				canAdd = true;
			}
			if (canAdd) {
				// 找到所选日期之前最近的一次经期
				PeriodCompat previous = null;
				// Breaking at the first match depends on the list being newest first. Starts are
				// formatted and parsed again so that the comparison against date uses the day
				// value.
				for (int i = 0; i < AppSettings.periods.size(); i++) {
					PeriodCompat period = AppSettings.periods.get(i);
					if (DateUtil.parseDate(DateUtil.formatDate(period.getMenses_start())) < date) {
						previous = period;
						break;
					}
				}
				if (previous != null) {
					long mensesEnd = DateUtil.addDays(previous.getMenses_start(),
							previous.getMensesLengthOrZero(true));
					// 所选日期还在上次经期之内
					if (date <= mensesEnd) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(activity.getString(R.string.tip));
						String endText = DateUtil.formatDate(activity, mensesEnd, activity.locale);
						String dateText = DateUtil.formatDate(activity, date, activity.locale);
						builder.setMessage(Html.fromHtml(activity.getString(
								R.string.period_input_start_date_early_end,
								"<font color=\"red\">" + endText + "</font>",
								"<font color=\"red\">" + dateText + "</font>")));
						builder.setPositiveButton(activity.getString(R.string.ok), null);
						builder.create().show();
						canAdd = false;
					}
				}
			}
		} else {
			canAdd = true;
		}
		if (canAdd) {
			PeriodCompat period = new PeriodCompat();
			period.setMenses_start(date);
			// After a successful insert the widget and screen are refreshed. Only if the new
			// record became the newest one, and the luteal length has already passed since its
			// start, does an end-date picker open, preset to start plus luteal and bounded below
			// by the start.
			if (DateUtil.insertPeriod(activity, period)) {
				WidgetUpdater.update(activity);
				activity.updateHeader();
				if (AppSettings.periods.size() != 0
						&& AppSettings.periods.get(0).getMenses_start() == date) {
					int luteal = DateUtil.getLutealLength(activity);
					long endDate = DateUtil.addDays(date, luteal);
					if (endDate <= System.currentTimeMillis()) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(endDate);
						long startDate = AppSettings.periods.size() > 0
								? AppSettings.periods.get(0).getMenses_start() : 0L;
						activity.periodDialog = new PeriodDateDialog(activity,
								activity.endDateListener, calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH),
								calendar.get(Calendar.DAY_OF_MONTH), startDate, 0L);
						activity.periodDialog.setTexts(
								activity.getString(R.string.main_period_end),
								activity.getString(R.string.end),
								activity.getString(R.string.not_yet));
						activity.periodDialog.setEndType(1);
						// The start picker whose OK brought us here is still open: let this one show.
						activity.dialogShowing = false;
						activity.periodDialog.show();
					}
				}
			}
		}
	}

	/**
	 * 功能：显示选择经期开始日的对话框
	 */
	static void showPeriodStartDialog(LogActivity activity) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		DateSetListener listener = activity.startDateListener;
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		long maxDate = DateUtil.addDays(System.currentTimeMillis(), 30);
		activity.periodDialog = new PeriodDateDialog(activity, listener, year,
				month, day, 0L, maxDate);
		activity.periodDialog.setTexts(
				activity.getString(R.string.main_period_start),
				activity.getString(R.string.start),
				activity.getString(R.string.cancel));
		activity.periodDialog.setStartType(7);
		activity.periodDialog.show();
	}

	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and consumes the event, so the base class never sees
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 1 reloads the header and list, because the records may have changed in
			// the screen that was started.
			case 1:
				updateHeader();
				break;
			default:
				break;

		}
	}

	@Override
	public final void setPageName() {
		// pageName tags every analytics event that updateHeader and updateTabs send.
		pageName = "log页面";// Page name
	}
}
