/*
 * Draws one day cell of the month grid in the Holo look, following the same steps as the default
 * cell with a different layout. The count sits at the top-left, the day number at the top-right,
 * status icons fill slots from the bottom-left upward, and the pressed and today overlays are
 * painted last, over everything else. On recorded menses days several icons switch to "on" bitmap
 * variants, which the constructor loads from BitmapCache and onDraw reloads when a field is null
 * or recycled. The flow background colours, the AppSettings switches and the order in which icons
 * claim slots match the default cell.
 */
package com.dralavia.periodcalendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.BitmapCache;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NoteCompat;

public class CalendarCellForHolo extends CalendarCell {

    /**
     * Backgrounds for a recorded menses day, chosen by symptomValue 0 to 4; each level is a deeper
     * red.
     */
    private final int flowColorLevel0 = Color.parseColor("#EA8F97");
    private final int flowColorLevel1 = Color.parseColor("#EE6D78");
    private final int flowColorLevel2 = Color.parseColor("#EC5C68");
    private final int flowColorLevel3 = Color.parseColor("#EB404E");
    private final int flowColorLevel4 = Color.parseColor("#E71123");

    /**
     * Background for a predicted menses day, set only while future periods are enabled.
     */
    private final int predictedFlowColor = Color.parseColor("#FFC4CB");
    private final int dayNumberColor = Color.rgb(102, 102, 102); // #666666
    private final int countTextColor = Color.rgb(204, 204, 204); // #CCC
    private float countTextSize = 0;
    private float dayTextSize = 0;
    /**
     * "On" variants drawn instead of the plain icons on recorded menses days; the constructor
     * fills them and onDraw reloads any that are null or recycled.
     */
    private Bitmap fertileOnIcon;
    private Bitmap ovulationOnIcon;
    private Bitmap noteOnIcon;
    private Bitmap pillOnIcon;
    private Bitmap intimateOnIcon;
    private Bitmap condomOnIcon;
    private Bitmap spottingOnIcon;
    /**
     * Slot grid for the status icons, fixed at construction from the fertile icon's size and used
     * by iconLeft and iconTop.
     */
    private int iconsPerRow;
    private int iconHeight;
    private int iconWidth;

    public CalendarCellForHolo(Context context, Cell cell, int cellWidth,
                               int cellHeight) {
        super(context, cell, cellWidth, cellHeight);

        fertileOnIcon = BitmapCache.getBitmap(context, R.drawable.icon_fertile_on);
        ovulationOnIcon = BitmapCache.getBitmap(context, R.drawable.icon_ovulation_on);
        noteOnIcon = BitmapCache.getBitmap(context, R.drawable.icon_note_on);
        pillOnIcon = BitmapCache.getBitmap(context, R.drawable.icon_pill_on);
        intimateOnIcon = BitmapCache.getBitmap(context, R.drawable.icon_intimate_on);
        condomOnIcon = BitmapCache.getBitmap(context, R.drawable.icon_intimate_condom_on);
        spottingOnIcon = BitmapCache.getBitmap(context, R.drawable.icon_spotting_on);

        // Count text is 3/7 and the day number 3/4 of the inherited textSize; textSize 28 gives 12
        // and 21.
        countTextSize = (float) textSize * 3.0f / 7.0f;
        dayTextSize = (float) textSize * 3.0f / 4.0f;
        // The fertile bitmap must be loaded here because its size sets the slot size every icon is
        // placed by.
        if (fertileIcon == null || fertileIcon.isRecycled()) {
            fertileIcon = BitmapCache.getBitmap(context, R.drawable.icon_fertile);
        }

        iconWidth = fertileIcon.getWidth();
        iconHeight = fertileIcon.getHeight();

        // Same row-width calculation as the default cell. Example: 100 px cell, 4 px padding, 20
        // px icons gives 4 per row. An icon wider than the space is held at 1 per row.
        iconsPerRow = Math.max(1, (this.cellWidth - 2 * iconPadding) / iconWidth);
    }

    /**
     * Same column rule as the default cell: iconPadding plus column times iconWidth, with column =
     * index modulo iconsPerRow.
     */
    private float iconLeft(int iconIndex) {
        return (iconPadding + (int) (iconIndex % iconsPerRow) * iconWidth);
    }

