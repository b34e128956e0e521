/*
 * Plain pair of public text fields, both starting empty instead of null.
 */
package com.dralavia.periodcalendar.model;

public class LabeledText {
    public String firstText = "";
    public String secondText = "";
}
