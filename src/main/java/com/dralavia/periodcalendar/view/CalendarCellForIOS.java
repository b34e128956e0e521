/*
 * Draws one day cell of the month view. It paints, in order: a filled circle for menstrual days, a
 * small cycle-position number, a grid of status icons, a note icon, the day number and a selection
 * ring. Later steps paint over earlier ones. The constructor derives text sizes from the inherited
 * textSize and sizes the icon grid from the fertile icon's bitmap. onDraw reads the display
 * toggles from AppSettings on each draw, and one running index gives each grid icon the next free
 * slot. Missing or recycled bitmaps are refetched from BitmapCache.
 */
package com.dralavia.periodcalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.BitmapCache;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NoteCompat;

public class CalendarCellForIOS extends CalendarCell {
    /**
     * Flow colours for recorded menstrual days, chosen in onDraw by symptomValue 0 to 4.
     */
    private final int flowColor0 = Color.parseColor("#EA8F97");
    private final int flowColor1 = Color.parseColor("#EE6D78");
    private final int flowColor2 = Color.parseColor("#EC5C68");
    private final int flowColor3 = Color.parseColor("#EB404E");
    private final int flowColor4 = Color.parseColor("#E71123");
    private final int predictionColor = Color.parseColor("#FFC4CB");
    private final int grayTextColor = Color.rgb(102, 102, 102);
    private final int mensesTextColor = Color.rgb(238, 79, 111);
    private final int ovulationRingColor = Color.rgb(90, 106, 250);
    private final int markRingColor = Color.rgb(238, 176, 79);
    private float smallTextSize = 0;
    private float circleRadius = 0;
    private int iconWidth;
    private int iconHeight;
    private int iconsPerRow;

