/*
 * refreshLocalization applies the stored language and then re-reads every visible string from
 * resources, so the title, labels and credits all follow the chosen locale. onCreate calls it
 * after wiring the three click listeners, each of which receives the activity.
 */
package com.dralavia.periodcalendar.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;
import com.dralavia.periodcalendar.core.AppConfig;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.util.LocaleUtils;

/**
 * Shows the chosen language and its translators, re-applies the language, and leads to the
 * translation corrections. Ten taps on the translators toggle debug mode.
 */
public class LocalizationActivity extends BaseSettingActivity {
    /**
     * Package-visible counter for the taps on the translators, starting at zero with each new
     * activity.
     */
    int tapCount = 0;
    private TextView languageText;
    private TextView translatorsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_localization);
        initActionBar();
        languageText = (TextView) findViewById(R.id.language_name);
        translatorsText = (TextView) findViewById(R.id.translators);
        findViewById(R.id.refresh).setOnClickListener(new LocalizationRefreshClickListener(this));
        findViewById(R.id.help_correct).setOnClickListener(new LocalizationHelpClickListener(this));
        translatorsText.setOnClickListener(new LocalizationDebugToggleClickListener(this));
        refreshLocalization();
    }

    final void refreshLocalization() {
        int language = AppSettings.getLanguage(this);
        // The returned locale is kept in the inherited locale field and is used below when the
        // language index has no configured name.
        locale = LocaleUtils.setLocale(this, language);
        setTitleText(getString(R.string.localization));
        String[] languages = AppConfig.getInstance().languages;
        // An index outside the configured names, e.g. -1 or one past the end, falls back to the
        // locale's own name for its language.
        languageText.setText(language >= 0 && language < languages.length
                ? languages[language] : locale.getDisplayLanguage(locale));
        // The heading comes first, then each credit on its own line.
        StringBuilder credits = new StringBuilder(getString(R.string.translators));
        for (String credit : AppConfig.getInstance().translatorCredits) {
            credits.append("\n").append(credit);
        }
        translatorsText.setText(credits.toString());
        ((TextView) findViewById(R.id.refresh)).setText(getString(R.string.localization_refresh));
        ((TextView) findViewById(R.id.help_correct)).setText(getString(R.string.help_us_correction));
    }

    @Override
    public final void setPageName() {
        pageName = "本地化页面";
    }
}
