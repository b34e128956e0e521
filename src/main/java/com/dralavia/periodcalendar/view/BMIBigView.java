/*
 * Draws a full-height vertical BMI scale with eight solid colour bands, a category name and range
 * text for each band, and a horizontal marker line at the current BMI. Band edges come from
 * gradientBounds and are laid out bottom-up, with the lowest BMI at the bottom. The marker is
 * placed by interpolating within the rangeBounds interval that colorForBmi records in rangeIndex,
 * so setBmi must run before the marker position is meaningful.
 */
package com.dralavia.periodcalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ovula.traking.R;

public class BMIBigView extends ImageView {
	private float density;
	
	
    private float bmi;
    private Context context;
    private int viewWidth;
    private int viewHeight;
    // BMI边界值总数
    private static final int BMI_BOUNDARY_COUNT = 9;
    // 当前所属BMI区间
    private int rangeIndex = 0;

    /**
     * Indices into both bound arrays; index k names the band that starts at bound k and ends at
     * bound k+1.
     */
    private final int idxVeryUnderweight = 0;        // 极度偏瘦
    private final int idxSeverelyUnderweight = 1;  // 非常偏瘦
    private final int idxUnderweight = 2;                 // 偏瘦
    private final int idxHealthy = 3;                     // 标准
    private final int idxOverweight = 4;                  // 偏胖
    private final int idxModerateObese = 5;           // 胖
    private final int idxSevereObese = 6;                 // 非常胖
    private final int idxVeryObese = 7;                   // 超级胖

    // BMI渐变色边界范围（线性渐变色色值关键帧对应范围）
    private final float[] gradientBounds = {
            13.5f, 15.0f, 16.5f, 18.5f, 25.0f, 29.0f, 33.0f, 37.0f, 38.5f
    };

    // BMI标签对应等级（色值 + 标签提示对应等级）
    private final float[] rangeBounds = {
            13.5f, 15.0f, 16.0f, 18.5f, 25.0f, 30.0f, 35.0f, 40.0f, 41.5f
    };

    public BMIBigView(Context c) {
        super(c);
        this.context = c;
        density = c.getResources().getDisplayMetrics().density;
    }

    public BMIBigView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * colorForBmi is called here for its side effect: it sets rangeIndex, which drawMarker reads
     * to choose the interval to interpolate in.
     */
    public final void setBmi(final float bmi) {
        this.bmi = bmi;
        colorForBmi(bmi);
    }

