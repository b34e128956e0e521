/*
 * LabeledText variant adding a third public text field, empty by default.
 */
package com.dralavia.periodcalendar.model;

public final class ExtendedLabeledText extends LabeledText {
    public String extraText = "";
}
