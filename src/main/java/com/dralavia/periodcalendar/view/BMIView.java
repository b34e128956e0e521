/*
 * Draws a horizontal BMI bar of six coloured segments, with a unit label above it, threshold
 * numbers below, a category name and a marker showing the rounded BMI value. onMeasure computes
 * the segment x-ranges, creates every Paint and works out the total height; onDraw then moves
 * cursorY down through the label, bar, scale and category rows. setBmi rounds the value, picks the
 * level that selects the segment and the category, and schedules a redraw. onDraw depends on the
 * paints and segment positions from onMeasure, so it needs a measure pass first.
 */
package com.dralavia.periodcalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ovula.traking.R;

import java.math.BigDecimal;

public class BMIView extends View {
    private Paint valuePaint;
    private Paint scalePaint;
    private Paint categoryPaint;
    private Paint labelPaint;

   
    
    /**
     * The total measured height, accumulated in onMeasure and reused as the height of the
     * background fill.
     */
    private float viewHeight;
    // 标签偏移（距离顶部）
    private float labelY  = 0;
    // BMI等级
    private final int levelSeverelyUnderweight = 0;
    private final int levelUnderweight  = 1;
    private final int levelHealthy  = 2;
    private final int levelOverweight  = 3;
    private final int levelModerateObese  = 4;
    private final int levelSevereObese  = 5;

    
    
    private String lowestLabel = "Very severely underweight";
    private String[] categoryLabels = {"Severely underweight", "Underweight", "healthy weight", "Overweight", "Moderately obese", "Severely obese"};
    private String highestLabel = "Very severely obese";
    // BMI等级分段
    private final float[] thresholds = {
            15.0f, 16f, 18.5f, 25f, 30f, 35f, 40f
    };

    private final String[] thresholdTexts = new String[]{
            "15", "16", "18.5", "25", "30", "35", "40"
    };

    // BMI等级颜色
    private int[] segmentColors;

    // 保留一位小数的BMI
    private float bmi = 0f;
    // 当前绘制位置的Y坐标
    private float cursorY = 0f;

    
    
    // BMI当前所属等级
    private int level = 0;
    private float density;
    
    // View的宽度
    private int viewWidth;
    /**
     * Six pairs of [left, right] x-coordinates, one per segment, at indices 2i and 2i + 1.
     */
    private float[] segmentX = new float[12];
    // 色块间距
    private float stepWidth;
    // BMI色条高度
    private float barHeight;
    /**
     * Each of the five gaps between segments is 0.9% of the width.
     */
    private float gapRatio = 0.009f;

    // 绘制所需文案
    private String unitLabel = "BMI(kg/m2)";
 // 自定义颜色
    private String labelColor = "";
    /**
     * Hex colour strings for Color.parseColor; null or empty falls back to the defaults in
     * onMeasure and onDraw.
     */
    private String scaleColor = "";
    private String valueColor = "";
    private String canvasColor = "";
    // 自定义文字大小
    private float labelTextSize;
    private float scaleTextSize;
    private float categoryTextSize;
    private float valueTextSize;

    
    // BMI指示标的宽度
    private float dotRadius;
    // 指示标超出色条的距离
    private float dotSpacing;
    // 标尺距离顶部的大小
    private float extraHeight;

    public BMIView(Context context) {
        super(context);
        initResources(context);
    }

