/*
 * FilenameFilter for RestoreUtils that accepts names ending in ".generation". The match is
 * case-sensitive and ignores the directory.
 */
package com.dralavia.periodcalendar.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 筛选出后缀为.generation的文件
 */
final class GenerationFileFilter implements FilenameFilter {

  final RestoreUtils manager;

  GenerationFileFilter(RestoreUtils manager) {
    this.manager = manager;
  }

  @Override
  public final boolean accept(File dir, String name) {
    return name.endsWith(".generation");
  }
}
