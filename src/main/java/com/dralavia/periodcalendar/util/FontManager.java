/*
 * Loads four custom typefaces from the app's assets on first request and caches them in one
 * singleton whose getInstance is synchronized. Each getter creates its font only while the field
 * is null. If loading throws, the getter reports the exception through AnalyticsTracker and stores
 * Typeface.DEFAULT, so later calls return the default without retrying. The getters themselves are
 * not synchronized.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 字体文件管理器
 */
public final class FontManager {
	/** 实例引用 */
	private static FontManager instance;

	/** 懒汉式构造 */
	private FontManager() {
	}

	/** 单例获取实例 */
	public synchronized static FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	/** Helvetica 35 细体 */
	private Typeface helvetica35;

	/** Helvetica 45 细体 */
	private Typeface helvetica45;

	/** Helvetica 25 细体 */
	private Typeface helvetica25;

	/** Novecento */
	private Typeface novecentoBold;

	public Typeface getHelvetica25(Context context) {
		try {
			if (helvetica25 == null) {
				helvetica25 = Typeface.createFromAsset(context.getAssets(),
						"fonts/Helvetica_LT_25_Ultra_Light_4.ttf");
			}
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsTracker.trackException(context,
					"FontUtils/getHelvetica25", e, false);
			// Caching the default in the field means a missing asset is reported once rather than
			// on every call.
			helvetica25 = Typeface.DEFAULT;
		}

		return helvetica25;
	}

	public Typeface getHelvetica35(Context context) {
		try {
			if (helvetica35 == null) {
				helvetica35 = Typeface.createFromAsset(context.getAssets(),
						"fonts/Helvetica_Neue_CE_35_Thin_4.ttf");
			}
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsTracker.trackException(context,
					"FontUtils/helvetica35", e, false);
			helvetica35 = Typeface.DEFAULT;
		}

		return helvetica35;
	}

	public Typeface getHelvetica45(Context context) {
		try {
			if (helvetica45 == null) {
				helvetica45 = Typeface.createFromAsset(context.getAssets(),
						"fonts/Helvetica_LT_45_Light_4.ttf");
			}
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsTracker.trackException(context,
					"FontUtils/helvetica45", e, false);
			helvetica45 = Typeface.DEFAULT;
		}

		return helvetica45;
	}

	public Typeface getNovecentoBold(Context context) {
		try {
			if (novecentoBold == null) {
				novecentoBold = Typeface.createFromAsset(context.getAssets(),
						"fonts/Novecentowide-Bold.otf");
			}
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsTracker.trackException(context,
					"FontUtils/novecentowideBold", e, false);
			novecentoBold = Typeface.DEFAULT;
		}

		return novecentoBold;
	}
}
