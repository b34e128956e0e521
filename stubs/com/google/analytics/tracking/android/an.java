// Plain stand-in for a Google Analytics v3 tracker, under the name the code uses: page views,
// events and exceptions are accepted and dropped.
package com.google.analytics.tracking.android;

public class an {
    public void a(String page) {
    }

    public void a(String category, String action, String label) {
    }

    public void a(String description, Throwable throwable, boolean fatal) {
    }

    public void a() {
    }
}
