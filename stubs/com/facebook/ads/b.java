// Plain stand-in for the Facebook Audience Network load error; a() is its error code.
package com.facebook.ads;

public class b {
    public static final int NO_FILL = 1001;
    private final int code;

    public b(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
