/*
 * Callback interface delivering a single int value to a listener.
 */
package com.dralavia.periodcalendar.model;

public interface IntCallback {
    void onIntValue(int value);
}
