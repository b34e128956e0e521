/*
 * Raises the edit dialog's day count by one per click, up to a bound that depends on where the
 * entry sits in the list. Below the bound, the count and its unit word are rewritten. Once the
 * bound is reached, an alert offers re-entry through RestartEditDialogListener and the edit dialog
 * is dismissed. For later entries, the bound is the day gap from this start to the next later
 * entry, skipping a pregnancy's companion row. A pregnancy at position 1 uses getPeriodLength on a
 * new PeriodCompat, and position 0 uses the entry's own period_length.
 */
package com.dralavia.periodcalendar.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

final class UpClickListener implements View.OnClickListener {
    final PeriodEditDialog dialog;

    UpClickListener(PeriodEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Bound for the count; each branch below fills it before the comparison.
        int newPeriodLength = 0;
        if (dialog.position != 0) {
            long previousStart;
            if (!dialog.period.isPregnancy()) {
                previousStart = ((PeriodCompat) dialog.periodList.getPeriods().get(dialog.position - 1)).getMenses_start();
                // mensesStart follows the date picker, so moving the start changes this bound
                // before any save.
                newPeriodLength = AppSettings.dateUtil.daysBetween(dialog.mensesStart, previousStart);
                // The comparison is strict, so the count stops at the bound itself: with a bound
                // of 28, a count of 27 becomes 28, and a count of 28 opens the alert instead.
                if (dialog.dayCount < newPeriodLength) {
                    // The new count lives only in the dialog fields until UpdateClickListener
                    // saves it.
                    dialog.dayCount++;
                    dialog.countView.setText(String.valueOf(dialog.dayCount));
                    // Czech shows day for 1, days for 2 to 4 and days_2 for 0 or 5 and up; other
                    // languages show day up to 1 and days above. Every branch returns, so the
                    // alert code runs only once the bound is reached.
                    if (dialog.dayCount <= 1) {
                        if (dialog.language.equals("cs")) {
                            if (dialog.dayCount == 0) {
                                dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                                return;
                            } else {
                                dialog.unitView.setText(dialog.context.getString(R.string.day));
                                return;
                            }
                        }
                        dialog.unitView.setText(dialog.context.getString(R.string.day));
                        return;
                    } else if (dialog.language.equals("cs")) {
                        if (dialog.dayCount < 2 || dialog.dayCount > 4) {
                            dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                            return;
                        } else {
                            dialog.unitView.setText(dialog.context.getString(R.string.days));
                            return;
                        }
                    } else {
                        dialog.unitView.setText(dialog.context.getString(R.string.days));
                        return;
                    }
                }
                // The alert is built on the activity context, so it stays up after the edit dialog
                // is dismissed below.
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
                builder.setTitle(dialog.context.getString(R.string.tip));
                builder.setMessage(dialog.context.getString(R.string.period_input_end_date_too_long));
                builder.setPositiveButton(dialog.context.getString(R.string.re_enter), new RestartEditDialogListener(dialog));
                // Cancel has no listener and only closes the alert; the edit dialog is already
                // gone, so the unsaved count is dropped.
                builder.setNegativeButton(dialog.context.getString(R.string.cancel), null);
                builder.create().show();
                dialog.dismiss();
            } else if (dialog.position > 1) {
                previousStart = ((PeriodCompat) dialog.periodList.getPeriods().get(dialog.position - 2)).getMenses_start();
                newPeriodLength = AppSettings.dateUtil.daysBetween(dialog.mensesStart, previousStart);
                if (dialog.dayCount < newPeriodLength) {
                    dialog.dayCount++;
                    dialog.countView.setText(String.valueOf(dialog.dayCount));
                    if (dialog.dayCount <= 1) {
                        if (dialog.language.equals("cs")) {
                            if (dialog.dayCount == 0) {
                                dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                                return;
                            } else {
                                dialog.unitView.setText(dialog.context.getString(R.string.day));
                                return;
                            }
                        }
                        dialog.unitView.setText(dialog.context.getString(R.string.day));
                        return;
                    } else if (dialog.language.equals("cs")) {
                        if (dialog.dayCount < 2 || dialog.dayCount > 4) {
                            dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                            return;
                        } else {
                            dialog.unitView.setText(dialog.context.getString(R.string.days));
                            return;
                        }
                    } else {
                        dialog.unitView.setText(dialog.context.getString(R.string.days));
                        return;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
                builder.setTitle(dialog.context.getString(R.string.tip));
                builder.setMessage(dialog.context.getString(R.string.period_input_end_date_too_long));
                builder.setPositiveButton(dialog.context.getString(R.string.re_enter), new RestartEditDialogListener(dialog));
                builder.setNegativeButton(dialog.context.getString(R.string.cancel), null);
                builder.create().show();
                dialog.dismiss();
            } else {
                // A pregnancy at position 1 has no entry two places up, so its bound comes from
                // getPeriodLength on a newly created PeriodCompat rather than from a neighbour.
                PeriodCompat periodCompat = new PeriodCompat();
                newPeriodLength = AppSettings.dateUtil.getPeriodLength(dialog.context, periodCompat);
                if (dialog.dayCount < newPeriodLength) {
                    dialog.dayCount++;
                    dialog.countView.setText(String.valueOf(dialog.dayCount));
                    if (dialog.dayCount <= 1) {
                        if (dialog.language.equals("cs")) {
                            if (dialog.dayCount == 0) {
                                dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                                return;
                            } else {
                                dialog.unitView.setText(dialog.context.getString(R.string.day));
                                return;
                            }
                        }
                        dialog.unitView.setText(dialog.context.getString(R.string.day));
                        return;
                    } else if (dialog.language.equals("cs")) {
                        if (dialog.dayCount < 2 || dialog.dayCount > 4) {
                            dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                            return;
                        } else {
                            dialog.unitView.setText(dialog.context.getString(R.string.days));
                            return;
                        }
                    } else {
                        dialog.unitView.setText(dialog.context.getString(R.string.days));
                        return;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
                builder.setTitle(dialog.context.getString(R.string.tip));
                builder.setMessage(dialog.context.getString(R.string.period_input_end_date_too_long));
                builder.setPositiveButton(dialog.context.getString(R.string.re_enter), new RestartEditDialogListener(dialog));
                builder.setNegativeButton(dialog.context.getString(R.string.cancel), null);
                builder.create().show();
                dialog.dismiss();
            }
        } else {
            // The newest entry has no later neighbour, so its stored period_length caps the count:
            // with period_length 5, the count can rise from 4 to 5, and the next click opens the
            // alert.
            newPeriodLength = ((PeriodCompat) dialog.periodList.getPeriods().get(dialog.position)).getPeriod_length();
            if (dialog.dayCount < newPeriodLength) {
                dialog.dayCount++;
                dialog.countView.setText(String.valueOf(dialog.dayCount));
                if (dialog.dayCount <= 1) {
                    if (dialog.language.equals("cs")) {
                        if (dialog.dayCount == 0) {
                            dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                            return;
                        } else {
                            dialog.unitView.setText(dialog.context.getString(R.string.day));
                            return;
                        }
                    }
                    dialog.unitView.setText(dialog.context.getString(R.string.day));
                    return;
                } else if (dialog.language.equals("cs")) {
                    if (dialog.dayCount < 2 || dialog.dayCount > 4) {
                        dialog.unitView.setText(dialog.context.getString(R.string.days_2));
                        return;
                    } else {
                        dialog.unitView.setText(dialog.context.getString(R.string.days));
                        return;
                    }
                } else {
                    dialog.unitView.setText(dialog.context.getString(R.string.days));
                    return;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
            builder.setTitle(dialog.context.getString(R.string.tip));
            builder.setMessage(dialog.context.getString(R.string.period_input_end_date_too_long));
            builder.setPositiveButton(dialog.context.getString(R.string.re_enter), new RestartEditDialogListener(dialog));
            builder.setNegativeButton(dialog.context.getString(R.string.cancel), null);
            builder.create().show();
            dialog.dismiss();
        }
    }
}
