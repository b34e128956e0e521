/*
 * Mutable settings holder with plain getters and setters for texts, counters, mode, level and two
 * listener slots. Three flags only move one way: lock, markDone and deactivate push locked, done
 * and active away from their defaults, and no method sets them back, so an instance once locked,
 * done or deactivated stays so. Nothing here calls the listeners; they are only stored for callers
 * to fetch.
 */
package com.dralavia.periodcalendar.model;

public final class CalendarSettings {
    /**
     * Defaults are mode 0 and level 1, with all texts empty rather than null, so text getters give
     * non-null strings until a setter stores null.
     */
    private int mode = 0;
    private int offset;
    private String nameText = "";
    private String dataText = "";
    private String extraText = "";
    private boolean flag = false;
    private int level = 1;
    private boolean done = false;
    private boolean active = true;
    /**
     * Either listener stays null until set, so callers must check before invoking it.
     */
    private IntCallback intListener;
    private BoolIntCallback boolListener;
    private int index;
    private int count;
    private boolean locked = false;

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final IntCallback getIntListener() {
        return this.intListener;
    }

    public final void setIntListener(IntCallback value) {
        this.intListener = value;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void lock() {
        this.locked = true;
    }

    public final BoolIntCallback getBoolListener() {
        return this.boolListener;
    }

    public final void setBoolListener(BoolIntCallback value) {
        this.boolListener = value;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final String getNameText() {
        return this.nameText;
    }

    public final void setNameText(String value) {
        this.nameText = value;
    }

    public final String getDataText() {
        return this.dataText;
    }

    public final void setDataText(String value) {
        this.dataText = value;
    }

    public final boolean isFlag() {
        return this.flag;
    }

    public final void setFlag(boolean value) {
        this.flag = value;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    public final boolean isDone() {
        return this.done;
    }

    public final void markDone() {
        this.done = true;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void deactivate() {
        this.active = false;
    }

    public final String getExtraText() {
        return this.extraText;
    }

    public final void setExtraText(String value) {
        this.extraText = value;
    }
}
