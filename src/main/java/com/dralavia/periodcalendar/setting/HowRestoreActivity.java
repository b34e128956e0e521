/*
 * Shows restore instructions chosen by the "type" extra. Type 1, which is also the default when
 * the extra is missing, shows the layout from createGdView, and type 2 shows
 * createEmailView(false); any other value adds no content and sets no title. As in the backup
 * screen, every builder resets the shared view fields before inflating, so they always refer to
 * the latest layout. createEmailView also fills its first instruction text from a formatted
 * string.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;

public class HowRestoreActivity extends BaseSettingActivity {
    ScrollView scrollView;
    LinearLayout contentLayout;

    View methodView;

    LinearLayout methodTopPre;
    LinearLayout methodTopNext;
    LinearLayout methodPre;
    LinearLayout methodNext;
    /**
     * Text of the first email instruction; only createEmailView looks it up, and the other
     * builders leave it null.
     */
    TextView restoreText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_how_to_restore);
        scrollView = (ScrollView) this.findViewById(R.id.scrollview);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        initActionBar();

        // HelpListActivity sends 2 here; a missing extra gives 1.
        int type = this.getIntent().getIntExtra("type", 1);

        switch (type) {
            case 1:
                setTitleText(getString(R.string.legend_title));
                contentLayout.addView(createGdView());
                break;
            case 2:
                setTitleText(getString(R.string.how_to_backup_u));
                // Passing false hides all four navigation rows of the email layout.
                contentLayout.addView(createEmailView(false));
                break;
        }
    }

    /**
     * Only the bottom pair of rows is used: the previous row is hidden, and the next row gets the
     * first listener.
     */
    final View createGdView() {
        methodView = null;
        methodTopPre = null;
        methodTopNext = null;
        methodPre = null;
        methodNext = null;
        restoreText = null;

        methodView = LayoutInflater.from(this).inflate(
                R.layout.setting_how_to_restore_gd, null);
        methodPre = (LinearLayout) methodView.findViewById(R.id.method_pre);
        methodNext = (LinearLayout) methodView.findViewById(R.id.method_next);
        methodPre.setVisibility(View.INVISIBLE);
        methodNext.setOnClickListener(new HowRestoreFirstTabListener(this));

        return methodView;
    }

    /**
     * When isOnline is true, all four rows are wired to listeners. When it is false, the rows are
     * removed with GONE, which, unlike INVISIBLE, frees their space so the text closes up.
     */
    View createEmailView(boolean isOnline) {
        methodView = null;
        methodTopPre = null;
        methodTopNext = null;
        methodPre = null;
        methodNext = null;
        restoreText = null;

        methodView = LayoutInflater.from(this).inflate(
                R.layout.setting_how_to_restore_email, null);
        methodTopPre = (LinearLayout) methodView
                .findViewById(R.id.method_top_pre);
        methodTopNext = (LinearLayout) methodView
                .findViewById(R.id.method_top_next);
        methodPre = (LinearLayout) methodView.findViewById(R.id.method_pre);
        methodNext = (LinearLayout) methodView.findViewById(R.id.method_next);

        restoreText = (TextView) methodView
                .findViewById(R.id.how_to_restore_text_1);
        // how_to_backup_v is a format string, and the resolved backup_gmail_title is supplied as
        // its argument.
        restoreText.setText(getString(R.string.how_to_backup_v,
                getString(R.string.backup_gmail_title)));
        if (isOnline) {
            methodTopPre.setOnClickListener(new HowRestoreSecondTabListener(this));
            methodTopNext.setOnClickListener(new HowRestoreThirdTabListener(this));
            methodPre.setOnClickListener(new HowRestoreFourthTabListener(this));
            methodNext.setOnClickListener(new HowRestoreFifthTabListener(this));
        } else {
            methodTopPre.setVisibility(View.GONE);
            methodTopNext.setVisibility(View.GONE);
            methodPre.setVisibility(View.GONE);
            methodNext.setVisibility(View.GONE);
        }
        return methodView;
    }

    /**
     * The two previous rows are active, and the two next rows are INVISIBLE, keeping their space.
     */
    View createLocalView() {
        methodView = null;
        methodTopPre = null;
        methodTopNext = null;
        methodPre = null;
        methodNext = null;
        restoreText = null;

        methodView = LayoutInflater.from(this).inflate(
                R.layout.setting_how_to_restore_local, null);
        methodTopPre = (LinearLayout) methodView
                .findViewById(R.id.method_top_pre);
        methodTopNext = (LinearLayout) methodView
                .findViewById(R.id.method_top_next);
        methodPre = (LinearLayout) methodView.findViewById(R.id.method_pre);
        methodNext = (LinearLayout) methodView.findViewById(R.id.method_next);
        methodTopPre.setOnClickListener(new HowRestoreSixthTabListener(this));
        methodTopNext.setVisibility(View.INVISIBLE);
        methodPre.setOnClickListener(new HowRestoreSeventhTabListener(this));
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
        pageName = "帮助-如何恢复";
    }
}