    public BMIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    /**
     * Replaces the English label defaults with localised strings; segmentColors must be set here
     * because onMeasure reads its length.
     */
    private void initResources(Context c) {
    	density = c.getResources().getDisplayMetrics().density;
        unitLabel = c.getString(R.string.bmi_unit);
        lowestLabel = c.getString(R.string.bmi_very_severely_underweight);
        categoryLabels[0] = c.getString(R.string.bmi_severely_underweight);
        categoryLabels[1] = c.getString(R.string.bmi_underweight);
        categoryLabels[2] = c.getString(R.string.bmi_healthy_weight);
        categoryLabels[3] = c.getString(R.string.bmi_overweight);
        categoryLabels[4] = c.getString(R.string.bmi_moderately_obese);
        categoryLabels[5] = c.getString(R.string.bmi_severely_obese);
        highestLabel = c.getString(R.string.bmi_very_severely_obese);

        segmentColors = new int[] {
        	    ColorPalette.tealColor(),
        	    ColorPalette.blueColor(),
        	    ColorPalette.greenColor(),
        	    ColorPalette.limeColor(),
        	    ColorPalette.orangeColor(),
        	    ColorPalette.redColor()
        };
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        if (viewWidth == 0) {
            viewWidth = getWidth();
        }

        // The share of the width left for the segments after the five gaps: 1 - 0.009 × 5 = 0.955.
        float valueWidthRatio = (1 - gapRatio * (segmentColors.length - 1));

        float[] ss = new float[]{
                0.074074075f * valueWidthRatio,
                0.11111111f * valueWidthRatio,
                0.25925925f * valueWidthRatio,
                valueWidthRatio * 0.18518518f,
                valueWidthRatio * 0.18518518f,
                valueWidthRatio * 0.18518518f
        };
        // The six fractions in ss sum to about 1, so the segments and gaps together fill the
        // width.
        float[] sizes = new float[segmentColors.length];
        for (int i = 0; i < ss.length; i++) {
        	sizes[i] = ss[i] * viewWidth;
        }

        barHeight = viewWidth * 0.13176471f;
        stepWidth = viewWidth * gapRatio;

        // For a width of 1000, segment 0 spans 0–70.7, segment 1 spans 79.7–185.9 and segment 2
        // spans 194.9–442.4, each gap being 9.
        float offset = 0f;
        for (int i = 0; i < sizes.length; i++) {
            segmentX[i * 2] = offset;
            segmentX[i * 2 + 1] = sizes[i] + offset;
            offset += sizes[i] + stepWidth;
        }
        //当前偏移量
        cursorY = 0;
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        // Paints are rebuilt on every measure, so a colour set through setLabelColor only shows
        // after the next layout.
        labelPaint.setColor(Color.parseColor((labelColor == null || labelColor.equals("")) ? "#796145" : labelColor));
        labelPaint.setTextSize(labelTextSize == 0 ? (16 * density) : labelTextSize);
        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(Color.parseColor((scaleColor == null || scaleColor.equals("")) ? "#3B3B3B" : scaleColor));
        scalePaint.setTypeface(Typeface.DEFAULT_BOLD);
        scalePaint.setTextSize(scaleTextSize == 0 ? (9 * density) : scaleTextSize);
        categoryPaint = new Paint();
        categoryPaint.setAntiAlias(true);
        categoryPaint.setTextSize(categoryTextSize == 0 ? (14 * density) : categoryTextSize);
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setColor(Color.parseColor((valueColor == null || valueColor.equals("")) ? "#3B3B3B" : valueColor));
        valuePaint.setTextSize(valueTextSize == 0 ? (16 * density) : valueTextSize);

        // header 高度measure
        viewHeight = labelPaint.getFontSpacing() - labelPaint.descent();
        // f1 is the header height above the bar; f3 is the space the BMI value text and its dot
        // need above the bar.
        float f1 = viewHeight + labelPaint.descent();
        // bar高度
        float f2 = barHeight;
        // Adds the bar, the scale row and the category row to the height in the same order onDraw
        // draws them.
        viewHeight += labelPaint.descent() + f2;
        // scale高度
        viewHeight += (scalePaint.getFontSpacing());
        // category高度
        viewHeight += scalePaint.descent() + categoryPaint.getFontSpacing()
                + categoryPaint.descent();
        // bmi高度，即bmi显示整个区域大小
        float f3 = getDotSpacing() + valuePaint.descent() + valuePaint.getFontSpacing()
                - valuePaint.descent();

        // When the value text is taller than the header, the difference is added at the top and
        // kept in extraHeight as the starting offset for onDraw.
        if (f3 > f1) {
        	//加上bmi多出来的大小
            viewHeight = viewHeight + (f3 - f1);
            //偏移量加上多出来的大小
            cursorY = f3 - f1;
        }
        //extraHeight修改参数矫正
        extraHeight = cursorY;
        // The +1 absorbs the fraction lost when the float height is cast to int.
        setMeasuredDimension(viewWidth, (int) viewHeight+1);
    }

    
    /**
     * Lazily defaults to 4dp while unset (zero); the marker bar width and dot diameters are half
     * of this.
     */
    private float getDotRadius(){
    	if(dotRadius == 0){
    		dotRadius = 4 * density;
    	}
    	return dotRadius;
    }
    
