/*
 * Shows backup instructions by inflating one of four instruction layouts into the scroll view's
 * content layout; onCreate adds only the layout made by createGdView. Each builder clears the
 * shared view fields, inflates its own layout, looks up the navigation rows it uses and wires
 * click listeners that receive this activity. As a result, the fields always describe the most
 * recently built view. The back key finishes the screen.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;

public class HowBackupActivity extends BaseSettingActivity {

    ScrollView scrollView;
    LinearLayout contentLayout;

    /**
     * Root of the most recently inflated instruction layout; every create method replaces it.
     */
    View methodView;

    /**
     * Navigation rows of the current layout; any row a builder does not look up stays null after
     * that builder's reset.
     */
    LinearLayout methodTopPre;
    LinearLayout methodTopNext;
    LinearLayout methodPre;
    LinearLayout methodNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_how_to_backup);
        scrollView = (ScrollView) this.findViewById(R.id.scrollview);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        initActionBar();
        setTitleText(getString(R.string.legend_title));
        // The inflated view is returned without a parent, so it is attached here.
        contentLayout.addView(createGdView());

    }

    /**
     * Called from onCreate. Only the bottom pair of rows is looked up, so methodTopPre and
     * methodTopNext stay null; the previous row is hidden and the next row gets the first
     * listener.
     */
    final View createGdView() {
        methodView = null;
        methodTopPre = null;
        methodTopNext = null;
        methodPre = null;
        methodNext = null;

        methodView = LayoutInflater.from(this).inflate(
                R.layout.setting_how_to_backup_gd, null);
        methodPre = (LinearLayout) methodView.findViewById(R.id.method_pre);
        methodNext = (LinearLayout) methodView.findViewById(R.id.method_next);
        // INVISIBLE keeps the row's space in the layout, so the next row does not shift.
        methodPre.setVisibility(View.INVISIBLE);
        methodNext.setOnClickListener(new HowBackupFirstTabListener(this));

        return methodView;
    }

    /**
     * Wires all four navigation rows, each to its own listener object.
     */
    View createCloudView() {
        methodView = null;
        methodTopPre = null;
        methodTopNext = null;
        methodPre = null;
        methodNext = null;

        methodView = LayoutInflater.from(this).inflate(
                R.layout.setting_how_to_backup_cloud, null);
        methodTopPre = (LinearLayout) methodView.findViewById(R.id.method_top_pre);
        methodTopNext = (LinearLayout) methodView.findViewById(R.id.method_top_next);
        methodPre = (LinearLayout) methodView.findViewById(R.id.method_pre);
        methodNext = (LinearLayout) methodView.findViewById(R.id.method_next);
        methodTopPre.setOnClickListener(new HowBackupFourthTabListener(this));
        methodTopNext.setOnClickListener(new HowBackupFifthTabListener(this));
        methodPre.setOnClickListener(new HowBackupSixthTabListener(this));
        methodNext.setOnClickListener(new HowBackupSeventhTabListener(this));

        return methodView;
    }

    /**
     * Same pattern as createCloudView, but with the email layout and its own four listeners.
     */
    View createEmailView() {
        methodView = null;
        methodTopPre = null;
        methodTopNext = null;
        methodPre = null;
        methodNext = null;

        methodView = LayoutInflater.from(this).inflate(
                R.layout.setting_how_to_backup_email, null);
        methodTopPre = (LinearLayout) methodView.findViewById(R.id.method_top_pre);
        methodTopNext = (LinearLayout) methodView.findViewById(R.id.method_top_next);
        methodPre = (LinearLayout) methodView.findViewById(R.id.method_pre);
        methodNext = (LinearLayout) methodView.findViewById(R.id.method_next);
        methodTopPre.setOnClickListener(new HowBackupEighthTabListener(this));
        methodTopNext.setOnClickListener(new HowBackupNinthTabListener(this));
        methodPre.setOnClickListener(new HowBackupTenthTabListener(this));
        methodNext.setOnClickListener(new HowBackupEleventhTabListener(this));

        return methodView;
    }

    /**
     * Only the two previous rows are active; both next rows are made INVISIBLE, which keeps their
     * layout space.
     */
    View createLocalView() {
        methodView = null;
        methodTopPre = null;
        methodTopNext = null;
        methodPre = null;
        methodNext = null;

        methodView = LayoutInflater.from(this).inflate(
                R.layout.setting_how_to_backup_local, null);
        methodTopPre = (LinearLayout) methodView.findViewById(R.id.method_top_pre);
        methodTopNext = (LinearLayout) methodView.findViewById(R.id.method_top_next);
        methodPre = (LinearLayout) methodView.findViewById(R.id.method_pre);
        methodNext = (LinearLayout) methodView.findViewById(R.id.method_next);
        methodTopPre.setOnClickListener(new HowBackupSecondTabListener(this));
        methodTopNext.setVisibility(View.INVISIBLE);
        methodPre.setOnClickListener(new HowBackupThirdTabListener(this));
        methodNext.setVisibility(View.INVISIBLE);

        return methodView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and finishes the screen; any other key goes to the base class.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public final void setPageName() {
        pageName = "帮助-如何备份";
    }
}
