/*
 * Draws one day cell of the month grid in the default look. The constructor sets two text sizes
 * from the inherited textSize and builds an icon slot grid from the fertile icon's bitmap size.
 * onDraw reads the day's Cell, its NoteCompat and three AppSettings switches, then paints in
 * order: the cycle-position count, the flow background, the top and left borders, the pressed and
 * today overlays, status icons packed into slots from the top-left, a note icon in the
 * bottom-right corner, and last the day number. Each bitmap comes from BitmapCache and is reloaded
 * whenever its field is null or recycled.
 */
package com.dralavia.periodcalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.BitmapCache;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NoteCompat;

public class CalendarCellForDefault extends CalendarCell {

    /**
     * Backgrounds for a recorded menses day, chosen by symptomValue 0 to 4 in onDraw; each level
     * is a deeper red than the one before.
     */
    private final int flowColorLevel0 = Color.parseColor("#EA8F97");
    private final int flowColorLevel1 = Color.parseColor("#EE6D78");
    private final int flowColorLevel2 = Color.parseColor("#EC5C68");
    private final int flowColorLevel3 = Color.parseColor("#EB404E");
    private final int flowColorLevel4 = Color.parseColor("#E71123");
    /**
     * Background for a predicted menses day, used only while future periods are enabled in
     * AppSettings.
     */
    private final int predictedFlowColor = Color.parseColor("#FFC4CB");
    private final int dayNumberColor = Color.parseColor("#FF796145");
    /**
     * Colour of the small cycle-position count on non-menses days; the alpha byte 0x55 makes it
     * translucent.
     */
    private final int countTextColor = Color.parseColor("#55CC3300");
    /**
     * Set once in the constructor from the inherited textSize; both stay 0 until then.
     */
    private float countTextSize = 0;
    private float dayTextSize = 0;

    /**
     * Slot grid for the status icons, fixed at construction from the fertile icon's size; iconLeft
     * and iconTop turn a slot index into a position.
     */
    private int iconsPerRow;
    private int iconHeight;
    private int iconWidth;

    public CalendarCellForDefault(Context context, Cell cell, int cellWidth,
                                  int cellHeight) {
        super(context, cell, cellWidth, cellHeight);

        // The count is drawn at half the inherited textSize, so 24 gives 12, while the day number
        // keeps the full size.
        countTextSize = (float) textSize * 1f / 2f;
        dayTextSize = (float) textSize;

        // The fertile bitmap must be loaded here because its width and height set the slot size
        // that every icon below is placed by.
        if (fertileIcon == null || fertileIcon.isRecycled()) {
            fertileIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_fertile);
        }

        iconWidth = fertileIcon.getWidth();
        iconHeight = fertileIcon.getHeight();

