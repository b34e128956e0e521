/*
 * Row data for a list item: title, subtitle, enabled flag and count, with both texts starting
 * empty.
 */
package com.dralavia.periodcalendar.model;

public final class ListItemInfo {
    private String title = "";
    private boolean enabled;
    private String subtitle = "";
    private int count;

    public final String getTitle() {
        // String.valueOf turns a null title into the text "null", so this getter never returns
        // null.
        return new StringBuilder(String.valueOf(title)).toString();
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        this.count = value;
    }
}
