// Replacement for achartengine's XYSeriesRenderer (not served by any registry): how one series is
// drawn, with only the setters ChartActivity calls.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    public int color = Color.BLUE;
    public PointStyle pointStyle;
    public boolean fillPoints;
    public float lineWidth = 1f;

    /** Sets the line and point colour. */
    public void a(int color) {
        this.color = color;
    }

    /** Sets the point style; without one only the line is drawn. */
    public void a(PointStyle style) {
        pointStyle = style;
    }

    /** Fills the points instead of drawing their outline. */
    public void n() {
        fillPoints = true;
    }

    /** Sets the line width. */
    public void a(float width) {
        lineWidth = width;
    }
}
