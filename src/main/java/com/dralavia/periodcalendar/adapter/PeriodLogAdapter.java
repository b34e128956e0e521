/*
 * Builds the rows of the period history list, one per PeriodCompat, each showing a start date, an
 * end date and a length column. Dates are formatted through the given DateUtil, using the locale
 * read from the configuration when the adapter is built. displayMode chooses how the end date and
 * length are derived, and highlightFirst treats row 0 as the current period. The setters only
 * change state, so callers must call notifyDataSetChanged to redraw the list.
 */
package com.dralavia.periodcalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.theme.ThemeManager;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import java.util.ArrayList;
import java.util.Locale;

public final class PeriodLogAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<PeriodCompat> periods;

    private Locale locale;

    private DateUtil helper;

    private int displayMode;
    /**
     * Applies only in mode 1 to row 0, which then shows no length and shows an end date only when
     * its menses length is non-negative.
     */
    private boolean highlightFirst;

    public PeriodLogAdapter(Context context,
                             DateUtil helper,
                             ArrayList<PeriodCompat> periods,
                             boolean highlightFirst, int displayPeriodMode) {
        this.context = context;
        this.locale = context.getResources().getConfiguration().locale;
        this.helper = helper;
        this.periods = periods;
        this.highlightFirst = highlightFirst;
        this.displayMode = displayPeriodMode;
    }

    public final void setPeriods(ArrayList<PeriodCompat> periods) {
        this.periods = periods;
    }

    public final ArrayList<PeriodCompat> getPeriods() {
        return periods;
    }

    // 加入显示周期模式
    public final void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public final void setHighlightFirst(boolean highlightFirst) {
        this.highlightFirst = highlightFirst;
    }

    @Override
    public final int getCount() {
        return periods.size();
    }

    @Override
    public final Object getItem(int position) {
        return periods.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the period's start value, so two periods with the same start share an id.
        return periods.get(position).getMenses_start();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no state carries
        // over from another row.
        final View v = ThemeManager.inflateThemeLayout(context,
                R.layout.log_list_item);
        TextView start_date = (TextView) v
                .findViewById(ThemeManager.getThemeResourceId(context,
                        R.id.menses_start));
        TextView end_date = (TextView) v.findViewById(ThemeManager
                .getThemeResourceId(context, R.id.menses_end));
        TextView period_lenth = (TextView) v.findViewById(ThemeManager
                .getThemeResourceId(context, R.id.period_length));
        PeriodCompat log = periods.get(position);
        start_date.setText(helper.formatDate(context, log.getMenses_start(), locale));
        // days may be negative: mode 1 uses its absolute value for rows other than the highlighted
        // one, while mode 2 uses it unchanged.
        int days = log.getMensesLengthOrZero(true);
        // Any mode other than 1, 2 or 3 leaves the end date and length as the layout was inflated.
        switch (this.displayMode) {
            // 正常显示
            case 1:
                period_lenth.setVisibility(View.VISIBLE);

                if (position == 0 && highlightFirst) {
                    // The check uses getMensesLengthOrZero(false), but the end date adds days from
                    // the true variant; e.g. with days 5 the end falls 5 days after the start.
                    if (log.getMensesLengthOrZero(false) >= 0) {
                        end_date.setText(helper.formatDate(
                                context,
                                helper.addDays(log.getMenses_start(), days),
                                locale));
                    } else {
                        end_date.setText("/");
                    }

                    period_lenth.setText("/");

                } else {
                    end_date.setText(helper.formatDate(
                            context,
                            helper.addDays(log.getMenses_start(),
                                    Math.abs(days)), locale));
                    period_lenth.setText(log.getPeriod_length() + "");
                }

                // Pregnancy rows override what was set above. When the menses length is
                // Integer.MAX_VALUE, the start column shows the pregnant label. Row 0 in pregnancy
                // mode then shows "/" for end and length; other rows end at the start plus
                // period_length minus 1, so a length of 280 ends 279 days after the start. Other
                // pregnancy rows keep their end date but show "/" for length.
                if (log.isPregnancy()) {
                    if (log.getMensesLengthOrZero(true) == Integer.MAX_VALUE) {
                        start_date.setText(context.getString(R.string.pregnant));
                        if (AppSettings.isPregnancyMode(context) && position == 0) {
                            end_date.setText("/");
                            period_lenth.setText("/");
                        } else {
                            end_date.setText(helper.formatDate(
                                    context,
                                    helper.addDays(log.getMenses_start(),
                                            log.getPeriod_length() - 1),
                                    locale));
                            period_lenth.setText(log.getPeriod_length() + "");
                        }
                    } else {
                        period_lenth.setText("/");
                    }

                }
                break;

            // 简约显示
            case 2:
                // Mode 2 hides the length column and ends at the start plus days; a negative days
                // value gives a date before the start.
                period_lenth.setVisibility(View.GONE);
                period_lenth.setText("/");
                end_date.setText(helper.formatDate(
                        context,
                        helper.addDays(log.getMenses_start(), days),
                        locale));
                break;

            // 顺延显示
            case 3:
                period_lenth.setVisibility(View.VISIBLE);
                // Mode 3 shows one more than period_length and ends period_length days after the
                // start, e.g. 28 shows 29 with the end 28 days after the start.
                period_lenth.setText((log.getPeriod_length() + 1) + "");
                end_date.setText(helper.formatDate(
                        context,
                        helper.addDays(log.getMenses_start(),
                                log.getPeriod_length()), locale));
                break;
        }
        return v;
    }
}
