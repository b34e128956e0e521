/*
 * Routes page, event, exception and screen reports into Google Analytics trackers held by one
 * lazily created instance of this class. Each public static entry fetches that instance, picks a
 * tracker and passes the data on inside a try block that prints and swallows any Exception or
 * Error. The GoogleAnalytics object and two trackers are created on first use and then reused. The
 * region check that decides which tracker backs getTracker runs only the first time.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.an;
import com.dralavia.periodcalendar.core.AppSettings;

/**
 * 统计数据辅助类
 */
public final class AnalyticsTracker {

	/** 实例引用 */
	private static AnalyticsTracker instance;

	/** 懒汉式构造单例 */
	private AnalyticsTracker() {
	};

	/** 获得实例 */
	private static AnalyticsTracker getInstance() {
		// Created on the first call and kept in the static field afterwards, so the null checks at
		// the call sites always pass.
		if (instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	};

	/** Google Analytics 实例引用 */
	private GoogleAnalytics googleAnalytics;

	/** 默认的 app track */
	private an defaultTracker;

	/** 统计子领域的 tracker */
	private an secondaryTracker;

	/** 统计页面访问量 */
	public static void trackPage(Context context, String page) {
		try {
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			if (tracker != null) {
				// Page views go to the tracker from getTracker, not the primary one that
				// trackEvent and trackException use.
				tracker.getTracker(context).a(page);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/** 统计事件 */
	public static void trackEvent(Context context, String category,
			String action, String label) {
		try {
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			if (tracker != null) {
				tracker.getPrimaryTracker(context).a(category, action, label);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/** 统计子类事件 */
	public static void trackSecondaryEvent(Context context, String category,
			String action, String label) {
		try {
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			if (tracker != null) {
				tracker.getTracker(context).a(category, action, label);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public static void trackException(Context context,
			String exceptionDescription, Throwable throwable, boolean fetal) {
		//Crash report统计
		CrashReporter.sendReport(context, throwable, false);
		// The crash report above is sent first and outside this try, so only the analytics and log
		// steps below are guarded.
		try {
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			if (tracker != null) {
				tracker.getPrimaryTracker(context).a(exceptionDescription,
						throwable, fetal);
				// Logged only after the primary tracker call returns; if that call throws, control
				// goes to the catch and nothing is logged here.
				CrashReporter.getInstance(context).logException(throwable, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			throwable.printStackTrace();
		}
	}

	/**
	 * 初始化 google analytics 实例
	 */
	private GoogleAnalytics getGoogleAnalytics(Context context) {
		if (googleAnalytics == null) {
			// Uses the application context because the result stays cached for as long as this
			// singleton lives.
			googleAnalytics = GoogleAnalytics.a(context.getApplicationContext());
		}
		return googleAnalytics;
	}

	/** 获取主要统计区域的 tracker */
	private an getPrimaryTracker(Context context) {
		if (defaultTracker == null) {
			defaultTracker = getGoogleAnalytics(context).a("UA-XXXXXXXX-8");
		}
		return defaultTracker;
	}

	/**
	 * 获取 tracker
	 */
	private an getTracker(Context context) {

		if (secondaryTracker == null) {
			// Decided once: the region check runs only while the field is null, so a later change
			// of that setting does not switch trackers.
			if (AppSettings.isDomesticUser(context)) {
				secondaryTracker = getGoogleAnalytics(context)
						.a("UA-XXXXXXXX-9");
			} else {
				secondaryTracker = getGoogleAnalytics(context)
						.a("UA-XXXXXXXX-10");
				// This extra call is made only on the tracker created for non-domestic users.
				secondaryTracker.a();
			}
		}
		return secondaryTracker;
	}

	public static void trackScreenView(Context context, String data) {
		try {
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			if (tracker != null) {
				// Unlike the other entries, this fetches a tracker by id on every call instead of
				// caching it in a field.
				an model = tracker.getGoogleAnalytics(context).a("UA-XXXXXXXX-7");
			  	if(model!=null)
					model.a(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
	};
}
