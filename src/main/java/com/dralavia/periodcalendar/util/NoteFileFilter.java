/*
 * FilenameFilter for RestoreUtils that accepts names ending in ".note". The match is
 * case-sensitive and ignores the directory.
 */
package com.dralavia.periodcalendar.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 筛选出后缀为.note的文件
 */
final class NoteFileFilter implements FilenameFilter {

  final RestoreUtils manager;

  NoteFileFilter(RestoreUtils manager) {
    this.manager = manager;
  }

  @Override
  public final boolean accept(File dir, String name) {
    return name.endsWith(".note");
  }
}
