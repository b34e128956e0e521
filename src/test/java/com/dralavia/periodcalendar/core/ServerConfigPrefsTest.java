package com.dralavia.periodcalendar.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigPrefsTest {

    @Test
    public void emptyCodeKeepsTheStoredOne() {
        Context context = RuntimeEnvironment.getApplication();
        ServerConfigPrefs.setImgAdCode(context, "A1");
        ServerConfigPrefs.setImgAdCode(context, "");
        assertEquals("A1", ServerConfigPrefs.getImgAdCode(context));
    }
}
