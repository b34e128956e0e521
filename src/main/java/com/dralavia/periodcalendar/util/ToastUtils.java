/*
 * Shows short toasts through one shared Toast. It is created on the first call with a live context
 * and reused after that by resetting its text, rather than building a new toast each time.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 提供showToast函数，实现在应用内显示Toast的方法
 */
public final class ToastUtils {

	protected static Toast toast = null;
	protected static Toast backupToast = null;

	private static String lastMessage;
	private static long lastShowTime = 0;
	private static long currentTime = 0;

	public static void showToast(WeakReference<? extends Context> context, String message) {

		// The referent may already be cleared. On the first call nothing is shown then; later
		// calls only use the existing toast, so they still work.
		Context handle = context.get();
		if (toast == null) {
			if (handle != null) {
				toast = Toast.makeText(handle.getApplicationContext(), message, Toast.LENGTH_SHORT);
				toast.show();
				lastShowTime = System.currentTimeMillis();
			}
		} else {
			currentTime = System.currentTimeMillis();
			// A repeat of the last message is shown again only if the clock has moved on since the
			// previous call. A new message replaces the text first.
			if (message.equals(lastMessage)) {
				// 显示相同内容时
				if (currentTime - lastShowTime > 0) {
					toast.show();
				}
			} else {
				// 显示的内容发生变化
				lastMessage = message;
				toast.setText(message);
				toast.show();
			}
		}
		lastShowTime = currentTime;
	}

}
