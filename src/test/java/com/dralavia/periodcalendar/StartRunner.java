/*
 * Runs the app's start as a single Robolectric test that prints what it reaches instead of
 * asserting. It resolves the manifest's launcher activity, builds each activity through setup,
 * idles the main looper and follows the next started intent until none is left. The last
 * activity's window texts, and those of a showing dialog, are printed by a depth-first walk over
 * visible views. The screen, with the dialog drawn over it, is then rendered into a PNG. NATIVE
 * graphics mode makes drawing produce real pixels, and the qualifiers fix the screen size and
 * density.
 */
package com.dralavia.periodcalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the manifest's launcher through create/start/resume, follows the
 * activities it starts to the screen that stays, prints the texts on that screen (and on a dialog
 * over it) and writes its picture to target/start.png. Run with
 * mvn -B test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // get(0) takes the first resolved launcher activity; if none resolves, it throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent intent = new Intent(launcher).setClassName(app, info.activityInfo.name);
        Activity activity = null;
        // The loop stops when the last activity started nothing, or started an intent without an
        // explicit component. activity then holds that last activity.
        while (intent != null && intent.getComponent() != null) {
            System.out.println("start: " + intent.getComponent().getClassName());
            // The class named in the intent is loaded by reflection and must be an Activity
            // subclass.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // idle runs queued main-thread work, so an activity that starts the next one from a
            // posted task is followed too.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("screen of " + activity.getClass().getSimpleName() + ":");
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed and drawn; the latest dialog may already
        // have been dismissed.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("dialog:");
            printTexts(dialogView);
        }
        // The bitmap matches the decor view's laid-out size: 360x640 dp at xhdpi, a scale of 2,
        // gives 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialogView != null) {
            // The dialog is drawn centred over the screen, as the window manager shows it.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
                    (screen.getHeight() - dialogView.getHeight()) / 2f);
            // For example, on a 720x1280 screen a 600x400 dialog is shifted by (60, 440) before it
            // is drawn.
            dialogView.draw(canvas);
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed. Subclasses of TextView, such as Button, are printed as
        // well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
