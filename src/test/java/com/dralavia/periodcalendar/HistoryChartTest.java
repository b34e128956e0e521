/*
 * Builds ChartActivity over notes saved with HistoryTimelineTest.saveNote and reads back the
 * chart's data, taken from the GraphicalView that is the first child of chart_layout. The tests
 * cover the default month view, the week view, dragging the month view back in time, and the
 * temperature series in Fahrenheit. Before each test, HistoryLogTest's setup reloads the static
 * period list so the chart starts from this test's own store.
 */
package com.dralavia.periodcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.NoteCompat;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HistoryChartTest {

    @Before
    public void loadPeriods() {
        // Reuses HistoryLogTest's @Before so AppSettings' static period list is reloaded here too.
        new HistoryLogTest().loadPeriods();
    }

    @Test
    public void monthChartHasTheTwoWeightsOfTheMonth() {
        Calendar today = Calendar.getInstance();
        // Midnight on the 1st of the current month, so both notes fall inside the month the chart
        // opens on.
        long first = DateUtil.toMillis(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        HistoryTimelineTest.saveNote(first, "", 130.0);
        HistoryTimelineTest.saveNote(DateUtil.addDays(first, 9), "", 128.5);
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class).setup().get();
        ViewGroup chart = activity.findViewById(R.id.chart_layout);
        XYSeries values = ((GraphicalView) chart.getChildAt(0)).getDataset().getValues();
        assertEquals(2, values.getItemCount());
        // Sums are compared so the test does not depend on the order of the two points: 130.0 +
        // 128.5 = 258.5, and the x values must add up to the two dates within 1 ms.
        double sum = values.getY(0) + values.getY(1);
        assertEquals(258.5, sum, 0.001);
        assertEquals(DateUtil.addDays(first, 9) + first, values.getX(0) + values.getX(1), 1);
    }

    @Test
    public void weekChartPutsTodaysWeightUnderTodaysWeekday() {
        HistoryTimelineTest.saveNote(DateUtil.getTodayMillis(), "", 130.0);
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class).setup().get();
        // bt_week_model switches the chart from the month view to the week view.
        activity.findViewById(R.id.bt_week_model).performClick();
        ViewGroup chart = activity.findViewById(R.id.chart_layout);
        XYSeries values = ((GraphicalView) chart.getChildAt(0)).getDataset().getValues();
        // The week starts on Sunday: its days sit at 1 to 7, under their names.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), values.getX(0), 0);
        // The y value is the weight saved for today.
        assertEquals(130.0, values.getY(0), 0.001);
    }

    @Test
    public void theMonthChartIsDraggedBackToAnEarlierWeight() {
        // A weight 60 days back lies outside the current month, so the chart first opens with no
        // point in view.
        HistoryTimelineTest.saveNote(DateUtil.addDays(DateUtil.getTodayMillis(), -60), "", 130.0);
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class).setup().get();
        GraphicalView view = (GraphicalView) ((ViewGroup) activity.findViewById(R.id.chart_layout)).getChildAt(0);
        // Giving the view a 600 by 400 size lets it draw; without a layout it has no area to draw
        // on.
        view.layout(0, 0, 600, 400);
        // Zero circles drawn means no point is visible before the drag.
        assertEquals(0, pointsDrawn(view));
        long now = SystemClock.uptimeMillis();
        // The touch goes down at x 0 and moves to x 1200, twice the view's width, a drag to the
        // right that pans back to earlier dates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1200, 200, 0));
        assertEquals(1, pointsDrawn(view));
    }

    private static int pointsDrawn(GraphicalView view) {
        // A fresh Canvas makes the circle count cover only this one draw.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas).getCirclePaintHistoryCount();
    }

    @Test
    public void temperatureSeriesShowsFahrenheitWhenChosen() {
        Calendar today = Calendar.getInstance();
        NoteCompat note = new NoteCompat();
        note.setDate(DateUtil.toMillis(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1));
        note.setNote("");
        note.setTemperature(36.5);
        DateUtil.saveNote(RuntimeEnvironment.getApplication(), note);
        // Unit 1 is the Fahrenheit choice this test makes; 36.5 °C × 9/5 + 32 = 97.7 °F is the
        // value checked below.
        AppSettings.setTemperatureUnit(RuntimeEnvironment.getApplication(), 1);
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class).setup().get();
        // bt_next moves the chart to the next series, the one holding the saved temperature.
        activity.findViewById(R.id.bt_next).performClick();
        ViewGroup chart = activity.findViewById(R.id.chart_layout);
        XYSeries values = ((GraphicalView) chart.getChildAt(0)).getDataset().getValues();
        assertEquals(1, values.getItemCount());
        assertEquals(97.7, values.getY(0), 0.001);
    }
}
