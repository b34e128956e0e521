/*
 * Robolectric tests that the help list starts each guide screen, and that each guide's bottom and
 * top previous/next buttons page through its texts in order. The page text comes from a
 * depth-first walk of content_layout that joins every TextView's text with newlines. walk then
 * clicks a sequence of button ids and checks after each click that the expected resource string
 * appears. Matching is by substring, so a page passes if the expected string appears anywhere in
 * its joined text.
 */
package com.dralavia.periodcalendar.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ovula.traking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each guide's previous and next buttons show the page their listener names. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGuidePagingTest {

    /**
     * Resolves an expected text from the app's string resources under the test's configuration.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * A TextView is not descended into, and views that are neither a TextView nor a ViewGroup add
     * nothing. Buttons and EditTexts extend TextView, so their text is collected too when they sit
     * inside the walked layout.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        // If content_layout is missing, findViewById gives null and collect adds nothing, because
        // null is an instance of neither type. Every contains check then fails with an empty
        // message.
        collect(activity.findViewById(R.id.content_layout), out);
        return out.toString();
    }

    /** Starts on the first page, then clicks steps[i] and expects texts[i + 1]. */
    private static void walk(Activity activity, String[] texts, int[] steps) {
        // The assertion message is the whole shown text, so a failure prints what the page
        // actually held.
        assertTrue(shown(activity), shown(activity).contains(texts[0]));
        // texts must have exactly one more entry than steps: texts[0] is the starting page and
        // texts[i + 1] is the page after click i.
        for (int i = 0; i < steps.length; i++) {
            View button = activity.findViewById(steps[i]);
            // performClick returns true only when a click listener ran, so a visible button with
            // no listener also fails. The visibility check short-circuits first, so a hidden
            // button is never clicked.
            assertTrue("step " + i, button.getVisibility() == View.VISIBLE && button.performClick());
            assertTrue("step " + i + ": " + shown(activity), shown(activity).contains(texts[i + 1]));
        }
    }

    /**
     * The bottom and top pairs of paging buttons; the walks below mix them to check that both
     * pairs page alike.
     */
    private static final int NEXT = R.id.method_next, PRE = R.id.method_pre,
            TOP_NEXT = R.id.method_top_next, TOP_PRE = R.id.method_top_pre;

    @Test
    public void helpListOpensEachGuide() {
        Activity list = Robolectric.buildActivity(HelpListActivity.class).setup().get();
        Object[][] rows = {{R.string.how_to_change_phone, HowSwitchActivity.class},
                {R.string.setting_qa_y, HowToUseGDActivity.class}, {R.string.how_to_backup_u, HowRestoreActivity.class},
                {R.string.setting_qa_a, HowToEditActivity.class}, {R.string.setting_qa_e, HowToAdjustActivity.class},
                {R.string.legend, com.dralavia.periodcalendar.LegendActivity.class},
                {R.string.setting_qa_l, HowToSeeActivity.class}, {R.string.setting_qa_t, HowToHideActivity.class}};
        for (Object[] row : rows) {
            // nextStarted consumes the oldest started intent, so each row's click is matched
            // against its own launch rather than an earlier one.
            SettingsScreensTest.clickRow(list, (Integer) row[0]);
            assertTrue(((Class<?>) row[1]).getName().equals(SettingsScreensTest.nextStarted(list)));
        }
    }

    @Test
    public void howSwitchPagesThroughFourMethods() {
        String m1 = str(R.string.how_to_switch_method_1), m2 = str(R.string.how_to_switch_method_2),
                m3 = str(R.string.how_to_switch_method_3), m4 = str(R.string.how_to_switch_method_4);
        // Trace: one bottom and two top next clicks reach page 4, three top previous clicks return
        // to page 1, then the bottom buttons repeat the round trip. That is 12 clicks and 13
        // expected pages.
        walk(Robolectric.buildActivity(HowSwitchActivity.class).setup().get(),
                new String[]{m1, m2, m3, m4, m3, m2, m1, m2, m3, m4, m3, m2, m1},
                new int[]{NEXT, TOP_NEXT, TOP_NEXT, TOP_PRE, TOP_PRE, TOP_PRE, NEXT, NEXT, NEXT, PRE, PRE, PRE});
    }

    @Test
    public void howBackupPagesThroughDriveCloudEmailLocal() {
        String gd = str(R.string.how_to_backup_gd), cloud = str(R.string.how_to_backup_cloud),
                email = str(R.string.how_to_backup_email), local = str(R.string.how_to_backup_local);
        walk(Robolectric.buildActivity(HowBackupActivity.class).setup().get(),
                new String[]{gd, cloud, email, local, email, cloud, gd, cloud, email, local, email, cloud, gd},
                new int[]{NEXT, TOP_NEXT, TOP_NEXT, TOP_PRE, TOP_PRE, TOP_PRE, NEXT, NEXT, NEXT, PRE, PRE, PRE});
    }

    @Test
    public void howRestorePagesThroughDriveEmailLocalAndStandsAloneForEmail() {
        String gd = str(R.string.how_to_restore_gd), local = str(R.string.how_to_restore_local);
        // The email page text is how_to_backup_v formatted with the Gmail title, the same string
        // checked in the single-page case below.
        String email = RuntimeEnvironment.getApplication().getString(R.string.how_to_backup_v,
                str(R.string.backup_gmail_title));
        // Restore has three pages, so eight clicks take gd, email, local and back, twice over.
        walk(Robolectric.buildActivity(HowRestoreActivity.class).setup().get(),
                new String[]{gd, email, local, email, gd, email, local, email, gd},
                new int[]{NEXT, TOP_NEXT, TOP_PRE, TOP_PRE, NEXT, NEXT, PRE, PRE});

        // Extra type 2 opens only the email page, and all four paging buttons must then be GONE,
        // not merely invisible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HowRestoreActivity.class)
                .putExtra("type", 2);
        Activity emailOnly = Robolectric.buildActivity(HowRestoreActivity.class, intent).setup().get();
        assertTrue(shown(emailOnly).contains(email));
        for (int id : new int[]{NEXT, PRE, TOP_NEXT, TOP_PRE}) {
            assertTrue(emailOnly.findViewById(id).getVisibility() == View.GONE);
        }
    }

    @Test
    public void howToUseDrivePagesBetweenBackupAndRestore() {
        String backup = str(R.string.how_to_use_gd_backup), restore = str(R.string.how_to_use_gd_restore);
        // A two-page guide: next and previous toggle between backup and restore, and the top
        // previous button also steps back from the second page.
        walk(Robolectric.buildActivity(HowToUseGDActivity.class).setup().get(),
                new String[]{backup, restore, backup, restore, backup},
                new int[]{NEXT, TOP_PRE, NEXT, PRE});
    }
}
