/*
 * Builds a feedback email that carries the app's debug and crash log files plus a device summary,
 * and hands it to a mail app. It collects attachment URIs for whichever log files exist and reads
 * the version and package name. It then formats model, OS, screen, locale, time zone and free
 * storage into the body and sends one intent. Before each launch it posts message 20 to the
 * caller's handler. If no activity accepts the intent, it retries once without the package
 * restriction and shows a failure toast if that also fails.
 */
package com.dralavia.periodcalendar.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.theme.ThemeManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public final class FeedbackMailer {
	public static void sendFeedbackEmail(final Context context, Handler handler) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		// 添加的log文件
		String path = BackupUtils2.getDebugDir(context);
		File file = new File(path + "/debug.log");
		if (file.exists()) {
			uris.add(Uri.fromFile(file));
		}
		File file1 = new File(path + "/Debug1.log");
		if (file1.exists()) {
			uris.add(Uri.fromFile(file1));
		}
		File file2 = new File(path + "/Debug2.log");
		if (file2.exists()) {
			uris.add(Uri.fromFile(file2));
		}
		// The same path variable now points at the crash log directory for the next three files.
		path = BackupUtils2.getCrashLogDir(context);

		file = new File(path + "/crash.log");
		if (file.exists()) {
			uris.add(Uri.fromFile(file));
		}
		file = new File(path + "/crash_db.log");
		if (file.exists()) {
			uris.add(Uri.fromFile(file));
		}
		file = new File(path + "/forum.log");
		if (file.exists()) {
			uris.add(Uri.fromFile(file));
		}

		PackageInfo pi;
		// If the package lookup throws, both stay empty and the body shows App followed by nothing
		// before the separator.
		String version = "";
		String packageName = "";
		try {
			pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = "v" + pi.versionName;
			packageName = context.getPackageName();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		StringBuffer sb = new StringBuffer();
		// The parenthesis opened here after the tip text is closed only after the free-space
		// figure, so the whole device summary sits inside it.
		sb.append("\n\n" + context.getString(R.string.feedback_mail_tip) + "(App " + version + " _ "
				+ AppSettings.getVersionTag(context)
				+ ", Model " + Build.MODEL + ", OS v" + Build.VERSION.RELEASE
				+ ", Screen " + context.getResources().getDisplayMetrics().widthPixels + "x"
				+ context.getResources().getDisplayMetrics().heightPixels
				+ ", " + context.getResources().getDisplayMetrics().densityDpi
				+ "Dpi, sdCard: " + SdCardChecker.isInstalledOnSdCard(context));
		Locale cLocale = context.getResources().getConfiguration().locale;
		// Both the short and the long name of the default time zone are added, in their
		// standard-time form since the first argument is false.
		sb.append(", " + cLocale.getLanguage() + "_" + cLocale.getCountry()
				+ ", " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)+ ","+TimeZone.getDefault().getDisplayName(false, TimeZone.LONG));
		StorageUtils storageUtils = new StorageUtils();
		sb.append(", " + storageUtils.getDataFreeSpaceMb() + "M");
		sb.append("):\n");
		
		sb.append("Package:" + packageName + "/"+ThemeManager.getThemePackageName(context));
		

		try {
			final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			emailIntent.setType("application/octet-stream");
			String[] Str = { "feedback@mail.example" };
			emailIntent.putExtra(Intent.EXTRA_EMAIL, Str);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,
					context.getString(R.string.feedback_title));
			emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			// The intent is pinned to that mail app only when it is installed; otherwise the
			// system chooses a handler.
			if (PackageUtil.isAppInstalled(context, "com.google.android.gm")) {
				emailIntent.setPackage("com.google.android.gm");
			}
			// Message 20 is posted before startActivity, so the handler receives it even if the
			// launch then throws.
			handler.sendEmptyMessage(20);
			context.startActivity(emailIntent);
		}catch (ActivityNotFoundException e) {
			// The retry builds the same intent without setPackage, so any app that accepts
			// multiple attachments can take it.
			try {
				e.printStackTrace();
				final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				emailIntent.setType("application/octet-stream");
				String[] Str = { "feedback@mail.example" };
				emailIntent.putExtra(Intent.EXTRA_EMAIL, Str);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,
						context.getString(R.string.feedback_title));
				emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
				handler.sendEmptyMessage(20);
				context.startActivity(emailIntent);
			} catch (ActivityNotFoundException e2) {
				e2.printStackTrace();
				// Both attempts failed, so the user is told with a toast instead of the exception
				// reaching the caller.
				ToastUtils.showToast(new WeakReference<Context>(context), context.getString(R.string.feedback_failed_tip));
			}
		}
	}
}
