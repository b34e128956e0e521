package com.dralavia.periodcalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that intercepts a touch only when both its own check and the gesture detector agree.
 */
public class CalendarScrollView extends ScrollView implements GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;

	public CalendarScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Both checks run on every event so the gesture detector can track the whole gesture;
		// the touch is intercepted only when both agree.
		return super.onInterceptTouchEvent(e) & gestureDetector.onTouchEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// atan2 of absolute values lies in 0 to 90 degrees, so an angle above 45 means the
		// drag is mostly vertical.
		double angle = Math.atan2(Math.abs(distanceY), Math.abs(distanceX)) * 180 / Math.PI;
		return angle > 45;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
