/*
 * Robolectric tests for the video help list, the forum web page and the gift page. The video test
 * follows list, topic list and player intent, then starts the player and calls its VideoView error
 * listener by hand to simulate a failed load. The forum tests read the URL last loaded into the
 * activity's web view for each Type extra. The gift test seeds the server-config preferences with
 * a JSON url before opening the page.
 */
package com.dralavia.periodcalendar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Video help, forum and gift pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void videoListOpensThePlayerWithTheChosenVideosUrls() {
        VideoHelpListActivity list = Robolectric.buildActivity(VideoHelpListActivity.class).setup().get();
        SettingsScreensTest.clickRow(list, R.string.set_backup);
        // The started intent is passed unchanged to the topic screen, so it sees the extras the
        // list set.
        Intent topics = shadowOf(list).getNextStartedActivity();
        AboutBackupVideoActivity backup = Robolectric.buildActivity(AboutBackupVideoActivity.class, topics).setup().get();
        SettingsScreensTest.clickRow(backup, R.string.how_to_backup_y);
        Intent player = shadowOf(backup).getNextStartedActivity();
        assertEquals(HelpWebviewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(R.string.how_to_backup_y, player.getIntExtra("title", 0));
        // The url extra is read as a serialized ArrayList of video addresses; only the first is
        // checked, and it must end in .mp4.
        ArrayList<String> urls = (ArrayList<String>) player.getSerializableExtra("url");
        assertTrue(urls.size() > 0 && urls.get(0).endsWith(".mp4"));

        // The videos are remote: the player reports the error and closes its progress dialog.
        HelpWebviewActivity activity = Robolectric.buildActivity(HelpWebviewActivity.class, player).setup().get();
        // The VideoView is read as the first child of video_layout, and its path must be the first
        // url of the list.
        VideoView video = (VideoView) ((RelativeLayout) activity.findViewById(R.id.video_layout)).getChildAt(0);
        assertEquals(urls.get(0), shadowOf(video).getVideoPath());
        // Passes a null MediaPlayer, so the listener must handle the error without using that
        // argument.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(app.getString(R.string.video_network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.progressDialog.isShowing());
    }

    @Test
    public void videoListsContactForHelpMailsTheDebugLog() throws Exception {
        VideoHelpListActivity list = Robolectric.buildActivity(VideoHelpListActivity.class).setup().get();
        SettingsScreensTest.clickRow(list, R.string.contact_for_help);
        Intent[] mail = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds; waitFor repeats the
        // check until an intent has been started.
        BackupJobsTest.waitFor(() -> (mail[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail[0].getAction());
        // dialog_loading must already be closed by the time the mail intent exists.
        assertTrue(!list.dialog_loading.isShowing());
    }

    private static String forumUrl(Intent intent) {
        // A new ForumActivity is built for each call, so every URL comes from a fresh setup with
        // that intent's extras.
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class, intent).setup().get();
        return shadowOf(forum.mWebView).getLastLoadedUrl();
    }

    @Test
    public void forumLoadsTheAddressOfItsType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumActivity.class);
        // The same Intent is reused; putExtra replaces the earlier Type, so each call sees only
        // its own type. Types 1, 3 and 4 give forum ids 8, 9 and 59, and type 6 loads the bare
        // site.
        assertEquals("http://forum.example/viewforum.php?f=8", forumUrl(intent.putExtra("Type", 1)));
        assertEquals("http://forum.example/viewforum.php?f=9", forumUrl(intent.putExtra("Type", 3)));
        assertEquals("http://forum.example/viewforum.php?f=59", forumUrl(intent.putExtra("Type", 4)));
        assertEquals("http://forum.example", forumUrl(intent.putExtra("Type", 6)));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void forumLanguageChoiceLoadsTheLanguagesForumAndIsRemembered() {
        // Under the Japanese locale, type 6 first shows a language dialog. Clicking the checkbox
        // row and then the first radio row loads the jp forum.
        Intent intent = new Intent(app, ForumActivity.class).putExtra("Type", 6);
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.checkbox_layout).performClick();
        dialog.findViewById(R.id.radio_layout_1).performClick();
        assertEquals("http://forum.example/jp", shadowOf(forum.mWebView).getLastLoadedUrl());
        // A second activity with the same intent goes straight to the jp forum, which shows the
        // choice outlives the first activity.
        assertEquals("http://forum.example/jp", forumUrl(intent));
    }

    @Test
    public void giftPageLoadsTheConfiguredAddress() {
        // commit writes synchronously, so the value is stored before GiftActivity reads it.
        // moreappCode holds JSON whose url field is the page address.
        ServerConfigPrefs.getPrefs(app).edit().putString("moreappCode", "{\"url\":\"http://gift.example/\"}").commit();
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        // The WebView is read as the first child of the webview container.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) gift.findViewById(R.id.webview)).getChildAt(0);
        assertEquals("http://gift.example/", shadowOf(web).getLastLoadedUrl());
    }
}
