/*
 * Value holder for one backup entry handled by RestoreUtils. It stores a file name, a version and
 * a timestamp, set in the constructor and read only through getters.
 */
package com.dralavia.periodcalendar.util;

final class BackupEntry {

  final RestoreUtils manager;

  private String fileName;

  private int version;

  private long timestamp;

  public BackupEntry(RestoreUtils manager, String fileName, int version, long timestamp) {
    this.manager = manager;
    this.fileName = fileName;
    this.version = version;
    this.timestamp = timestamp;
  }

  public final String getFileName() {
    return fileName;
  }

  public final int getVersion() {
    return version;
  }

  public final long getTimestamp() {
    return timestamp;
  }
}