    /**
     * Lazily defaults to 2dp; this is how far the marker sticks out above and below the bar.
     */
    private float getDotSpacing(){
    	if(dotSpacing == 0){
    		dotSpacing = 2 * density;
    	}
    	return dotSpacing;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // Paints the background over the whole measured area before anything else is drawn.
        paint.setColor(Color.parseColor((canvasColor == null || canvasColor.equals("")) ? "#FFFFFF" : canvasColor));
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);

        // 标签
        cursorY = extraHeight;
        cursorY += (labelPaint.getFontSpacing() - labelPaint.descent());

        // Levels 0–2 put the marker in the left three segments, which take under half the width,
        // so the unit label is right-aligned; for higher levels it moves to the left edge.
        if (level <= 2) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(unitLabel, viewWidth, cursorY, labelPaint);
        } else {
            labelPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(unitLabel, 0, cursorY, labelPaint);
        }
        cursorY += labelPaint.descent();
        // labelY records the bar's top edge, which the marker drawing uses later.
        labelY = cursorY;

        // BMI条状块
        drawSegments(canvas);

        // 刻度
        drawScaleLabels(canvas);

        // 显示正常 偏胖 偏瘦等标签
        categoryPaint.setTextAlign(Paint.Align.CENTER);
        cursorY += (categoryPaint.getFontSpacing() );
        // Out-of-range values replace this segment colour with brown (below 15) or olive (above
        // 40) and show the extreme labels.
        categoryPaint.setColor(segmentColors[level]);
        if (bmi < 15) {
        	categoryPaint.setColor(ColorPalette.brownColor());
            canvas.drawText(lowestLabel, viewWidth / 2, cursorY, categoryPaint);
        } else if (bmi > 40) {
        	categoryPaint.setColor(ColorPalette.oliveColor());
            canvas.drawText(highestLabel, viewWidth / 2, cursorY, categoryPaint );
        }else
        {
        	
        	canvas.drawText(categoryLabels[level], viewWidth / 2, cursorY, categoryPaint);
        }
        
        
        
        // 画BMI当前方块
        float bmiX;
        // The marker is pinned to the left edge below 15 and to the right edge above 40.
        if (bmi < thresholds[0]) {
        	//如果小于15 小于第0个元素，该Bmi指数在canvas中的值
            bmiX = 0;
        } else if (bmi > thresholds[thresholds.length - 1]) {
            bmiX = viewWidth;
        } else {
        	//如果在下面的6个区间中
            float thresholdLeft = thresholds[level];
            // Level k's segment covers thresholds[k] to thresholds[k + 1]; for example, BMI 22 at
            // width 1000 gives 194.9 + 3.5 / 6.5 × 247.6 ≈ 328.2.
            float thresholdRight = thresholds[level + 1];

            float segmentLeft = segmentX[level * 2];
            float segmentRight = segmentX[level * 2 + 1];

            float segmentWidth = segmentRight - segmentLeft;
            float thresholdWidth = thresholdRight - thresholdLeft;

            float offset = ( bmi - thresholdLeft ) / thresholdWidth * segmentWidth;;
            bmiX = segmentLeft + offset;
        }
        
        
        //画上下2个点
        canvas.drawRect(bmiX - getDotRadius() / 2, labelY - getDotSpacing(), bmiX
                + getDotRadius() / 2, labelY + barHeight + getDotSpacing(),
                valuePaint);
        // Rounded caps at both ends of the marker bar.
        canvas.drawCircle(bmiX, labelY - getDotSpacing(), getDotRadius() / 2,
                valuePaint);
        canvas.drawCircle(bmiX, labelY + barHeight + getDotSpacing(),
                getDotRadius() / 2, valuePaint);

        // 绘制标注BMI文本位置
        float halfTextWidth = valuePaint.measureText( ""
                + bmi) / 2;
        // The alignment keeps the value text inside the view near either edge, and centred on the
        // marker elsewhere.
        if (bmiX - halfTextWidth < 0) {
            valuePaint.setTextAlign(Paint.Align.LEFT);
        } else if (bmiX + halfTextWidth - viewWidth > 0) {
            valuePaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            valuePaint.setTextAlign(Paint.Align.CENTER);
        }
        canvas.drawText( "" + bmi, bmiX, labelY
                - getDotSpacing() - valuePaint.descent(), valuePaint);
    }	

    // 设置BMI
    public final void setBmi(double bmi) {
        // 保留一位小数 四舍五入
        this.bmi = new BigDecimal(bmi).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

        //判断他在那个区间
        if (bmi < thresholds[levelSeverelyUnderweight + levelUnderweight]) {
            // thresholds[1] is 16, so every BMI below 16, including those below 15, is level 0;
            // the level comes from the unrounded argument, so 24.96 shows as 25.0 but stays at
            // level 2.
            level = levelSeverelyUnderweight;
        } else if (bmi < thresholds[levelHealthy]) {
            level = levelUnderweight;
        } else if (bmi < thresholds[levelOverweight]) {
            level = levelHealthy;
        } else if (bmi < thresholds[levelModerateObese]) {
            level = levelOverweight;
        } else if (bmi < thresholds[levelSevereObese]) {
            level = levelModerateObese;
        } else {
            level = levelSevereObese;
        }
        
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    public final float getBmi() {
        return bmi;
    }

    /**
     * Takes effect only when onMeasure next rebuilds labelPaint.
     */
    public final void setLabelColor(String color) {
        labelColor = color;
    }

    /**
     * Fills each segment at the current cursorY and then moves cursorY down by the bar height.
     */
    private void drawSegments(Canvas canvas) {
        for (int i = 0; i < segmentColors.length; i++) {
            Paint paint = new Paint();
            paint.setColor(segmentColors[i]);
            canvas.drawRect(segmentX[i * 2], cursorY,
                    segmentX[i * 2 + 1], cursorY + barHeight, paint);
        }
        cursorY += barHeight;
    }

    /**
     * Threshold i is centred in the gap before segment i (the first is left-aligned at x = 0); the
     * seventh, "40", is right-aligned at the end of the last segment.
     */
    private void drawScaleLabels(Canvas canvas) {
        cursorY += scalePaint.getFontSpacing();
        for (int i = 0; i < segmentColors.length; i++) {
            if (i == 0) {
                scalePaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(thresholdTexts[i], segmentX[i * 2], cursorY,
                        scalePaint);
            } else {
                scalePaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(thresholdTexts[i], segmentX[i * 2] - stepWidth
                        / 2, cursorY, scalePaint);
            }
        }
        scalePaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(thresholdTexts[thresholdTexts.length - 1],
                segmentX[segmentX.length - 1], cursorY, scalePaint);

        cursorY += scalePaint.descent();
    }

    /**
     * Read on every onDraw, so it applies at the next redraw.
     */
    public final void setCanvasColor(String color) {
        canvasColor = color;
    }

}
