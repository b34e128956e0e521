// Replacement for achartengine's chart view (not served by any registry): draws the value series as
// a line with points and the period, month and prediction series as bands and ticks on a Canvas.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

/**
 * Draws the chart itself from the dataset and renderer fields, where achartengine's view hands
 * drawing to a separate chart object. Margins and the x and y range are recomputed on every draw:
 * any NaN renderer bound comes from the value series (points with negative x skipped), is clipped
 * to the pan and zoom limits, and is widened to one unit if empty. A horizontal drag is its only
 * gesture, with no zoom. It shifts the renderer's xMin and xMax by the dragged share of the range,
 * capped at the pan limits; lastTouchX is stored on every event.
 */
public class GraphicalView extends View {
    private static final int PERIOD_COLOR = 0x66E4365F, FERTILE_COLOR = 0x661E88E5, OVULATION_COLOR = 0xFF1E88E5;
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final String dateFormat;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left, top, right, bottom;
    private double xMin, xMax, yMin, yMax;
    private float lastTouchX;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
                  String dateFormat) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.dateFormat = dateFormat;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    /** A drag moves the shown range along x, within the pan limits. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && right > left) {
            double shift = (lastTouchX - event.getX()) / (right - left) * (xMax - xMin);
            double[] limits = renderer.panLimits;
            if (limits != null) {
                shift = Math.min(limits[1] - xMax, Math.max(limits[0] - xMin, shift));
            }
            renderer.xMin = xMin + shift;
            renderer.xMax = xMax + shift;
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        if (r.applyBackground) {
            canvas.drawColor(r.backgroundColor);
        }
        int[] m = r.margins;
        left = m[1];
        top = m[0] + r.titleSize;
        right = getWidth() - m[3];
        bottom = getHeight() - m[2] - r.labelsSize * 2;
        if (right <= left || bottom <= top) {
            return;
        }
        computeRange();
        paint.setTextSize(r.titleSize);
        paint.setColor(r.labelsColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(r.chartTitle, (left + right) / 2, m[0] + r.titleSize * 0.8f, paint);
        drawGridAndLabels(canvas);
        if (r.showMarkers) {
            drawMarkers(canvas);
        }
        drawValues(canvas);
    }

    private void computeRange() {
        XYSeries values = dataset.getValues();
        xMin = renderer.xMin;
        xMax = renderer.xMax;
        yMin = renderer.yMin;
        yMax = renderer.yMax;
        for (int i = 0; values != null && i < values.getItemCount(); i++) {
            if (values.getX(i) < 0) {
                continue; // the (-1, -1) point of an empty series
            }
            if (Double.isNaN(renderer.xMin)) xMin = Double.isNaN(xMin) ? values.getX(i) : Math.min(xMin, values.getX(i));
            if (Double.isNaN(renderer.xMax)) xMax = Double.isNaN(xMax) ? values.getX(i) : Math.max(xMax, values.getX(i));
            if (Double.isNaN(renderer.yMin)) yMin = Double.isNaN(yMin) ? values.getY(i) : Math.min(yMin, values.getY(i));
            if (Double.isNaN(renderer.yMax)) yMax = Double.isNaN(yMax) ? values.getY(i) : Math.max(yMax, values.getY(i));
        }
        for (double[] limits : new double[][]{renderer.panLimits, renderer.zoomLimits}) {
            if (limits != null) {
                xMin = Math.max(xMin, limits[0]);
                xMax = Math.min(xMax, limits[1]);
                yMin = Math.max(yMin, limits[2]);
                yMax = Math.min(yMax, limits[3]);
            }
        }
        if (Double.isNaN(xMin) || Double.isNaN(xMax) || xMax <= xMin) {
            xMin = Double.isNaN(xMin) ? 0 : xMin;
            xMax = xMin + 1;
        }
        if (Double.isNaN(yMin) || Double.isNaN(yMax) || yMax <= yMin) {
            yMin = Double.isNaN(yMin) ? 0 : yMin;
            yMax = yMin + 1;
        }
    }

    private float toX(double x) {
        return (float) (left + (x - xMin) / (xMax - xMin) * (right - left));
    }

    private float toY(double y) {
        return (float) (bottom - (y - yMin) / (yMax - yMin) * (bottom - top));
    }

    private void drawGridAndLabels(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        paint.setStrokeWidth(1);
        paint.setTextSize(r.labelsSize);
        for (int i = 0; i <= r.yLabels; i++) {
            double y = yMin + (yMax - yMin) * i / Math.max(1, r.yLabels);
            paint.setColor(r.axesColor);
            if (r.showGrid) {
                canvas.drawLine(left, toY(y), right, toY(y), paint);
            }
            if (r.showLabels) {
                paint.setColor(r.labelsColor);
                paint.setTextAlign(r.yLabelsAlign);
                boolean decimals = dataset.hasDecimalValues() || (yMax - yMin) / Math.max(1, r.yLabels) < 1;
                String text = decimals ? String.format(Locale.US, "%.1f", y) : String.valueOf(Math.round(y));
                canvas.drawText(text, left - 4, toY(y) + r.labelsSize / 3, paint);
            }
        }
        paint.setTextAlign(r.xLabelsAlign);
        if (!r.xTextLabels.isEmpty()) {
            for (Map.Entry<Double, String> label : r.xTextLabels.entrySet()) {
                drawXLabel(canvas, label.getKey(), label.getValue());
            }
        } else if (dateFormat != null) {
            // Dates on whole days from the first day shown, about xLabels of them.
            double day = 86400000d;
            int step = (int) Math.max(1, Math.round((xMax - xMin) / Math.max(1, r.xLabels) / day));
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis((long) Math.ceil(xMin / 1000) * 1000);
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            if (date.getTimeInMillis() < xMin) {
                date.add(Calendar.DAY_OF_MONTH, 1);
            }
            SimpleDateFormat format = new SimpleDateFormat(dateFormat, r.dateLocale == null ? Locale.getDefault() : r.dateLocale);
            int every = (int) Math.ceil(paint.measureText("00/00 ") / (toX(xMin + step * day) - toX(xMin)));
            for (int i = 0; date.getTimeInMillis() <= xMax; i++, date.add(Calendar.DAY_OF_MONTH, step)) {
                drawXLabel(canvas, date.getTimeInMillis(), i % every != 0 ? "" : format.format(date.getTime()));
            }
        } else {
            float spacing = (right - left) / Math.max(1, r.xLabels);
            int every = (int) Math.ceil(paint.measureText("00/00 ") / spacing);
            for (int i = 0; i <= r.xLabels; i++) {
                double x = xMin + (xMax - xMin) * i / Math.max(1, r.xLabels);
                String text = i % every != 0 ? "" : String.valueOf(Math.round(x));
                drawXLabel(canvas, x, text);
            }
        }
        paint.setColor(r.axesColor);
        if (r.showAxes) {
            canvas.drawLine(left, top, left, bottom, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        paint.setColor(r.labelsColor);
        paint.setTextSize(r.axisTitleSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(r.xTitle, (left + right) / 2, getHeight() - 2, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(r.yTitle, 2, top - 2, paint);
    }

    private void drawXLabel(Canvas canvas, double x, String text) {
        paint.setColor(renderer.axesColor);
        if (renderer.showGrid) {
            canvas.drawLine(toX(x), top, toX(x), bottom, paint);
        }
        if (renderer.showLabels) {
            paint.setColor(renderer.labelsColor);
            canvas.drawText(text, toX(x), bottom + renderer.labelsSize * 1.2f, paint);
        }
    }

    /** Bands along the bottom: recorded periods (start 1 to end 2), fertile windows (2 or 4 to 3); ticks for the predicted ovulation days (1) and months. */
    private void drawMarkers(Canvas canvas) {
        float bandTop = bottom - (bottom - top) / 12;
        paint.setStyle(Paint.Style.FILL);
        XYSeries periods = dataset.getPeriods();
        for (int i = 0; periods != null && i + 1 < periods.getItemCount(); i++) {
            if (periods.getY(i) == 1 && periods.getY(i + 1) == 2) {
                paint.setColor(PERIOD_COLOR);
                canvas.drawRect(toX(periods.getX(i)), bandTop, toX(periods.getX(i + 1)), bottom, paint);
            }
        }
        XYSeries predictions = dataset.getPredictions();
        for (int i = 0; predictions != null && i < predictions.getItemCount(); i++) {
            double y = predictions.getY(i);
            if ((y == 2 || y == 4) && i + 1 < predictions.getItemCount() && predictions.getY(i + 1) == 3) {
                paint.setColor(FERTILE_COLOR);
                canvas.drawRect(toX(predictions.getX(i)), bandTop, toX(predictions.getX(i + 1)), bottom, paint);
            }
            if (y == 1) {
                paint.setColor(OVULATION_COLOR);
                canvas.drawRect(toX(predictions.getX(i)) - 1, bandTop, toX(predictions.getX(i)) + 1, bottom, paint);
            }
        }
        XYSeries months = dataset.getMonths();
        paint.setColor(renderer.axesColor);
        for (int i = 0; months != null && i < months.getItemCount(); i++) {
            canvas.drawLine(toX(months.getX(i)), top, toX(months.getX(i)), bottom, paint);
        }
    }

    private void drawValues(Canvas canvas) {
        XYSeries values = dataset.getValues();
        if (values == null || renderer.c() == 0) {
            return;
        }
        XYSeriesRenderer sr = renderer.a(0);
        paint.setColor(sr.color);
        paint.setStrokeWidth(sr.lineWidth);
        paint.setStyle(sr.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
        float lastX = 0, lastY = 0;
        boolean hasLast = false;
        Integer[] order = new Integer[values.getItemCount()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        final XYSeries sorted = values;
        Arrays.sort(order, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return Double.compare(sorted.getX(a), sorted.getX(b));
            }
        });
        for (int i : order) {
            double x = values.getX(i), y = values.getY(i);
            if (x < 0 || (renderer.clipToRange && (x < xMin || x > xMax))) {
                continue;
            }
            float px = toX(x), py = toY(y);
            if (hasLast) {
                canvas.drawLine(lastX, lastY, px, py, paint);
            }
            if (sr.pointStyle == PointStyle.CIRCLE) {
                canvas.drawCircle(px, py, renderer.pointSize, paint);
            }
            lastX = px;
            lastY = py;
            hasLast = true;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
    }
}
