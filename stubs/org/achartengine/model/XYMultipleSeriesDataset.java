// Replacement for achartengine's XYMultipleSeriesDataset (not served by any registry): the series
// ChartActivity hands over, each in its role: d values, b recorded periods (y 1 start, 2 end),
// c first day of each month, a predictions (1 period start, 2 or 4 fertile start, 3 fertile end).
package org.achartengine.model;

public class XYMultipleSeriesDataset {
    private XYSeries values;
    private XYSeries periods;
    private XYSeries months;
    private XYSeries predictions;
    private boolean decimalValues;

    /** Sets the value series (weights or temperatures). */
    public void d(XYSeries series) {
        values = series;
    }

    /** Sets the recorded periods: y 1 marks a start, y 2 the day after its end. */
    public void b(XYSeries series) {
        periods = series;
    }

    /** Sets the month markers: one point on the first day of each month. */
    public void c(XYSeries series) {
        months = series;
    }

    /** Sets the predictions (may be null): y 1 predicted start, 2 or 4 fertile start, 3 fertile end. */
    public void a(XYSeries series) {
        predictions = series;
    }

    /** Marks the values as fractional (temperatures): labels get one decimal. */
    public void b() {
        decimalValues = true;
    }

    public XYSeries getValues() {
        return values;
    }

    public XYSeries getPeriods() {
        return periods;
    }

    public XYSeries getMonths() {
        return months;
    }

    public XYSeries getPredictions() {
        return predictions;
    }

    public boolean hasDecimalValues() {
        return decimalValues;
    }
}
