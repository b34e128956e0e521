/*
 * Fixed colour constants exposed as static methods. Each call builds the value with Color.rgb, so
 * callers get the same packed colour, with full alpha, every time, and no shared state is kept.
 */
package com.dralavia.periodcalendar.view;

import android.graphics.Color;

public final class ColorPalette {
    public static int brownColor() {
        return Color.rgb(75, 51, 51);
    }
    public static int tealColor() {
        return Color.rgb(176, 211, 205);
    }
    public static int blueColor() {
        return Color.rgb(76, 108, 148);
    }
    public static int greenColor() {
        return Color.rgb(117, 221, 119);
    }
    public static int limeColor() {
        return Color.rgb(220, 230, 130);
    }
    public static int orangeColor() {
        return Color.rgb(254, 181, 70);
    }
    public static int redColor() {
        return Color.rgb(234, 68, 78);
    }
    public static int oliveColor() {
        return Color.rgb(148, 148, 76);
    }
}
