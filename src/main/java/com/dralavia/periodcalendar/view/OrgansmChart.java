package com.dralavia.periodcalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws a pie of diameter 2 * radius as two wedges: progressColor from 0 to sweepAngle degrees,
 * and backgroundColor for the rest of the circle. With sweepAngle 90, for example, the wedges
 * cover a quarter and three quarters. onMeasure ignores the parent's specs and always reports that
 * square.
 */
public class OrgansmChart extends View {
	private Paint paint;
	private float radius;
	private int progressColor;
	private int backgroundColor;
	private int sweepAngle;

	public OrgansmChart(Context context) {
		super(context);
		paint = new Paint();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.setMeasuredDimension((int) (radius * 2), (int) (radius * 2));
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setColor(progressColor);
		paint.setAntiAlias(true);
		canvas.drawArc(new RectF(0, 0, 2 * radius, 2 * radius), 0, sweepAngle, true, paint);
		paint.setColor(backgroundColor);
		canvas.drawArc(new RectF(0, 0, 2 * radius, 2 * radius), sweepAngle, 360 - sweepAngle, true, paint);
	}
}
