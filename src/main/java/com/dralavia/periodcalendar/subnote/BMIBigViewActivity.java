/*
 * Shows a large BMI picture. The layout is inflated through the current theme, and a BMIBigView is
 * created in code, added to a container and given the BMI value passed by the caller. The back
 * button closes the screen through its own listener.
 */
package com.dralavia.periodcalendar.subnote;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseActivity;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.view.BMIBigView;

public class BMIBigViewActivity
extends BaseActivity {
    private BMIBigView bmiView;
    private ImageButton backButton;
    private LinearLayout bmiLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(ThemeManager.inflateThemeLayout(this, R.layout.bmi_big_view));
        this.backButton = (ImageButton)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.bt_back));
        this.bmiLayout = (LinearLayout)this.findViewById(ThemeManager.getThemeResourceId(this, R.id.bmi_big_view_layout));
        this.bmiView = new BMIBigView(this);
        // A size of -1 on both axes is MATCH_PARENT, so the view fills the container.
        this.bmiView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.bmiLayout.addView(this.bmiView);
        // A missing "bmiValue" extra gives 0.0.
        this.bmiView.setBmi(this.getIntent().getFloatExtra("bmiValue", 0.0f));
        this.bmiView.postInvalidate();
        this.initBaseViews();
        this.backButton.setOnClickListener(new BMIBigViewCloseListener(this));
    }

    @Override
    public final void setPageName() {
        this.pageName = "BMI\u5927\u56fe\u9875\u9762";
    }
}
