/*
 * Runs AutoCheckUpdateConfigService against a local AdConfigServer and checks that UpdateChecker
 * shows or withholds its prompt based on the config the service stored. Setup points ad_server_url
 * in the config prefs at the server; each test runs the service once, then calls showUpdateDialog
 * on a plain activity.
 */
package com.dralavia.periodcalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;

import com.dralavia.periodcalendar.core.ServerConfigPrefs;
import com.dralavia.periodcalendar.dialog.UpdateChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowService;

import server.ads.AdConfigServer;

import static org.robolectric.Shadows.shadowOf;
import static com.dralavia.periodcalendar.setting.BackupJobsTest.waitFor;

/** The update check: the service fetches the server config, and the stored config drives the prompt. */
@RunWith(RobolectricTestRunner.class)
public class CoreUiUpdateCheckTest {
    private AdConfigServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown.
        server = new AdConfigServer(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit() writes synchronously, so the URL is stored before the service starts.
        ServerConfigPrefs.getPrefs(activity).edit().putString("ad_server_url", server.url()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void runUpdateCheck() throws InterruptedException {
        ServiceController<AutoCheckUpdateConfigService> controller =
                Robolectric.buildService(AutoCheckUpdateConfigService.class).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        // Waits until the service stops itself, after its fetch.
        waitFor(service::isStoppedBySelf);
        // Each run makes exactly one request to the server.
        assertEquals(1, server.requests());
    }

    @Test
    public void updateTypeOneShowsThePromptWithItsText() throws Exception {
        server.setAnswer("{\"version\":1,\"show\":0,\"update\":{\"package\":\"com.example.newer\",\"type\":1,"
                + "\"update_ver\":2,\"url_market\":\"http://play.google.com/store/apps/details?id=com.example.newer\","
                + "\"info\":\"Version 2 is out\"},\"ad_type\":1}");
        runUpdateCheck();
        // The answer's ad_type is in the prefs, so the service saved the config.
        assertEquals(1, ServerConfigPrefs.getPrefs(activity).getInt("ad_type", 0));

        new UpdateChecker().showUpdateDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The prompt's message is the update's info text.
        assertEquals("Version 2 is out", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void emptyAnswerShowsNoPrompt() throws Exception {
        runUpdateCheck();
        new UpdateChecker().showUpdateDialog(activity);
        // No answer was set on the server, and no dialog follows.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
