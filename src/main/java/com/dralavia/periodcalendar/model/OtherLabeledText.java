package com.dralavia.periodcalendar.model;

/**
 * Same shape as ExtendedLabeledText: one extra "" string.
 */
public final class OtherLabeledText extends LabeledText {
    public String extraText = "";
}
