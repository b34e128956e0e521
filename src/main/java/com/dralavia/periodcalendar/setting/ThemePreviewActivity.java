/*
 * Shows a preview picture of one skin, named by the "package_name" extra, and applies it on
 * request. Two listener classes, each given this activity, are attached to the image and the apply
 * button. applyTheme stores the package name through ThemeManager and closes with RESULT_OK for
 * the caller. An empty name selects the built-in look without asking ThemeManager whether it can
 * be applied.
 */
package com.dralavia.periodcalendar.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.util.AnalyticsTracker;

/**
 * 主题预览页面
 */
public class ThemePreviewActivity extends BaseSettingActivity {

    private ImageView previewImage;
    private Button applyButton;
    /**
     * Starts empty, but onCreate replaces it with the value of the extra.
     */
    String packageName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_theme_preview);
        previewImage = (ImageView) findViewById(R.id.skin_pic);
        applyButton = (Button) findViewById(R.id.apply);

        Intent intent = getIntent();
        packageName = intent.getStringExtra("package_name");
        initActionBar();
        setTitleText(getString(R.string.preview_skin));

        try {
            Drawable preview = ThemeManager.getPreviewDrawable(this, packageName);
            previewImage.setImageDrawable(preview);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        previewImage.setOnClickListener(new ThemePreviewButtonClickListener(this));
        applyButton.setOnClickListener(new ThemePreviewSecondButtonClickListener(this));
    }

    // Switches to the previewed skin; an empty package name means the built-in one.
    static void applyTheme(ThemePreviewActivity activity) {
        AnalyticsTracker.trackEvent(activity, activity.pageName, "切换皮肤",
                activity.packageName.replace("com.dralavia.periodcalendar.skin.", ""));
        if (activity.packageName.equals("")) {
            ThemeManager.setThemePackageName(activity, "");
            activity.setResult(RESULT_OK);
            activity.finish();
        } else if (ThemeManager.canApplyTheme(activity, activity.packageName)) {
            ThemeManager.setThemePackageName(activity, activity.packageName);
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

    @Override
	public final void setPageName() {
		pageName = "皮肤预览页面";
	}
}
