/*
 * Callback interface delivering one boolean and one int together to a listener.
 */
package com.dralavia.periodcalendar.model;

public interface BoolIntCallback {
    void onBoolIntValue(boolean flag, int value);
}
