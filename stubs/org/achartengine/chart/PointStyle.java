// Stand-in for achartengine (not served by any registry): the point style ChartActivity picks.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
