// Replacement for achartengine's XYMultipleSeriesRenderer (not served by any registry): the chart's
// look, ranges and labels, with only the members ChartActivity calls, under the names it calls.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    public final ArrayList<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
    public final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
    public float labelsSize = 10f, titleSize = 12f, axisTitleSize = 10f, pointSize = 3f;
    public int labelsColor = Color.DKGRAY, axesColor = Color.GRAY, backgroundColor = Color.WHITE;
    public int xLabels = 5, yLabels = 5;
    public double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
    public double[] panLimits, zoomLimits;
    public int[] margins = {20, 30, 10, 20};
    public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.RIGHT;
    public String chartTitle = "", yTitle = "", xTitle = "";
    public Locale dateLocale;
    public boolean applyBackground, showGrid, showLabels, showAxes, clipToRange, showMarkers;

    /** Sets the text size of the axis labels. */
    public void d(float size) {
        labelsSize = size;
    }

    /** Sets the text size of the chart title. */
    public void a(float size) {
        titleSize = size;
    }

    /** Sets the text size of the axis titles. */
    public void b(float size) {
        axisTitleSize = size;
    }

    /** Sets the radius of the points. */
    public void e(float size) {
        pointSize = size;
    }

    /** Paints the background colour set with p(int). */
    public void p() {
        applyBackground = true;
    }

    public void p(int color) {
        backgroundColor = color;
    }

    /** Draws grid lines at the labels. */
    public void ab() {
        showGrid = true;
    }

    /** Draws the axis labels. */
    public void f() {
        showLabels = true;
    }

    /** Draws the axis lines. */
    public void X() {
        showAxes = true;
    }

    /** Leaves out points outside the x range. */
    public void L() {
        clipToRange = true;
    }

    /** Draws the marker series (periods, months, predictions) as bands and ticks. */
    public void m() {
        showMarkers = true;
    }

    /** Sets the colour of the labels. */
    public void c(int color) {
        labelsColor = color;
    }

    /** Sets the colour of the axes and grid. */
    public void b(int color) {
        axesColor = color;
    }

    /** Sets how many x labels are drawn. */
    public void m(int count) {
        xLabels = count;
    }

    /** Sets how many y labels are drawn. */
    public void o(int count) {
        yLabels = count;
    }

    public void a(double min) {
        xMin = min;
    }

    public void b(double max) {
        xMax = max;
    }

    public void c(double min) {
        yMin = min;
    }

    public void d(double max) {
        yMax = max;
    }

    /** Margins: top, left, bottom, right. */
    public void a(int[] margins) {
        this.margins = margins;
    }

    /** Limits of the shown range: x min, x max, y min, y max. */
    public void a(double[] limits) {
        panLimits = limits;
    }

    /** A second set of limits of the shown range, applied as a(double[]). */
    public void b(double[] limits) {
        zoomLimits = limits;
    }

    public void a(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void b(Paint.Align align) {
        yLabelsAlign = align;
    }

    /** Sets the chart title. */
    public void a(String title) {
        chartTitle = title;
    }

    /** Sets the y axis title. */
    public void b(String title) {
        yTitle = title;
    }

    /** Sets the x axis title. */
    public void c(String title) {
        xTitle = title;
    }

    /** Sets the locale of the date labels of a time chart. */
    public void a(Locale locale) {
        dateLocale = locale;
    }

    /** Puts a text label at x instead of a number. */
    public void a(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void a(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public XYSeriesRenderer a(int index) {
        return seriesRenderers.get(index);
    }

    public int c() {
        return seriesRenderers.size();
    }
}
