/*
 * One day cell in a seven-column calendar grid, sized from the grid width, holding the Cell it
 * shows and the cached icon and background bitmaps used to draw it. Press and selection state
 * trigger a redraw, and parseSymptoms pulls symptom 24's value out of the day's note.
 */
package com.dralavia.periodcalendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.BitmapCache;
import com.dralavia.periodcalendar.model.Cell;

import java.util.StringTokenizer;

public class CalendarCell extends View {
    protected Context context;
    protected int cellWidth;
    protected int cellHeight;
    protected boolean selected;
    protected boolean pressed;
    protected int position;
    protected Cell cell;
    protected Paint paint;
    protected Matrix matrix;
    /**
     * Stays 0 until parseSymptoms finds symptom 24.
     */
    protected int symptomValue = 0;
    protected float textSize;
    protected int iconSize;
    protected int iconPadding;
    protected Bitmap fertileIcon;
    protected Bitmap ovulationIcon;
    protected Bitmap noteIcon;
    protected Bitmap pillIcon;
    protected Bitmap intimateIcon;
    protected Bitmap condomIcon;
    protected Bitmap selectorBackground;
    protected Bitmap todayBackground;
    protected Typeface typeface;
    protected Bitmap spottingIcon;

    /**
     * Shared setup for the Paint and Matrix used in drawing.
     */
    private CalendarCell(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
        matrix = new Matrix();
    }

    /**
     * The width is that of the whole grid; each cell gets one seventh of it.
     */
    public CalendarCell(Context context, Cell day, int width, int height) {
        this(context);
        cell = day;
        cellWidth = (width) / 7;


        // A height of exactly 320 forces a 28-pixel row; any other height gives a square cell.
        if (height == 320) {
            cellHeight = 28;
        } else {
            cellHeight = (width) / 7;
        }

        textSize = 18;
        // Icon size, padding and text size step up by width tier; for example, a width of 720
        // gives 10, 7 and 40, and anything over 1080 gives 14, 10 and 60.
        if (width <= 240) {
            iconSize = 2;
            iconPadding = 0;
            textSize = 13.5f;
        } else if (width <= 320) {
            iconSize = 3;
            iconPadding = 0;
            textSize = 18;
        } else if (width <= 480) {
            iconSize = 5;
            iconPadding = 0;
            textSize = 27;
        } else if (width <= 600) {
            iconSize = 8;
            iconPadding = 6;
            textSize = 30;
        } else if (width <= 640) {
            iconSize = 8;
            iconPadding = 6;
            textSize = 36;
        }else if (width <= 720) {
        	iconSize = 10;
        	iconPadding = 7;
        	textSize = 40;
        }else if (width <= 1080) {
            iconSize = 10;
            iconPadding = 8;
            textSize = 45;
        }  else {
            iconSize = 14;
            iconPadding = 10;
            textSize = 60;
        }
        // Bitmaps come from BitmapCache, so they are loaded by resource id rather than decoded in
        // this constructor.
        fertileIcon = BitmapCache.getBitmap(context, R.drawable.icon_fertile);
        ovulationIcon = BitmapCache.getBitmap(context, R.drawable.icon_ovulation);
        noteIcon = BitmapCache.getBitmap(context, R.drawable.icon_note);
        pillIcon = BitmapCache.getBitmap(context, R.drawable.icon_pill);
        intimateIcon = BitmapCache.getBitmap(context, R.drawable.icon_intimate);
        condomIcon = BitmapCache.getBitmap(context, R.drawable.icon_intimate_condom);
        selectorBackground = BitmapCache.getBitmap(context, R.drawable.cell_selector);
        todayBackground = BitmapCache.getBitmap(context, R.drawable.cell_today);
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        spottingIcon = BitmapCache.getBitmap(context, R.drawable.icon_spotting);

    }

    /**
     * Ignores the parent's constraints and always reports the fixed cell size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(cellWidth, cellHeight);
    }


    // 查找编号为24的症状并记录其值
    protected final void parseSymptoms() {
        // The symptoms string holds "#"-separated "id:value" tokens; for example, "3:1#24:2" sets
        // symptomValue to 2, and a null string leaves it unchanged.
        String symptoms = cell.getNote().getSymptoms();
        if (symptoms != null) {
            StringTokenizer nozzle = new StringTokenizer(symptoms, "#");
            while (nozzle.hasMoreElements()) {
                String token = nozzle.nextElement().toString();
                // The id is everything before the last colon; a token without a colon, or with a
                // non-numeric part, throws here.
                int symptomId = Integer.valueOf(token.substring(0, token.lastIndexOf(":")));
                if (symptomId == 24) {
                    symptomValue = Integer.valueOf(token.substring(token.lastIndexOf(":") + 1));
                    break;
                }
            }
        }
    }

    /**
     * Each state change invalidates the cell so it redraws with the new state.
     */
    public final void setPressedState(boolean t) {
        pressed = t;
        invalidate();
    }

    public final void select() {
        selected = true;
        invalidate();
    }

    public final void setPosition(int pos) {
        this.position = pos;
    }
}
