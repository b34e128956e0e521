/*
 * Counts days from today to the next period, the fertile window and ovulation, using the period
 * list cached in AppSettings.periods. Each public method, synchronized on this instance, loads
 * that shared list from CalendarDao when it is empty, turns today into a date-only millisecond
 * value, and asks DateUtil for the current and next period. The window and ovulation counts use
 * the current period while its target date is still ahead and otherwise fall back to a private
 * helper run on the next period. The result starts at -1 and stays there when there is no data or
 * no rule matches.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;

import java.util.Date;
import java.util.List;

public final class PeriodDayCalculator {
 
	/**
	 * Returns the day count between today and the start of the next period, or -1 when no
	 * periods are stored or none is found.
	 */
	public final int getDaysToNextPeriod(Context context){
		synchronized(this){
			int day = -1;
			
			DateUtil dateUtil = new DateUtil();
			
			CalendarDao calendarDao = new CalendarDao();
			int uid = 0;
			// The shared list is loaded only when empty, so later calls reuse it until something
			// else refills it.
			if (AppSettings.periods.size()<=0) {
				SharedPreferences mPre = AppSettings.getPreferences(context);
				uid = mPre.getInt("uid", -1);
				// With no stored uid, uid 0 is saved only when DateUtil.needsSync reports true.
				if (uid==-1){
					if (DateUtil.needsSync(context)){
						uid = 0;
						AppSettings.setUid(context, uid);
					}else{
						if (DateUtil.needsSync(context)){
							uid = 0;
							AppSettings.setUid(context, uid);
						}
					}
				}
				// The query filters on the uid that AppSettings.getCurrentUid returns, which may
				// be the one just saved.
				AppSettings.periods = calendarDao.loadPeriods(context, "uid=" + AppSettings.getCurrentUid(context), "", true);
			}
			List<PeriodCompat> periods = AppSettings.periods;
	    	if (periods.size()>0){
	    		long now_time = System.currentTimeMillis();
	    		Date now_date = new Date();
	    		now_date.setTime(now_time);
	    		
	    		// getYear counts from 1900 and getMonth from zero; only the year is adjusted, and
	    		// the month is passed on unchanged.
	    		int now_year = now_date.getYear()+1900;
	    		int now_month = now_date.getMonth();
	    		int now_day = now_date.getDate();
	    		long now = dateUtil.toMillis(now_year, now_month, now_day);
	    		
	    		PeriodCompat period = dateUtil.findNextPeriod(context, now);
	    		if (period!=null){
	    			// i is the day count to the next start; for example, a next start 28 days
	    			// ahead gives i of 28.
	    			int i = dateUtil.daysBetween(now, period.getMenses_start());
	    			
	    			period = dateUtil.findCurrentPeriod(context, now);
	    			if (period!=null){
		    			// If that count equals the current period's length the method returns 0;
		    			// for example, length 28 with the next start 28 days away gives 0 instead
		    			// of 28.
		    			if (i==period.getPeriod_length())
		    				i=0;
	    			}
	    			day=i;
	    		}
	    		
	    		
	    	}
	    	return day;
		}
	}
	
	/**
	 * Returns days from today to the start of the predicted fertile window, falling back to the
	 * next period when the current one's date has passed; -1 when neither gives a result.
	 */
	public final int getDaysToFertileWindow(Context context){
		synchronized(this){
			int day = -1;
			
			DateUtil dateUtil = new DateUtil();
			
			CalendarDao calendarDao = new CalendarDao();
			int uid = 0;
			if (AppSettings.periods.size()<=0) {
				SharedPreferences mPre = AppSettings.getPreferences(context);
				uid = mPre.getInt("uid", -1);
				if (uid==-1){
					if (DateUtil.needsSync(context)){
						uid = 0;
						AppSettings.setUid(context, uid);
					}else{
						if (DateUtil.needsSync(context)){
							uid = 0;
							AppSettings.setUid(context, uid);
						}
					}
				}
				AppSettings.periods = calendarDao.loadPeriods(context, "uid=" + AppSettings.getCurrentUid(context), "", true);
			}
			List<PeriodCompat> periods = AppSettings.periods;
		    	if (periods.size()>0){
		    		long now_time = System.currentTimeMillis();
		    		Date now_date = new Date();
		    		now_date.setTime(now_time);
		    		
		    		int now_year = now_date.getYear()+1900;
		    		int now_month = now_date.getMonth();
		    		int now_day = now_date.getDate();
		    		long now = dateUtil.toMillis(now_year, now_month, now_day);
		    		
		    		PeriodCompat period = dateUtil.findCurrentPeriod(context, now);
		    		PeriodCompat periodCompat = dateUtil.findNextPeriod(context, now);
		    		// Both periods must exist; if either is null the method returns -1 without
		    		// trying the fallback.
		    		if (period!=null&&periodCompat!=null) {
		    			int i = dateUtil.calcCycleOffset(context, calendarDao, period);
		    			int t = period.getPeriod_length()-i;
		    			// A negative offset skips every branch and leaves -1, while cycles shorter
		    			// than 21 days go straight to the next-period helper.
		    			if (i>=0){
		    				if (period.getPeriod_length()>=21){
		    					// With enough room, the fertile window starts five days before
		    					// ovulation at offset t; for example, length 28 and i of 2 give t
		    					// of 26, so the target is start plus 21.
		    					if (t>=Math.abs(period.getMensesLengthOrZero(true))+1+5){
		    						// The comparison includes today, so a window starting today is
		    						// still taken from the current cycle.
		    						if (now <= DateUtil.addDays(period.getMenses_start(), t-5))
		    						day = dateUtil.daysBetween(now, DateUtil.addDays(period.getMenses_start(), t-5));
		    						else
		    							// 日期已过，改用最近的周期计算
		    							day = calcDaysToFertileWindow(context, now, dateUtil, calendarDao,periodCompat);
		    					}else if (t>=Math.abs(period.getMensesLengthOrZero(true))+1){
		    						if (now <= DateUtil.addDays(period.getMenses_start(), Math.abs(period.getMensesLengthOrZero(true))+1))
		    							day = dateUtil.daysBetween(now, DateUtil.addDays(period.getMenses_start(), Math.abs(period.getMensesLengthOrZero(true))+1));
		    						else
		    							day = calcDaysToFertileWindow(context, now, dateUtil, calendarDao,periodCompat);
		    					}else{
		    						// When t leaves no day after menses, the current cycle is
		    						// dropped in favour of the next one.
		    						day = calcDaysToFertileWindow(context, now, dateUtil, calendarDao,periodCompat);
		    					}
		    				}else
		    					day = calcDaysToFertileWindow(context, now, dateUtil, calendarDao,periodCompat);
		    			}
		    			
		    		}
		    		
		    	}
		    	return day;
		}
	}
	
	/**
	 * Same rule as getDaysToFertileWindow applied to a single cycle without the passed-date
	 * fallback; may return a negative count when the target is already past.
	 */
	private static int calcDaysToFertileWindow(Context context, long now, DateUtil dateUtil, CalendarDao calendarDao,
			PeriodCompat cycle) {
		int day=-1;
		int i = dateUtil.calcCycleOffset(context, calendarDao, cycle);
		// Same thresholds as the public method: t of at least menses plus six targets start plus t
		// minus 5, t of at least menses plus one targets start plus menses plus one, and anything
		// smaller leaves -1.
		int t = cycle.getPeriod_length()-i;
		if (i>=0){
			if (cycle.getPeriod_length()>=21){
				if (t>=Math.abs(cycle.getMensesLengthOrZero(true))+1+5){
					day = dateUtil.daysBetween(now, DateUtil.addDays(cycle.getMenses_start(), t-5));
				}else if (t>=Math.abs(cycle.getMensesLengthOrZero(true))+1){
					day = dateUtil.daysBetween(now, DateUtil.addDays(cycle.getMenses_start(), Math.abs(cycle.getMensesLengthOrZero(true))+1));
				}
			}
		}
		return day;
	}
	
	/**
	 * Returns days from today to the predicted ovulation day, start plus t, falling back to the
	 * next period as getDaysToFertileWindow does.
	 */
	public final int getDaysToOvulation(Context context){
		synchronized(this){
			int day = -1;
			
			DateUtil dateUtil = new DateUtil();
			
			CalendarDao calendarDao = new CalendarDao();
			int uid = 0;
			if (AppSettings.periods.size()<=0) {
				SharedPreferences mPre = AppSettings.getPreferences(context);
				uid = mPre.getInt("uid", -1);
				if (uid==-1){
					if (DateUtil.needsSync(context)){
						uid = 0;
						AppSettings.setUid(context, uid);
					}else{
						if (DateUtil.needsSync(context)){
							uid = 0;
							AppSettings.setUid(context, uid);
						}
					}
				}
				AppSettings.periods = calendarDao.loadPeriods(context, "uid=" + AppSettings.getCurrentUid(context), "", true);
			}
			List<PeriodCompat> periods = AppSettings.periods;
		    	if (periods.size()>0){
		    		long now_time = System.currentTimeMillis();
		    		Date now_date = new Date();
		    		now_date.setTime(now_time);
		    		
		    		int now_year = now_date.getYear()+1900;
		    		int now_month = now_date.getMonth();
		    		int now_day = now_date.getDate();
		    		long now = dateUtil.toMillis(now_year, now_month, now_day);
		    		
		    		PeriodCompat period = dateUtil.findCurrentPeriod(context, now);
		    		PeriodCompat periodCompat = dateUtil.findNextPeriod(context, now);
		    		// As in getDaysToFertileWindow, a null current or next period leaves -1.
		    		if (period!=null&&periodCompat!=null) {
		    			int i = dateUtil.calcCycleOffset(context, calendarDao, period);
		    			int t = period.getPeriod_length()-i;
		    			if (i>=0){
		    				if (period.getPeriod_length()>=21){
		    					// Example: length 28, i of 14 and menses 5 give t of 14, which is
		    					// at least 6, so ovulation is start plus 14 as long as that day is
		    					// not before today.
		    					if (t>=Math.abs(period.getMensesLengthOrZero(true))+1){
		    						if (now <= DateUtil.addDays(period.getMenses_start(), t))
		    							day = dateUtil.daysBetween(now, DateUtil.addDays(period.getMenses_start(), t));
		    						else
		    							day = calcDaysToOvulation(context, now, dateUtil, calendarDao,periodCompat);
		    					}else
		    						day =calcDaysToOvulation(context, now, dateUtil, calendarDao,periodCompat);
		    				}else
	    						day =calcDaysToOvulation(context, now, dateUtil, calendarDao,periodCompat);
		    			}
		    			
		    		}
		    		
		    	}
		    	return day;
		}
	}
	
	/**
	 * Unlike calcDaysToFertileWindow, the elapsed-day count is made non-negative first, so the
	 * i>=0 check always passes.
	 */
	private static int calcDaysToOvulation(Context context, long now, DateUtil dateUtil, CalendarDao calendarDao,
			PeriodCompat cycle) {
		int day=-1;
		// Example: an offset of -2 with length 30 becomes 2, so t is 28 and the target is start
		// plus 28.
		int i = Math.abs(dateUtil.calcCycleOffset(context, calendarDao, cycle)) ;
		int t = cycle.getPeriod_length()-i;
		if (i>=0){
			if (cycle.getPeriod_length()>=21){
				if (t>=Math.abs(cycle.getMensesLengthOrZero(true))+1){
					day = dateUtil.daysBetween(now, DateUtil.addDays(cycle.getMenses_start(), t));
				}
			}
		}
		return day;
	}
}
