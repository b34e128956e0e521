/*
 * Reports free space in megabytes, via StatFs, for the data directory or a given path. Any
 * exception or error, or a result of zero or less, yields 100 MB, so callers always get a positive
 * number.
 */
package com.dralavia.periodcalendar.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储相关工具类，比如sdcard/data 目录剩余空间
 */
public final class StorageUtils {

  /**
   * 获取data目录的剩余空间（MB）
   *
   * @return 返回 data 目录剩余空间（MB）
   */
  public static float getDataFreeSpaceMb() {
    float freeSpace = 100f; // 最低也认为可以用100M空间
    try {
      StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getAvailableBlocks();
      // The long product is divided by 1024 as an integer before the float division, so the
      // leftover below one kilobyte is dropped. Example: 4096-byte blocks with 262144 available
      // give 1073741824 bytes, then 1048576 KB, then 1024.0 MB.
      freeSpace = (blockSize * availableBlocks / 1024 / 1024f);
      if (freeSpace <= 0) {
        freeSpace = 100f; // 最低也认为可以用100M空间
      }
    } catch (VerifyError e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    }
    return freeSpace;
  }

  /**
   * 获取指定目录的剩余空间（MB）
   *
   * @param path 路径
   * @return 返回 path目录的剩余空间（MB）
   */
  public static float getPathFreeSpaceMb(String path) {
    float freeSpace = 100f; // 最低也认为可以用100M空间
    try {
      // Same calculation as getDataFreeSpaceMb. A path that StatFs rejects throws, which leaves
      // the 100 MB default.
      StatFs stat = new StatFs(path);
      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getAvailableBlocks();
      freeSpace = (blockSize * availableBlocks / 1024 / 1024f);
      if (freeSpace <= 0) {
        freeSpace = 100f; // 最低也认为可以用100M空间
      }
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    }
    return freeSpace;
  }
}