        // Icons are laid out left to right in rows; the width available is the cell width less
        // padding on both sides. Example: 100 px cell, 4 px padding, 20 px icon gives (100 - 8) /
        // 20 = 4 icons per row. If the icon is wider than that space this is held at 1, so
        // icons stack one per row.
        iconsPerRow = Math.max(1, (this.cellWidth - 2 * iconPadding) / iconWidth);
    }

    /**
     * Column is the index modulo iconsPerRow, offset by iconPadding. Example: 4 per row, 20 px
     * icons, 4 px padding: index 5 is column 1, so left = 4 + 20 = 24.
     */
    private float iconLeft(int iconIndex) {
        return (iconPadding + (int) (iconIndex % iconsPerRow) * iconWidth);

    }

    /**
     * Row is the index divided by iconsPerRow, counted down from the top padding. With 4 per row
     * and 20 px icons, index 5 is row 1, so top = 4 + 20 = 24, while index 3 is still row 0 at 4.
     */
    private float iconTop(int iconIndex) {
        return (iconPadding + (int) (iconIndex / iconsPerRow) * iconHeight);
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

        // A cell with no Cell or with a day of zero or less is a blank filler; returning here
        // keeps every later step from dereferencing cell.
        if (cell == null || cell.getDay() <= 0) {
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(3.0F);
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
        // recorded days always get them.
        if (!cell.isPrediction() || isPredictionShow) {
            // Only the magnitude of position is printed, so -3 and 3 both show "3". The text is
            // right-aligned by subtracting its measured width and iconSize from the cell width,
            // with its baseline one text height down from the top.
            String count = String.valueOf(Math.abs(position));
            float countTextWidth = paint.measureText(count);

            // White is used on menses days so the count stays readable on the red background.
            if (cell.isMensesDay()) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(countTextColor);
            }
            if (position != 0) {
                canvas.drawText(count, cellWidth - countTextWidth - iconSize,
                        countTextSize, paint);
            }

            // draw background
            if (cell.isMensesDay()) {
                if (cell.isPrediction()) {
                    if (isPredictionShow) {
                        setBackgroundColor(predictedFlowColor);
                    }
                } else {
                    // A symptomValue outside 0 to 4 falls to the default case and leaves the
                    // background as it was.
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
        // Only the top and left edges are drawn, 3 px wide in light grey.
        paint.setStrokeWidth(3.0F);
        canvas.drawLine(0, 0, cellWidth, 0, paint);
        canvas.drawLine(0, 0, 0, cellHeight, paint);


        // draw clicking background
        if (pressed) {
            // The pressed and today images are stretched to the cell by scaling each axis on its
            // own, and are drawn before the icons and day number so those stay on top.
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
        // sets isDrawOv, which skips the fertile and ovulation-day icons below so the ovulation
        // bitmap is not shown twice.
        if (isFertileShow && inLastCycle && !cell.isPrediction() && note.getOvulationTest() > 0) {
            if (ovulationIcon == null || ovulationIcon.isRecycled()) {
                ovulationIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_ovulation);
            }
            if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                canvas.drawBitmap(ovulationIcon, iconLeft(row), iconTop(row),
                        paint);
                row++;
            }
            isDrawOv = true;
        }
        // Fertile
        if (isFertileShow && ((!cell.isPrediction() || isPredictionShow)) && !isDrawOv) {
            // Fertile and ovulation-day icons may both be drawn, one after the other, unless the
            // cell reports isPrenancy.
            if (cell.isFertile() && !cell.isPrenancy()) {
                if (fertileIcon == null || fertileIcon.isRecycled()) {
                    fertileIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_fertile);
                }
                if (fertileIcon != null && !fertileIcon.isRecycled()) {
                    canvas.drawBitmap(fertileIcon, iconLeft(row), iconTop(row),
                            paint);
                    row++;
                }
            }

            // ovulation Day
            if (cell.isOvulation() && !cell.isPrenancy()) {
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

        // intimate
        if (note.isIntimate() && isIntimateShow) {
            // A moods string beginning with "#" selects the condom icon; any other moods value
            // selects the plain intimate icon.
            if (note.getMoods().startsWith("#")) {
                if (condomIcon == null || condomIcon.isRecycled()) {
                    condomIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_intimate_condom);
                }
                if (condomIcon != null && !condomIcon.isRecycled()) {
                    canvas.drawBitmap(condomIcon, iconLeft(row),
                            iconTop(row), paint);
                    row++;
                }
            } else {
                if (intimateIcon == null || intimateIcon.isRecycled()) {
                    intimateIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_intimate);
                }
                if (intimateIcon != null && !intimateIcon.isRecycled()) {
                    canvas.drawBitmap(intimateIcon, iconLeft(row),
                            iconTop(row), paint);
                    row++;
                }
            }
        }

        // spotting
        if (!cell.isMensesDay() && symptomValue != 0) {
            if (spottingIcon == null || spottingIcon.isRecycled()) {
                spottingIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_spotting);
            }
            if (spottingIcon != null && !spottingIcon.isRecycled()) {
                canvas.drawBitmap(spottingIcon, iconLeft(row),
                        iconTop(row), paint);
                row++;
            }
        }

        //pill
        if (!note.joinPills().equals("")) {
            if (pillIcon == null || pillIcon.isRecycled()) {
                pillIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_pill);
            }
            if (pillIcon != null && !pillIcon.isRecycled()) {
                canvas.drawBitmap(pillIcon, iconLeft(row), iconTop(row),
                        paint);
            }

        }

        // note
        if ((!note.getMoods().equals("") && !note.getMoods().equals("#"))
                || !note.getSymptoms().equals("")
                || (note.getTemperature() != 0.0) || (note.getWeight() != 0.0)
                || !note.getNote().equals("") || (note.getOvulationTest() != 0)) {
            if (noteIcon == null || noteIcon.isRecycled()) {
                noteIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_note);
            }
            if (noteIcon != null && !noteIcon.isRecycled()) {
                canvas.drawBitmap(noteIcon, cellWidth - noteIcon.getWidth(),
                        cellHeight - noteIcon.getHeight(), paint);
            }
        }

        // draw number of date
        paint.setTypeface(typeface);
        paint.setTextSize(dayTextSize);
        // The day number is white on menses days unless the day is predicted while predictions are
        // hidden, matching whether a flow background was set above.
        if (cell.isMensesDay() && (!cell.isPrediction() || isPredictionShow)) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(dayNumberColor);
        }
        String day = String.valueOf(cell.getDay());
        // Drawn at the bottom-left with its baseline iconSize above the bottom edge, and last, so
        // it sits over anything painted there.
        canvas.drawText(day, iconSize, cellHeight - iconSize, paint);
    }

}
