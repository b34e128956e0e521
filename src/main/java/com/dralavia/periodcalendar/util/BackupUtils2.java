/*
 * Finds or creates the app's working folders, on external storage when it is mounted and otherwise
 * under the app cache directory, and moves backup files between them. getFileGeneration reads a
 * backup's header, writes its embedded zip into the "gen" cache folder, extracts it and parses a
 * generation number from it. copyLatestAutoBackup uses that number to pick the newest auto backup
 * and copies it into the auto-backup folder under a free name. findBackupFolders walks storage and
 * reports progress through Handler messages. copyDatabaseIfValid copies a database and checks its
 * tables. State is shared through the pending-backup setting in AppSettings and the "gen" cache
 * folder, which getFileGeneration empties before and after each read, so its calls must not
 * overlap.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dralavia.periodcalendar.core.AppSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * File工具类
 */

public final class BackupUtils2 {

	// 备份目录
	public static String getBackupDir(Context context) {
		File dir;
		// Mounted external storage gives <root>/PeriodCalendar/Backup; otherwise the folder sits
		// under the app's cache directory, so the returned path depends on the storage state at
		// the time of the call.
		String SDCardState = Environment.getExternalStorageState();
		if (SDCardState.equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(
					Environment.getExternalStorageDirectory()
							+ "/PeriodCalendar/Backup/");
		} else {
			dir = new File(context.getCacheDir().getAbsolutePath()
					+ "/Backup/");
		}
		// 判断当前这个目录是文件夹
		if (!dir.exists()) {
			// The folder is created only when absent, and a failed mkdirs is not reported, so
			// callers get the path back either way.
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	// Debug目录
	public static String getDebugDir(Context context) {
		File dir;
		// This uses the same external-or-cache choice with Debug as the leaf; rotateDebugLog keeps
		// its two log files here.
		String SDCardState = Environment.getExternalStorageState();
		if (SDCardState.equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(
					Environment.getExternalStorageDirectory()
							+ "/PeriodCalendar/Debug/");
		} else {
			dir = new File(context.getCacheDir().getAbsolutePath()
					+ "/Debug/");
		}
		// 判断当前这个目录是文件夹
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	// 缓存目录
	public static String getNamedCacheDir(Context context, String child) {
		File dir;
		String SDCardState = Environment.getExternalStorageState();
		// child becomes a subfolder. For example, "gen" gives .../PeriodCalendar/Cache/gen, or
		// <cache>/PCCache/gen without mounted storage; getFileGeneration and unzipBackup use that
		// folder as scratch space.
		if (SDCardState.equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory()
					+ "/PeriodCalendar/Cache/" + child + "/");
		} else {
			dir = new File(context.getCacheDir().getAbsolutePath()
					+ "/PCCache/" + child + "/");
		}
		// 判断当前这个目录是文件夹
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	// Cloud目录
	public static String getCloudDir(Context context) {
		File dir;
		String SDCardState = Environment.getExternalStorageState();
		if (SDCardState.equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(
					Environment.getExternalStorageDirectory()
							+ "/PeriodCalendar/Cloud/");
		} else {
			dir = new File(context.getCacheDir().getAbsolutePath()
					+ "/Cloud/");
		}
		// 判断当前这个目录是文件夹
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	// 自动备份目录
	public static String getAutoBackupDir(Context context) {
		File dir;
		String SDCardState = Environment.getExternalStorageState();
		// copyLatestAutoBackup writes its copies into this folder.
		if (SDCardState.equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(
					Environment.getExternalStorageDirectory()
							+ "/PeriodCalendar/AutoBackup/");
		} else {
			dir = new File(context.getCacheDir().getAbsolutePath()
					+ "/AutoBackup/");
		}
		// 判断当前这个目录是文件夹
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	// CrashLog目录
	public static String getCrashLogDir(Context context) {
		File dir;
		String SDCardState = Environment.getExternalStorageState();
		if (SDCardState.equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(
					Environment.getExternalStorageDirectory()
							+ "/PeriodCalendar/CrashLog/");
		} else {
			dir = new File(context.getCacheDir().getAbsolutePath()
					+ "/CrashLog/");
		}
		// 判断当前这个目录是文件夹
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	public static String getImagesDir(Context context) {
		File dir;
		String SDCardState = Environment.getExternalStorageState();
		if (SDCardState.equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory()
					+ "/PeriodCalendar/images/");
		} else {
			dir = new File(context.getCacheDir().getAbsolutePath()
					+ "/images/");
		}
		// 判断当前这个目录是文件夹
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	// Debug.log
	public static void rotateDebugLog(Context context, String debugSavePath) {
		// Two generations are kept: the old Debug2.log is dropped, Debug1.log becomes Debug2.log,
		// and the file at debugSavePath is copied into a new Debug1.log.
		String debugDir = getDebugDir(context);
		File debug2File = new File(debugDir + "/Debug2.log");
		if (debug2File.exists()) {
			debug2File.delete();
		}
		File debug1File = new File(debugDir + "/Debug1.log");
		if (debug1File.exists()) {
			debug1File.renameTo(new File(debugDir + "/Debug2.log"));
			// After a successful rename the old name no longer exists, so this delete only acts
			// when renameTo fails.
			debug1File.delete();
		}
		FileInputStream in = null;
		FileOutputStream out = null;
		File source = new File(debugSavePath);
		File target = new File(debugDir + "/Debug1.log");
		try {
			// With no source file nothing is written, so no Debug1.log exists after the rotation.
			if (source.exists()) {
				byte[] flush = new byte[8192];
				// FileOutputStream creates or truncates the target, so the copy never appends to
				// older content.
				out = new FileOutputStream(target);
				in = new FileInputStream(source);
				int n;
				while ((n = in.read(flush)) != -1) {
					out.write(flush, 0, n);
				}
			}
		} catch (IOException e) {
			AnalyticsTracker.trackException(context, "FileUtil", e, true);
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				AnalyticsTracker.trackException(context, "FileUtil2", e, true);
				e.printStackTrace();
			}
		}
	}

	// 从备份目录取出最新的备份文件，复制到自动备份目录
	public static void copyLatestAutoBackup(Context context) {
		// Only names containing .auto.pc are candidates. The highest generation wins, and equal
		// generations fall back to the newest lastModified time.
		int maxGeneration = 0;
		String maxGenerationPath = null;
		String maxGenerationFileName = null;
		// Because both start at 0, a file whose generation reads as 0 can still be chosen when no
		// candidate has a higher one: the equal branch compares its timestamp with 0.
		long maxGenerationLastModifiedTime = 0;
		File dir = new File(getBackupDir(context));
		// 判断当前这个目录是文件夹
		if (dir.exists()) {
			File[] cacheList = dir.listFiles();
			if (cacheList != null) {
				for (File file : cacheList) {
					if (file.getName().contains(".auto.pc")) {
						// Each call extracts into the shared gen cache and records a pending path,
						// so candidates are read strictly one after another.
						int generation = BackupUtils2.getFileGeneration(context,
								file.getAbsolutePath());
						if (generation > maxGeneration) {
							maxGeneration = generation;
							maxGenerationPath = file.getAbsolutePath();
							maxGenerationFileName = file.getName();
							maxGenerationLastModifiedTime = file
									.lastModified();
						} else if (generation == maxGeneration) {
							if (file.lastModified() > maxGenerationLastModifiedTime) {
								maxGenerationPath = file.getAbsolutePath();
								maxGenerationFileName = file.getName();
								maxGenerationLastModifiedTime = file
										.lastModified();
							}
						}
					}
				}
			}
		}
		if (maxGenerationPath != null && maxGenerationFileName != null) {
			File autoDir = new File(getAutoBackupDir(context));
			boolean doContain = true;
			int count = 0;
			// 如果文件已存在替换文件名
			while (doContain) {
				doContain = containsFileNamed(autoDir, maxGenerationFileName);
				if (doContain) {
					if (maxGenerationFileName.indexOf(".") != -1) {
						count++;
						if (maxGenerationFileName.contains("(")) {
							maxGenerationFileName = maxGenerationFileName
									.substring(
											0,
											maxGenerationFileName.indexOf("("))
									+ "("
									+ count
									+ ").auto"
									+ maxGenerationFileName
											.substring(maxGenerationFileName
													.lastIndexOf("."));
						} else {
							maxGenerationFileName = maxGenerationFileName
									.substring(
											0,
											maxGenerationFileName.indexOf("."))
									+ "("
									+ count
									+ ").auto"
									+ maxGenerationFileName
											.substring(maxGenerationFileName
													.lastIndexOf("."));
						}
					} else {
						// A name without any dot cannot take a counter, so the loop ends and the
						// copy below replaces the existing file of that name.
						doContain = false;
					}
				}
			}
			if (maxGenerationFileName == null) {
				return;
			}
			File autoBackupFile = new File(getAutoBackupDir(context) + "/"
					+ maxGenerationFileName);
			if (!autoBackupFile.exists()) {
				try {
					// The FileOutputStream below also creates the file, so an IOException here is
					// only reported.
					autoBackupFile.createNewFile();
				} catch (IOException e) {
					AnalyticsTracker.trackException(context, "FileUtil3", e,
							true);
					e.printStackTrace();
				}
			}
			FileOutputStream out = null;
			FileInputStream in = null;
			try {
				out = new FileOutputStream(autoBackupFile);
				in = new FileInputStream(new File(maxGenerationPath));
				byte[] flush = new byte[8192];
				int n;
				while ((n = in.read(flush)) != -1) {
					out.write(flush, 0, n);
				}
			} catch (IOException e) {
				AnalyticsTracker.trackException(context, "FileUtil4", e, true);
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					AnalyticsTracker.trackException(context, "FileUtil5", e,
							true);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This is an exact, case-sensitive match on the names directly inside parent; it returns false
	 * when parent cannot be listed.
	 */
	private static boolean containsFileNamed(File parent, String name) {
		boolean doContain = false;
		File[] cacheList = parent.listFiles();
		if (cacheList != null) {
			for (File file : cacheList) {
				if (file.getName().equals(name)) {
					return true;
				}
			}
		}
		return doContain;
	}

	// 遍历sdcard所有目录，寻找pc文件
	public static LinkedHashMap<String, ArrayList<String>> findBackupFolders(
			Context context, Handler handler) {
		// Keys are folder paths in the order the scan finished them; each value holds the .pc file
		// paths found directly in that folder.
		LinkedHashMap<String, ArrayList<String>> hashMap = new LinkedHashMap<String, ArrayList<String>>();
		boolean scaned = false;
		String SDCardState = Environment.getExternalStorageState();
		if (SDCardState.equals(Environment.MEDIA_MOUNTED)) {
			String sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			try {
				// The code climbs from the external storage path to its top-level folder, then
				// scans only those entries of it whose path contains "sdcard" in any letter case.
				String root = trimToSdcardRoot(sdcardPath);
				File sdcard = new File(root);
				if (sdcard.exists() && sdcard.isDirectory()) {
					File[] files = sdcard.listFiles();
					if (files != null) {
						for (File file : files) {
							String filePath = file.getAbsolutePath();
							if (filePath != null
									&& filePath.toLowerCase()
											.contains("sdcard")) {
								// Index 5 makes scanBackupFiles send what 6 for each folder
								// entered and what 7, with a file count, for each folder that
								// holds .pc files.
								scanBackupFiles(file, hashMap, handler, 5);
								scaned = true;
							}
						}
					}
				}
			} catch (Exception e) {
				AnalyticsTracker
						.trackException(context, "FileUtil6", e, true);
				e.printStackTrace();

				// If resolving or listing the top folder throws, the external storage directory
				// itself is scanned instead.
				File sdcard = new File(sdcardPath + "");
				scanBackupFiles(sdcard, hashMap, handler, 5);
				scaned = true;
			}
			// 如果没有包含sdcard的目录, 再遍历一次外部存储
			if (!scaned) {
				// This branch also runs when no top-level entry matched "sdcard", because scaned
				// then stays false.
				File sdcard = new File(sdcardPath + "");
				scanBackupFiles(sdcard, hashMap, handler, 5);
			}
		} else {
			// Without mounted storage the handler gets only message 5, and the returned map is
			// empty.
			handler.sendEmptyMessage(5);
		}
		return hashMap;
	}

	/**
	 * Each pass keeps the text from the first separator up to, but not including, the last one,
	 * until only one separator remains. For example, /storage/emulated/0 becomes /storage/emulated
	 * and then /storage. A path with at most one separator comes back unchanged.
	 */
	private static String trimToSdcardRoot(String path) {
		while (path.indexOf(File.separator) != path.lastIndexOf(File.separator)) {
			path = path.substring(path.indexOf(File.separator),
					path.lastIndexOf(File.separator));
			Log.e("root", path);
		}
		return path;
	}

	private static void scanBackupFiles(File file,
			LinkedHashMap<String, ArrayList<String>> hashMap, Handler handler,
			int index) {
		ArrayList<String> fileList = null;
		// Missing paths and plain files are ignored, so only directories produce messages or map
		// entries.
		if (file != null && file.exists() && file.isDirectory()) {
			Message message = Message.obtain();
			// A progress message carries the folder's path in obj.
			message.what = index + 1;
			message.obj = file.getAbsolutePath();
			handler.sendMessage(message);
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f != null && f.exists()) {
						if (f.isDirectory()) {
							// The recursion passes the same index, so nested folders report the
							// same message codes as the top.
							scanBackupFiles(f, hashMap, handler, index);
						} else {
							if (f.isFile()) {
								// The match is on the lowercased path, so .PC also counts; only
								// files directly in this folder go into its list.
								if (f.getAbsolutePath().toLowerCase()
										.endsWith(".pc")) {
									if (fileList == null) {
										fileList = new ArrayList<String>();
										fileList.add(f.getAbsolutePath());
									} else {
										fileList.add(f.getAbsolutePath());
									}
								}
							}
						}
					}
				}
				// A folder is put into the map only after its subfolders have been scanned, so
				// deeper folders come before their parents in the map's order.
				if (fileList != null && fileList.size() > 0) {
					Message message2 = Message.obtain();
					message2.what = index + 2;
					message2.arg1 = fileList.size();
					handler.sendMessage(message2);
					hashMap.put(file.getAbsolutePath(), fileList);
				}
			}
		}
	}

	/**
	 * Only the direct entries of the named cache folder are deleted. File.delete fails on a
	 * non-empty subfolder, so such a folder and its contents remain. getNamedCacheDir also creates
	 * the folder if it is absent.
	 */
	public static void clearCacheDir(Context context, String childDir) {
		String dir = getNamedCacheDir(context, childDir);
		File file = new File(dir);
		if (file.exists()) {
			File[] cacheList = file.listFiles();
			if (cacheList != null) {
				for (File cacheFile : cacheList) {
					cacheFile.delete();
				}
			}
		}
	}

	public static String getBackupDbDir(Context context) {
		// Context.getDir gives an app-private folder, named with an app_ prefix, and creates it
		// when needed; unlike the folders above, it does not depend on external storage.
		File dir = context.getDir("Backup_db", Context.MODE_PRIVATE);
		// 判断当前这个目录是文件夹
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String getExternalBackupDbDir() {
		// This path is built from external storage without checking the mount state.
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/PeriodCalendar/Backup_db/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * The method copies file byte for byte to target, then opens the copy as SQLite and returns
	 * true only if the tables period, user and note all exist. It returns false when file is
	 * missing or any step throws. The copy at target stays in place whatever the result.
	 */
	public static boolean copyDatabaseIfValid(File file, String target) {
		boolean isValid = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// 新建的拷贝备份文件
		File backupFile = null;
		// 复制数据库文件
		FileInputStream in = null;
		FileOutputStream out = null;
		if (file.exists()) {
			backupFile = new File(target);
			try {
				backupFile.createNewFile();
				out = new FileOutputStream(backupFile);

				in = new FileInputStream(new File(file.getAbsolutePath()));
				byte[] flush = new byte[8192];
				int n;
				while ((n = in.read(flush)) != -1) {
					out.write(flush, 0, n);
				}
				// 验证备份文件是否合法
				isValid = true;
				// The check opens the copy, not the source, so it tests what was actually written;
				// any exception while opening or querying ends in false.
				db = SQLiteDatabase.openOrCreateDatabase(target, null);
				// count(*) on sqlite_master gives 1 when a table of that name exists and 0
				// otherwise, and 0 marks the copy invalid.
				String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='period';";
				int null_column_count = 0;
				if (isValid) {
					cursor = db.rawQuery(sql, null);
					if (cursor != null) {
						if (cursor.moveToNext()) {
							null_column_count = cursor.getInt(0);
						}
						if (null_column_count <= 0) {
							isValid = false;
						}
						cursor.close();
					} else {
						isValid = false;
					}
				}
				if (isValid) {
					// Each later table check runs only while every earlier one has passed.
					sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='user';";
					if (isValid) {
						cursor = db.rawQuery(sql, null);
						if (cursor != null) {
							null_column_count = 0;
							if (cursor.moveToNext()) {
								null_column_count = cursor.getInt(0);
							}
							if (null_column_count <= 0) {
								isValid = false;
							}
							cursor.close();
						} else {
							isValid = false;
						}
					}
				}
				if (isValid) {
					sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='note';";
					if (isValid) {
						cursor = db.rawQuery(sql, null);
						if (cursor != null) {
							null_column_count = 0;
							if (cursor.moveToNext()) {
								null_column_count = cursor.getInt(0);
							}
							if (null_column_count <= 0) {
								isValid = false;
							}
							cursor.close();
						} else {
							isValid = false;
						}
					}
				}

			} catch (Exception e) {
				isValid = false;
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return isValid;
	}

	/**
	 * Returns true only after the whole source has been copied. A missing source gives false
	 * without creating the target. Error is caught as well as Exception, so an OutOfMemoryError
	 * during the copy also yields false.
	 */
	public static boolean copyFile(String from, String to) {
		boolean success = false;
		FileInputStream in = null;
		FileOutputStream out = null;
		File source = new File(from);
		try {
			if (source.exists()) {
				File target = new File(to);
				// On an existing target, createNewFile returns false and the stream below
				// truncates the file.
				target.createNewFile();
				byte[] flush = new byte[8192];
				out = new FileOutputStream(target);
				in = new FileInputStream(source);
				int n;
				while ((n = in.read(flush)) != -1) {
					out.write(flush, 0, n);
				}
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}

		return success;
	}

	/**
	 * openOrCreateDatabase creates an empty database at filePath when no file is there, and that
	 * database then reports false.
	 */
	public static boolean hasPillTable(String filePath) {
		boolean hasTable = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(filePath, null);
			String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='pill';";
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					int null_column_count = cursor.getInt(0);
					if (null_column_count > 0) {
						hasTable = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return hasTable;
	}

	public static void clearDirectory(File dir) {
		// This accepts null and deletes only direct entries; non-empty subfolders stay, as in
		// clearCacheDir.
		if (dir != null && dir.exists()) {
			File[] files = dir.listFiles();// 获取目录下的文件
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}
	}

	public static boolean unzipBackup(Context context, String genFolderName) {
		boolean success = false;
		// temp.zip must already be in the named cache folder, as getFileGeneration writes it;
		// extraction goes into that same folder, and the result is whatever ZipHelper.unzip
		// returns.
		String genDir = getNamedCacheDir(context, genFolderName);
		String zipFileString = genDir + "/temp.zip";
		success = ZipHelper.unzip(context, zipFileString, genDir);
		return success;

	}

	// 偶数位字符与密钥逐位异或
	public static String xorDecode(String input) {
		char[] chars = input.toCharArray();
		// Only even indexes below 2*(length/2) change, each XORed with key[i % 6]. For length 5,
		// len is 2, so indexes 0 and 2 change while 1, 3 and 4 stay. Applying XOR twice restores
		// the text, so the same call also encodes.
		int len = chars.length / 2;
		char[] key = { 'X', 'X', 'X', 'X', 'X', 'X' };
		for (int i = 0; i < len; i++) {
			// Index 12 (i = 6) wraps back to key[0].
			chars[i * 2] = (char) (chars[i * 2] ^ key[i % key.length]);
		}
		input = new String(chars);
		return input;
	}

	// 直接读取文件到 String 中
	public static String readFileToString(File f) {
		StringBuffer fileContentBuffer = new StringBuffer();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			// The buffer is sized from f.length(), filled with a single read and decoded with the
			// platform default charset. A missing file or read error yields an empty string.
			byte[] b = new byte[(int) f.length()];
			fis.read(b);
			fileContentBuffer.append(new String(b));
		} catch (FileNotFoundException fne) {
			fne.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileContentBuffer.toString();
	}

	/**
	 * Returns the generation number stored inside a backup, or 0 if the file is not in the
	 * expected format or reading fails. The path is recorded as pending before reading and cleared
	 * when the read ends, also by an exception. A path still recorded from an earlier call that
	 * never ended gets its file deleted at the start of the next call.
	 */
	public static int getFileGeneration(Context context, String file) {
		String history = AppSettings.getPendingBackupFile(context);
		// An empty setting means no earlier read was left unfinished.
		if (!history.equals("")) {
			File f = new File(history);
			if (f.exists()) {
				f.delete();
				Log.e("BackupUtils", "getFileGeneration...tempFile.delete()");
			}
		}

		AppSettings.setPendingBackupFile(context, file);

		FileInputStream in = null;
		ObjectInputStream oin = null;
		int generation = 0;
		try {
			in = new FileInputStream(file);
			// The layout read here is an int that must be -1, a format int of at most 1, one more
			// int that is skipped, then the remaining bytes as a zip archive. Any other first int
			// leaves generation at 0. A file that is not an object stream already fails in this
			// constructor, and the catch then returns 0.
			oin = new ObjectInputStream(in);
			int version = -1;
			version = oin.readInt();
			if (version == -1) {
				int ver = oin.readInt();
				if (ver <= 1) {
					oin.readInt();

					// The gen folder is emptied first, so files from an earlier extraction cannot
					// be taken for this backup's generation file.
					clearCacheDir(context, "gen");
					String genDir = getNamedCacheDir(context, "gen");
					String tempFileString = genDir + "/temp.zip";
					File tempFile = new File(tempFileString);
					if (!tempFile.exists()) {
						tempFile.createNewFile();
					}
					FileOutputStream out = new FileOutputStream(tempFile);
					byte[] buffer = new byte[8192];
					int bytesRead;
					// oin.read returns the raw bytes after the ints, so temp.zip receives
					// everything up to the end of the file.
					while ((bytesRead = oin.read(buffer)) != -1) {
						out.write(buffer, 0, bytesRead);
					}
					out.flush();
					out.close();
					// The streams are closed before unzipping, and the finally block closes them a
					// second time.
					oin.close();
					in.close();
					unzipBackup(context, "gen");

					// GenerationFileFilter2 picks the extracted files to read. Each file's whole
					// text is parsed as an int, and the last file listed sets the result. Text
					// that is not a plain integer, such as one with a trailing newline, throws
					// NumberFormatException, which the catch handles.
					File[] fileCrypt = new File(genDir)
							.listFiles(new GenerationFileFilter2());
					if (fileCrypt != null) {
						for (int i = 0, length = fileCrypt.length; i < length; i++) {
							File file2 = fileCrypt[i];
							String generationString = readFileToString(file2);
							if (generationString != null
									&& !generationString.equals("")) {
								generation = Integer.parseInt(generationString);
							}
						}
					}
					clearCacheDir(context, "gen");
				} else {
					oin.close();
					in.close();
				}
			}
			AppSettings.setPendingBackupFile(context, "");
		} catch (Exception e) {
			AppSettings.setPendingBackupFile(context, "");
			AnalyticsTracker.trackException(context, "BackupUtils6", e, true);
			e.printStackTrace();
		} finally {
			if (oin != null) {
				try {
					oin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This runs on every path, so the scratch folder is empty after each call.
			clearCacheDir(context, "gen");
		}
		return generation;
	}

	/**
	 * Records the folder of a backup just written in backup.index, where readBackupIndex finds it
	 * for the search of the newest backup.
	 */
	public static void saveBackupPath(Context context, String backupPath) {
		FileOutputStream out = null;
		try {
			// Opening the stream truncates backup.index, so it holds only the latest folder,
			// written without a line end in the platform default charset.
			out = new FileOutputStream(getBackupDir(context) + "/backup.index");
			// A backupPath with no parent folder gives null here, and the call then throws.
			out.write(new File(backupPath).getParent().getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String readBackupIndex(Context context) {
		// 读取备份索引文件
		File indexFile = new File(getBackupDir(context) + "/backup.index");
		FileInputStream in = null;
		InputStreamReader ipsr = null;
		String content = "";
		try {
			if (indexFile.exists()) {
				in = new FileInputStream(indexFile);
				// Decoding uses the platform default charset, the same one getBytes used when the
				// index was written.
				ipsr = new InputStreamReader(in);
				char[] inChar = new char[1024];
				int len = 0;
				StringBuffer strBuffer = new StringBuffer();
				while ((len = ipsr.read(inChar)) != -1) {
					strBuffer.append(inChar, 0, len);
				}
				content = strBuffer.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ipsr != null) {
				try {
					ipsr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}
}