    private float iconTop(int iconIndex) {
        // Rows stack upward from the bottom edge: top = cellHeight - iconPadding - iconHeight *
        // (row + 1). Example: 100 px cell, 4 px padding, 20 px icons, 4 per row: index 0 gives 76,
        // and index 4, on the second row, gives 56.
        return (cellHeight - iconPadding - iconHeight * ((int) (iconIndex / iconsPerRow) + 1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // reset
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        canvas.drawRect(0, 0, cellWidth, cellHeight, paint);

        boolean isFertileShow = AppSettings.isOvulationEnabled(context);
        boolean isPredictionShow = AppSettings.isFuturePeriodEnabled(context);
        boolean isIntimateShow = AppSettings.isIntercourseEnabled(context);

        // A missing Cell or a day of zero or less is a blank filler; it gets 1 px borders and
        // returns before anything reads cell.
        if (cell == null || cell.getDay() <= 0) {
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(1.0F);
            canvas.drawLine(0, 0, cellWidth, 0, paint);
            canvas.drawLine(0, 0, 0, cellHeight, paint);
            // no day in this cell: borders only
            return;
        }

        // Runs before the count and background steps, which read symptomValue.
        parseSymptoms();

        // draw number of day
        paint.setTextSize(countTextSize);
        // Predicted days get their count and background only while future periods are enabled;
        // recorded days always do.
        if (!cell.isPrediction() || isPredictionShow) {
            if (cell.isMensesDay()) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(countTextColor);
            }
            // The absolute position is printed at the top-left, x = iconSize, baseline
            // countTextSize + iconSize down; a position of 0 prints nothing.
            if (position != 0) {
                String count = String.valueOf(Math.abs(position));
                canvas.drawText(count, iconSize, countTextSize + iconSize, paint);
            }

            // draw background
            if (cell.isMensesDay()) {
                if (cell.isPrediction()) {
                    if (isPredictionShow) {
                        setBackgroundColor(predictedFlowColor);
                    }
                } else {
                    // A symptomValue outside 0 to 4 falls to the default case and leaves the
                    // background unchanged.
                    switch (symptomValue) {
                        case 0:
                            setBackgroundColor(flowColorLevel0);
                            break;

                        case 1:
                            setBackgroundColor(flowColorLevel1);
                            break;

                        case 2:
                            setBackgroundColor(flowColorLevel2);
                            break;

                        case 3:
                            setBackgroundColor(flowColorLevel3);
                            break;

                        case 4:
                            setBackgroundColor(flowColorLevel4);
                            break;

                        default:
                            break;
                    }
                }
            }
        }

        // draw borders
        paint.setColor(Color.LTGRAY);
        // Top and left edges only, 1 px wide here against 3 px in the default cell.
        paint.setStrokeWidth(1.0F);
        canvas.drawLine(0, 0, cellWidth, 0, paint);
        canvas.drawLine(0, 0, 0, cellHeight, paint);

        NoteCompat note = cell.getNote();
        // only days after the latest period start get the ovulation test icon
        boolean inLastCycle = false;
        // With an empty periods list inLastCycle stays false; otherwise the note's date is
        // compared with the menses start of the list's last entry.
        if (AppSettings.periods.size() > 0
                && cell.getNote().getDate() > AppSettings.periods.get(AppSettings.periods.size() - 1).getMenses_start()) {
            inLastCycle = true;
        }
        boolean isDrawOv = false;
        //ovulation test
        // predicted days get no ovulation test icon
        int row = 0;
        // A positive ovulation test on a recorded day in the last cycle takes the first slot and
        // sets isDrawOv, which skips the fertile and ovulation-day block below. The "on" variant
        // is used when the day is also a menses day.
        if (isFertileShow && inLastCycle && !cell.isPrediction() && note.getOvulationTest() > 0) {
            if (cell.isMensesDay() && !cell.isPrediction()) {
                if (ovulationOnIcon == null || ovulationOnIcon.isRecycled()) {
                    ovulationOnIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_ovulation_on);
                }
                if (ovulationOnIcon != null && !ovulationOnIcon.isRecycled()) {
                    canvas.drawBitmap(ovulationOnIcon, iconLeft(row), iconTop(row),
                            paint);
                    row++;
                }
            } else {
                if (ovulationIcon == null || ovulationIcon.isRecycled()) {
                    ovulationIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_ovulation);
                }
                if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                    canvas.drawBitmap(ovulationIcon, iconLeft(row), iconTop(row),
                            paint);
                    row++;
                }
            }
            isDrawOv = true;
        }

        // Fertile
        if (isFertileShow && ((!cell.isPrediction() || isPredictionShow)) && !isDrawOv) {
            if (cell.isFertile() && !cell.isPrenancy()) {
                // On a recorded menses day the "on" variant takes the same slot the plain icon
                // would have taken.
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    if (fertileOnIcon == null || fertileOnIcon.isRecycled()) {
                        fertileOnIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_fertile_on);
                    }
                    if (fertileOnIcon != null && !fertileOnIcon.isRecycled()) {
                        canvas.drawBitmap(fertileOnIcon, iconLeft(row), iconTop(row),
                                paint);
                        row++;
                    }
                } else {
                    if (fertileIcon == null || fertileIcon.isRecycled()) {
                        fertileIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_fertile);
                    }
                    if (fertileIcon != null && !fertileIcon.isRecycled()) {
                        canvas.drawBitmap(fertileIcon, iconLeft(row), iconTop(row),
                                paint);
                        row++;
                    }
                }
            }

            // ovulation Day
            if (cell.isOvulation() && !cell.isPrenancy()) {
                // The ovulation-day icon follows the fertile icon in the next slot and uses the
                // same rule for picking the "on" variant.
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    if (ovulationOnIcon == null || ovulationOnIcon.isRecycled()) {
                        ovulationOnIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_ovulation_on);
                    }
                    if (ovulationOnIcon != null && !ovulationOnIcon.isRecycled()) {
                        canvas.drawBitmap(ovulationOnIcon, iconLeft(row),
                                iconTop(row), paint);
                        row++;
                    }
                } else {
                    if (ovulationIcon == null || ovulationIcon.isRecycled()) {
                        ovulationIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_ovulation);
                    }
                    if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                        canvas.drawBitmap(ovulationIcon, iconLeft(row),
                                iconTop(row), paint);
                        row++;
                    }
                }

            }
        }

        // intimate
        if (note.isIntimate() && isIntimateShow) {
            // A moods string beginning with "#" selects the condom icon; any other moods value
            // selects the plain intimate icon.
            if (note.getMoods().startsWith("#")) {
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    if (condomOnIcon == null || condomOnIcon.isRecycled()) {
                        condomOnIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_intimate_condom_on);
                    }
                    if (condomOnIcon != null && !condomOnIcon.isRecycled()) {
                        canvas.drawBitmap(condomOnIcon, iconLeft(row),
                                iconTop(row), paint);
                        row++;
                    }
                } else {
                    if (condomIcon == null || condomIcon.isRecycled()) {
                        condomIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_intimate_condom);
                    }
                    if (condomIcon != null && !condomIcon.isRecycled()) {
                        canvas.drawBitmap(condomIcon, iconLeft(row),
                                iconTop(row), paint);
                        row++;
                    }
                }

            } else {
                if (cell.isMensesDay() && !cell.isPrediction()) {
                    if (intimateOnIcon == null || intimateOnIcon.isRecycled()) {
                        intimateOnIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_intimate_on);
                    }
                    if (intimateOnIcon != null && !intimateOnIcon.isRecycled()) {
                        // The left edge is computed inline with the same formula as iconLeft(row).
                        canvas.drawBitmap(intimateOnIcon, iconPadding + (int) (row % iconsPerRow) * iconWidth,
                                iconTop(row), paint);
                        row++;
                    }
                } else {
                    if (intimateIcon == null || intimateIcon.isRecycled()) {
                        intimateIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_intimate);
                    }
                    if (intimateIcon != null && !intimateIcon.isRecycled()) {
                        canvas.drawBitmap(intimateIcon, iconPadding + (int) (row % iconsPerRow) * iconWidth,
                                iconTop(row), paint);
                        row++;
                    }
                }

            }
        }

        // spotting
        if (!cell.isMensesDay() && symptomValue != 0) {
            if (cell.isMensesDay() && !cell.isPrediction()) {
                if (spottingOnIcon == null || spottingOnIcon.isRecycled()) {
                    spottingOnIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_spotting_on);
                }
                if (spottingOnIcon != null && !spottingOnIcon.isRecycled()) {
                    canvas.drawBitmap(spottingOnIcon, iconLeft(row),
                            iconTop(row), paint);
                    row++;
                }
            } else {
                if (spottingIcon == null || spottingIcon.isRecycled()) {
                    spottingIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_spotting);
                }
                if (spottingIcon != null && !spottingIcon.isRecycled()) {
                    canvas.drawBitmap(spottingIcon, iconLeft(row),
                            iconTop(row), paint);
                    row++;
                }
            }
        }

        //pill
        if (!note.joinPills().equals("")) {
            if (cell.isMensesDay() && !cell.isPrediction()) {
                if (pillOnIcon == null || pillOnIcon.isRecycled()) {
                    pillOnIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_pill_on);
                }
                if (pillOnIcon != null && !pillOnIcon.isRecycled()) {
                    canvas.drawBitmap(pillOnIcon, iconLeft(row), iconTop(row),
                            paint);
                }
            } else {
                if (pillIcon == null || pillIcon.isRecycled()) {
                    pillIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_pill);
                }
                if (pillIcon != null && !pillIcon.isRecycled()) {
                    canvas.drawBitmap(pillIcon, iconLeft(row), iconTop(row),
                            paint);
                }
            }
        }

        // note
        if ((!note.getMoods().equals("") && !note.getMoods().equals("#"))
                || !note.getSymptoms().equals("")
                || (note.getTemperature() != 0.0) || (note.getWeight() != 0.0)
                || !note.getNote().equals("") || (note.getOvulationTest() != 0)) {
            if (cell.isMensesDay()) {
                if (noteOnIcon == null || noteOnIcon.isRecycled()) {
                    noteOnIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_note_on);
                }
                if (noteOnIcon != null && !noteOnIcon.isRecycled()) {
                    canvas.drawBitmap(noteOnIcon, cellWidth - noteIcon.getWidth(),
                            cellHeight - noteOnIcon.getHeight(), paint);
                }
            } else {
                if (noteIcon == null || noteIcon.isRecycled()) {
                    noteIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_note);
                }
                if (noteIcon != null && !noteIcon.isRecycled()) {
                    canvas.drawBitmap(noteIcon, cellWidth - noteIcon.getWidth(),
                            cellHeight - noteIcon.getHeight(), paint);
                }
            }
        }

        // draw number of date
        paint.setTypeface(typeface);
        paint.setTextSize(dayTextSize);
        // White only on recorded menses days; a predicted menses day keeps the grey number even
        // when its pale background is shown.
        if (cell.isMensesDay() && !cell.isPrediction()) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(dayNumberColor);
        }
        String strDay = String.valueOf(cell.getDay());
        // The number is right-aligned by subtracting its measured width and iconSize from the cell
        // width, with its baseline at dayTextSize from the top. Example: 100 px cell, 30 px text,
        // 4 px iconSize puts it at x = 66.
        float textWidth = paint.measureText(strDay);
        canvas.drawText(strDay, cellWidth - textWidth - iconSize, dayTextSize,
                paint);

        // draw clicking background
        if (pressed) {
            if (selectorBackground == null || selectorBackground.isRecycled()) {
                selectorBackground = BitmapCache.getBitmap(getContext(), R.drawable.cell_selector);
            }
            if (selectorBackground != null && !selectorBackground.isRecycled()) {
                matrix.reset();
                matrix.setScale((float) cellWidth / selectorBackground.getWidth(),
                        (float) cellHeight / selectorBackground.getHeight());
                canvas.drawBitmap(selectorBackground, matrix, paint);
            }
        }

        // draw today
        if (selected) {
            if (todayBackground == null || todayBackground.isRecycled()) {
                todayBackground = BitmapCache.getBitmap(getContext(), R.drawable.cell_today);
            }
            if (todayBackground != null && !todayBackground.isRecycled()) {
                matrix.reset();
                matrix.setScale((float) cellWidth / todayBackground.getWidth(),
                        (float) cellHeight / todayBackground.getHeight());
                canvas.drawBitmap(todayBackground, matrix, paint);
            }
        }
    }

}
