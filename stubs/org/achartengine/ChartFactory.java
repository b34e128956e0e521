// Replacement for achartengine's ChartFactory (not served by any registry): builds the chart views
// ChartActivity adds to its layout.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    /** A time chart: x values are dates in ms, labelled with the given pattern (default d/M). */
    public static View a(Context context, XYMultipleSeriesDataset dataset,
                         XYMultipleSeriesRenderer renderer, String format) {
        return new GraphicalView(context, dataset, renderer, format.equals("") ? "d/M" : format);
    }

    /** A line chart with numeric x values (or the renderer's text labels). */
    public static View a(Context context, XYMultipleSeriesDataset dataset,
                         XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, dataset, renderer, null);
    }
}
