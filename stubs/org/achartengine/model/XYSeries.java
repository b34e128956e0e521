// Replacement for achartengine's XYSeries (not served by any registry): an ordered list of (x, y)
// points, with only the members ChartActivity calls and the readers the chart view draws from.
package org.achartengine.model;

import java.util.ArrayList;

public class XYSeries {
    private final String title;
    private final ArrayList<double[]> points = new ArrayList<double[]>();

    public XYSeries(String title) {
        this.title = title;
    }

    /** Adds a point. */
    public void a(double x, double y) {
        points.add(new double[]{x, y});
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