    public CalendarCellForIOS(Context context, Cell c, int position, int symptomValue) {
        super(context, c, position, symptomValue);
        // Both sizes scale with the inherited textSize; for example textSize 28 gives
        // smallTextSize 12 and circleRadius 21.
        smallTextSize = textSize * 3.0F / 7.0F;
        circleRadius = textSize * 3.0F / 4.0F;
        // The icon grid is sized from this bitmap, so it must be loaded before its width and
        // height are read below. Every grid icon is then stepped by these dimensions.
        if (fertileIcon == null || fertileIcon.isRecycled()) {
            fertileIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_fertile);
        }
        iconWidth = fertileIcon.getWidth();
        iconHeight = fertileIcon.getHeight();
        // Integer division, so a partial column is dropped; if the cell is narrower than two
        // paddings plus one icon this is held at 1, so icons stack one per row.
        iconsPerRow = Math.max(1, (cellWidth - iconPadding * 2) / iconWidth);
    }

    /**
     * The column is index modulo iconsPerRow; with 3 per row, index 4 falls in column 1, one icon
     * width right of the padding.
     */
    private float iconX(int index) {
        return iconPadding + index % iconsPerRow * iconWidth;
    }

    // icon rows are stacked upwards from the bottom of the cell
    private float iconY(int index) {
        // The row is index divided by iconsPerRow; index 4 with 3 per row is row 1, so its top
        // sits two icon heights above the bottom padding.
        return cellHeight - iconPadding - (index / iconsPerRow + 1) * iconHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        canvas.drawRect(0, 0, cellWidth, cellHeight, paint);

        boolean showOvulation = AppSettings.isOvulationEnabled(context);
        boolean showPrediction = AppSettings.isFuturePeriodEnabled(context);
        boolean showIntimate = AppSettings.isIntercourseEnabled(context);

        // Blank cells, with no model or a day of zero or less, get only the top divider and skip
        // every other step.
        if (cell == null || cell.getDay() <= 0) {
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(1);
            canvas.drawLine(0, 0, cellWidth, 0, paint);
            return;
        }

        parseSymptoms();
        if (cell.isMensesDay()) {
            if (cell.isPrediction()) {
                if(showPrediction){
                    paint.setColor(predictionColor);
                    // The centre sits circleRadius + iconSize from the top, leaving an iconSize
                    // strip above the circle; the selection ring later reuses this centre.
                    canvas.drawCircle(cellWidth / 2, circleRadius + iconSize, circleRadius, paint);
                }
            } else {
                // There is no default branch: a symptomValue outside 0 to 4 draws no circle for a
                // recorded day.
                switch (symptomValue) {
                    case 0:
                        paint.setColor(flowColor0);
                        canvas.drawCircle(cellWidth / 2, circleRadius + iconSize, circleRadius, paint);
                        break;
                    case 1:
                        paint.setColor(flowColor1);
                        canvas.drawCircle(cellWidth / 2, circleRadius + iconSize, circleRadius, paint);
                        break;
                    case 2:
                        paint.setColor(flowColor2);
                        canvas.drawCircle(cellWidth / 2, circleRadius + iconSize, circleRadius, paint);
                        break;
                    case 3:
                        paint.setColor(flowColor3);
                        canvas.drawCircle(cellWidth / 2, circleRadius + iconSize, circleRadius, paint);
                        break;
                    case 4:
                        paint.setColor(flowColor4);
                        canvas.drawCircle(cellWidth / 2, circleRadius + iconSize, circleRadius, paint);
                        break;
                }
            }
        }

        NoteCompat note = this.cell.getNote();

        paint.setTextSize(smallTextSize);

        // The position number is hidden for predicted cells when predictions are off, and for
        // position 0. Its sign is dropped, so -3 prints 3. It is right-aligned with an iconSize
        // margin, and its baseline at smallTextSize keeps it in the top strip.
        if (!cell.isPrediction() || showPrediction) {
            if (cell.isMensesDay()) {
                paint.setColor(mensesTextColor);
            } else {
                paint.setColor(grayTextColor);
            }

            if (position != 0) {
                String posText = String.valueOf(Math.abs(position));
                float textWidth = paint.measureText(posText);
                canvas.drawText(posText, cellWidth - textWidth
                        - iconSize, smallTextSize, paint);
            }
        }
        // top line
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(1);
        canvas.drawLine(0, 0, cellWidth, 0, paint);

        // A cell counts as before the current period when no periods are stored, or when its note
        // date is not after the start of the last entry in AppSettings.periods. For example, a
        // last start of 100 with note date 100 gives true, and 101 gives false.
        int mense_length = AppSettings.periods.size();
        boolean isBeforeCurrentMenses = false;
        if (mense_length > 0) {
            if (!(this.cell.getNote().getDate() > AppSettings.periods.get(mense_length - 1).getMenses_start())) {
                isBeforeCurrentMenses = true;
            }
        } else {
            isBeforeCurrentMenses = true;
        }

        // Counts icons placed in the grid. Every icon below reads it for its slot and advances it,
        // so drawing order sets slot order.
        int ovulationIndex = 0;
        boolean showTestIcon = false;
        // A positive ovulation test is shown only on days after the latest period start that are
        // not predicted.
        if (showOvulation && !isBeforeCurrentMenses && !cell.isPrediction() && note.getOvulationTest() > 0) {
            if (ovulationIcon == null || ovulationIcon.isRecycled()) {
                ovulationIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_ovulation);
            }
            if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                canvas.drawBitmap(ovulationIcon, iconX(ovulationIndex), iconY(ovulationIndex), paint);
                ovulationIndex++;
            }
            // Set even if the bitmap could not be loaded, so the fertile and ovulation icons below
            // are still suppressed.
            showTestIcon = true;
        }
        if (showOvulation && (!cell.isPrediction() || showPrediction)) {
            if (!showTestIcon) {
                // Fertile and ovulation icons may both appear, taking two slots, and each is
                // skipped when isPrenancy is true.
                if (cell.isFertile() && !cell.isPrenancy()) {
                    if (fertileIcon == null || fertileIcon.isRecycled()) {
                        fertileIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_fertile);
                    }
                    if (fertileIcon != null && !fertileIcon.isRecycled()) {
                        canvas.drawBitmap(fertileIcon, iconX(ovulationIndex), iconY(ovulationIndex), paint);
                        ovulationIndex++;
                    }

                }

                if (cell.isOvulation() && !cell.isPrenancy()) {
                    if (ovulationIcon == null || ovulationIcon.isRecycled()) {
                        ovulationIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_ovulation);
                    }
                    if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                        canvas.drawBitmap(ovulationIcon, iconX(ovulationIndex), iconY(ovulationIndex), paint);
                        ovulationIndex++;
                    }
                }
            }
        }

        if (note.isIntimate() && showIntimate) {
        	// A moods string starting with "#" selects the condom variant of the intimate icon.
        	if (note.getMoods().startsWith("#")) {
        		if(condomIcon == null || condomIcon.isRecycled()) {
        			condomIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_intimate_condom);
        		}
        		if (condomIcon != null && !condomIcon.isRecycled()) {
                    canvas.drawBitmap(condomIcon, iconX(ovulationIndex), iconY(ovulationIndex), paint);
                    ovulationIndex++;
                }        		
        	}
        	else {
        		if(intimateIcon == null || intimateIcon.isRecycled()) {
                    intimateIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_intimate);
                }
                if (intimateIcon != null && !intimateIcon.isRecycled()) {
                    canvas.drawBitmap(intimateIcon, iconPadding + ovulationIndex % iconsPerRow * iconWidth, iconY(ovulationIndex), paint);
                    ovulationIndex++;
                }
        	}
        }

        // spotting
        if (!cell.isMensesDay() && symptomValue != 0) {
        	if(spottingIcon == null || spottingIcon.isRecycled()) {
        		spottingIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_spotting);
        	}
            if (spottingIcon != null && !spottingIcon.isRecycled()) {
                canvas.drawBitmap(spottingIcon, iconX(ovulationIndex), iconY(ovulationIndex), paint);
                ovulationIndex++;
            }        	
        }

        // The pill icon is the last grid icon, so the index is not advanced after it.
        if (!(note.joinPills().equals(""))) {
            if (pillIcon == null || pillIcon.isRecycled()) {
                pillIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_pill);
            }
            if (pillIcon != null && !pillIcon.isRecycled()) {
                canvas.drawBitmap(pillIcon, iconX(ovulationIndex), iconY(ovulationIndex), paint);
            }
        }

        // bottom right
        if (((!(note.getMoods().equals(""))) && (!(note.getMoods().equals("#")))) ||
                !(note.getSymptoms().equals("")) ||
                !(note.getTemperature() == 0) ||
                !(note.getWeight() == 0) ||
                !(note.getNote().equals("")) ||
                !(note.getOvulationTest() == 0)) {

            // The note icon sits flush in the bottom-right corner, outside the grid. It shows when
            // any note field is set; a moods value of just "#" does not count.
            if (noteIcon == null || noteIcon.isRecycled()) {
                noteIcon = BitmapCache.getBitmap(getContext(), R.drawable.icon_note);
            }
            if (noteIcon != null && !noteIcon.isRecycled()) {
                canvas.drawBitmap(noteIcon, cellWidth - noteIcon.getWidth(),
                        cellHeight - noteIcon.getHeight(), paint);
            }
        }

        // center top
        paint.setTypeface(typeface);
        // The day number uses circleRadius as its text size. It is white only on recorded
        // menstrual days, where it sits on the filled circle, and gray otherwise, including
        // predicted days.
        paint.setTextSize(circleRadius);
        if(cell.isMensesDay() && !cell.isPrediction()){
            paint.setColor(Color.WHITE);
        }else{
            paint.setColor(grayTextColor);
        }
        String day = String.valueOf(cell.getDay());
        float textWidth = paint.measureText(day);
        // Centred by subtracting half the measured width; the baseline is circleRadius plus the
        // measured width of "8".
        canvas.drawText(day, cellWidth / 2 - textWidth / 2, circleRadius + paint.measureText("8"), paint);

        // mark
        if (this.selected) {
            // Selected wins over pressed. The ring of radius circleRadius + 1 and stroke 2 traces
            // the fill circle's edge. Style and stroke width go back to FILL and 1 afterwards
            // because the same paint is reused on the next draw.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(ovulationRingColor);
            paint.setStrokeWidth(2);
            canvas.drawCircle(cellWidth / 2, circleRadius + iconSize, circleRadius + 1, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
        } else if (this.pressed) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(markRingColor);
            paint.setStrokeWidth(2);
            canvas.drawCircle(cellWidth / 2, circleRadius + iconSize, circleRadius + 1, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
        }

    }
}