    @Override
    public void draw(Canvas canvas) {
    	super.draw(canvas);
        // The parent must be a LinearLayout, or this cast throws; the height is stretched each
        // draw so the view reaches from its top to the parent's bottom edge.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) getLayoutParams();
        linearParams.height = ((View) getParent()).getHeight() - getTop();
        setLayoutParams(linearParams);
        
        
        viewWidth = getWidth();
        viewHeight = linearParams.height;

        // BMI区间范围值
        float diff = gradientBounds[BMI_BOUNDARY_COUNT - 1] - gradientBounds[0];

        // BMI刻度位置（自顶向下的比例）
        float b1 = (gradientBounds[BMI_BOUNDARY_COUNT - 1] - gradientBounds[idxVeryObese]) / diff;
        // Each bN is the distance from the top as a fraction of the height, measured down from the
        // 38.5 top bound across a span of 25; for example, b6 = (38.5 - 18.5) / 25 = 0.8 and b5 =
        // (38.5 - 25) / 25 = 0.54, so the healthy band covers 54%–80% of the height.
        float b2 = (gradientBounds[BMI_BOUNDARY_COUNT - 1] - gradientBounds[idxSevereObese]) / diff;
        float b3 = (gradientBounds[BMI_BOUNDARY_COUNT - 1] - gradientBounds[idxModerateObese]) / diff;
        float b5 = (gradientBounds[BMI_BOUNDARY_COUNT - 1] - gradientBounds[idxOverweight]) / diff;
        float b6 = (gradientBounds[BMI_BOUNDARY_COUNT - 1] - gradientBounds[idxHealthy]) / diff;
        float b7 = (gradientBounds[BMI_BOUNDARY_COUNT - 1] - gradientBounds[idxUnderweight]) / diff;
        float b8 = (gradientBounds[BMI_BOUNDARY_COUNT - 1] - gradientBounds[idxSeverelyUnderweight]) / diff;
        float b9 = (gradientBounds[BMI_BOUNDARY_COUNT - 1] - gradientBounds[idxVeryUnderweight]) / diff;
        
        //渐变（线性渐变）
        LinearGradient gradient = new LinearGradient(0, 0, 0, viewHeight, new int[]{
                ColorPalette.oliveColor(), ColorPalette.oliveColor(),
                ColorPalette.redColor(), ColorPalette.redColor(),
                ColorPalette.orangeColor(), ColorPalette.orangeColor(),
                ColorPalette.limeColor(), ColorPalette.limeColor(),
                ColorPalette.greenColor(), ColorPalette.greenColor(),
                ColorPalette.blueColor(), ColorPalette.blueColor(),
                ColorPalette.tealColor(), ColorPalette.tealColor(),
                ColorPalette.brownColor(), ColorPalette.brownColor()
                }, new float[]{
                0.0f, b1, b1, b2, b2, b3, b3, b5, b5, b6, b6, b7, b7, b8, b8, b9
                }, Shader.TileMode.CLAMP);

        // Each colour appears twice in the gradient, with stop pairs at the same position (b1, b1
        // and so on), so the bands have hard edges rather than blended transitions, running from
        // olive at the top to brown at the bottom.
        Paint paint = new Paint();
        paint.setShader(gradient);
        paint.setAntiAlias(true);
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), paint);

        Paint labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        
        // Each band's name sits at its top edge plus one text height plus 10% of the band's
        // height; the range text is centred at the band midpoint (bUpper + bLower) / 2, and the
        // top band uses b1 alone, so its midpoint is b1 / 2.
        drawRangeLabel(context.getString(R.string.bmi_very_severely_underweight), labelPaint, canvas, b8,                    (b9 - b8) * viewHeight);
        drawEdgeLabel("<15.0", labelPaint, canvas, b9 + b8);
        drawRangeLabel(context.getString(R.string.bmi_severely_underweight),         labelPaint, canvas, b7,                    (b8 - b7) * viewHeight);
        drawEdgeLabel("15.0-16.0", labelPaint, canvas, b8 + b7);
        drawRangeLabel(context.getString(R.string.bmi_underweight),                 labelPaint, canvas, b6,                    (b7 - b6) * viewHeight);
        drawEdgeLabel("16.0-18.5", labelPaint, canvas, b7 + b6);
        drawRangeLabel(context.getString(R.string.bmi_healthy_weight),                     labelPaint, canvas, b5,                    (b6 - b5) * viewHeight);
        drawEdgeLabel("18.5-25.0", labelPaint, canvas, b6 + b5);
        drawRangeLabel(context.getString(R.string.bmi_overweight),                      labelPaint, canvas, b3,                    (b5 - b3) * viewHeight);
        drawEdgeLabel("25.0-30.0", labelPaint, canvas, b5 + b3);
        drawRangeLabel(context.getString(R.string.bmi_moderately_obese),               labelPaint, canvas, b2,                    (b3 - b2) * viewHeight);
        drawEdgeLabel("30.0-35.0", labelPaint, canvas, b3 + b2);
        drawRangeLabel(context.getString(R.string.bmi_severely_obese),               labelPaint, canvas, b1,                    (b2 - b1) * viewHeight);
        drawEdgeLabel("35.0-40.0", labelPaint, canvas, b2 + b1);
        drawRangeLabel(context.getString(R.string.bmi_very_severely_obese),         labelPaint, canvas, 0,                  (b1) * viewHeight);
        drawEdgeLabel(">40", labelPaint, canvas, b1);
        // The marker is drawn last so it sits above the bands and labels.
        drawMarker(canvas);

    }

    /**
     * Draws a translucent strip, a coloured line at the BMI's height and the "kg/m²" value text,
     * with the "2" drawn smaller beside it as a superscript.
     */
    private void drawMarker(Canvas canvas) {
        float valueY = 0;

        //刻度一共9个点，分别计算出对应像素的y坐标
        float[] valuePositionY = new float[BMI_BOUNDARY_COUNT];
        // The positions are measured up from the bottom; for example, bound 18.5 gives (18.5 -
        // 13.5) / 25 = 0.2 of viewHeight.
        for (int i = 0; i < gradientBounds.length; i++) {
            //在canvas中的点对应 高度*区间/所有区间
            float yy = (((gradientBounds[i] - gradientBounds[0]) / (gradientBounds[BMI_BOUNDARY_COUNT - 1] - gradientBounds[0]))) * viewHeight;
            valuePositionY[i] = yy;
            
            Log.e("valeuPositionY",""+viewHeight+"..."+valuePositionY[i]);
            
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect();

        // 当前BMI值在刻度对应的Y轴上的位置, range从0开始，viewHeight
        if (bmi <= rangeBounds[0]) {
        	// A BMI at or below 13.5 pins the marker to the bottom; one above 41.5 pins it to the
        	// top.
        	valueY = 0;
        } else if (bmi > rangeBounds[rangeBounds.length - 1]) {
            valueY = viewHeight;
        } else {
            // 当前BMI属于哪个数值区间
            // boundLeft 当前区间左边数值
            float boundLeft = rangeBounds[rangeIndex];
            // boundRight 当前区间右边数值
            float boundRight = rangeBounds[rangeIndex + 1];

            // The value comes from rangeBounds but the pixels come from gradientBounds; for
            // example, BMI 22 has rangeIndex 3, spans 18.5–25 between 0.2H and 0.46H, and gives
            // 0.2H + 3.5 / 6.5 × 0.26H ≈ 0.34H, drawn 0.66H from the top.
            float yLeft = valuePositionY[rangeIndex];
            float yRight = valuePositionY[rangeIndex + 1];
            //rangeLength是区间宽度
            float rangeLength = (boundRight - boundLeft);
            //区间内的像素偏移
            float deviationY = (bmi - boundLeft) / rangeLength * (yRight - yLeft);
            //得到Y轴像素对应的距离
            valueY = yLeft + deviationY;
        }
        // Clamps valueY to [0, viewHeight] so the line never leaves the view.
        if (valueY >= viewHeight) {
            valueY = viewHeight;
        }
        if (valueY <= 0) {
            valueY = 0;
        }

        String valueStr = bmi + " kg/m";
        paint.setTextSize(16 * density);
        paint.getTextBounds(valueStr, 0, valueStr.length(), rect);

        int backgroundPadding = 6;

        paint.setColor(Color.BLACK);
        paint.setAlpha(50);
        // The strip reaches one text height plus 6dp above and below the line, with alpha 50 on
        // black.
        Rect bgRect = new Rect(0, (int) (viewHeight - valueY - rect.height()
                - backgroundPadding * density), viewWidth, (int) (viewHeight
                - valueY + rect.height() + backgroundPadding * density));
        canvas.drawRect(bgRect, paint);

        paint.setColor(colorForBmi(bmi));
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(0, viewHeight - valueY, viewWidth, viewHeight - valueY,
                paint);

        paint.setColor(Color.WHITE);
        // The text goes above the line when it fits under the top edge; otherwise it is drawn
        // below the line.
        if (viewHeight - valueY - 5 * density - rect.height() >= 0) {
            canvas.drawText(valueStr,
                    (viewWidth - rect.width()) / 2, (int)(viewHeight
                            - valueY - 5 * density), paint);
            paint.setTextSize(paint.getTextSize() * 3 / 4);
            canvas.drawText("2", (viewWidth + rect.width()) /2 + 2 * density , (int) (viewHeight - valueY -  10 * density), paint);
        } else {
            canvas.drawText(valueStr,

                    (viewWidth - rect.width()) / 2, (int)(viewHeight
                            - valueY + rect.height() + 5 * density), paint);
            paint.setTextSize(paint.getTextSize() * 3 / 4);
            canvas.drawText("2", (viewWidth + rect.width()) /2 + 2 * density , (int) (viewHeight - valueY + rect.height()), paint);
        }
    }

    /**
     * The shadow set here stays on the shared paint, so the edge labels drawn after the first call
     * also get it.
     */
    private void drawRangeLabel(String comment, Paint paint, Canvas canvas,
            float valueRangeLength, float deviationLength) {
        paint.setTextSize(14 * density);
        paint.setShadowLayer(1.5f, 0, 2, Color.BLACK);
        paint.setColor(Color.WHITE);
        canvas.drawText(comment, 10 * density, viewHeight * valueRangeLength
                + (-paint.ascent() - paint.descent()) + deviationLength * 10 / 100, paint);
    }

    /**
     * Right-aligns the text with a 10dp margin and centres it vertically on half of the given
     * fraction sum.
     */
    private void drawEdgeLabel(String comment, Paint paint, Canvas canvas,
            float valueRangeLength) {
        paint.setTextSize(14 * density);
        paint.setColor(Color.WHITE);
        canvas.drawText(comment, viewWidth - paint.measureText(comment) - 10
                * density, viewHeight * valueRangeLength / 2
                + (-paint.ascent() - paint.descent()) / 2, paint);
    }

    /**
     * Returns the band colour and records the band in rangeIndex, using rangeBounds[1..7] as
     * exclusive upper limits; for example, 30 is not below 30 but is below 35, which gives index 5
     * and orange. Any value of 40 or more falls to index 7.
     */
    private int colorForBmi(double bmi) {
        if (bmi < rangeBounds[1]) {
            rangeIndex = idxVeryUnderweight;
            return ColorPalette.brownColor();
        } else if (bmi < rangeBounds[2]) {
            rangeIndex = idxSeverelyUnderweight;
            return ColorPalette.tealColor();
        } else if (bmi < rangeBounds[3]) {
            rangeIndex = idxUnderweight;
            return ColorPalette.blueColor();
        } else if (bmi < rangeBounds[4]) {
            rangeIndex = idxHealthy;
            return ColorPalette.greenColor();
        } else if (bmi < rangeBounds[5]) {
            rangeIndex = idxOverweight;
            return ColorPalette.limeColor();
        } else if (bmi < rangeBounds[6]) {
            rangeIndex = idxModerateObese;
            return ColorPalette.orangeColor();
        } else if (bmi < rangeBounds[7]) {
            rangeIndex = idxSevereObese;
            return ColorPalette.redColor();
        } else {
            rangeIndex = idxVeryObese;
            return ColorPalette.oliveColor();
        }
    }
}
