/*
 * Callback with no arguments, run when an action has completed.
 */
package com.dralavia.periodcalendar.dialog;

public interface OnActionDoneListener {

    void onComplete();
}
