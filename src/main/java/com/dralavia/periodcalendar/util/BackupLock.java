package com.dralavia.periodcalendar.util;

/** The lock that keeps a backup and a restore from running at once. */
final class BackupLock {
    /**
     * One static object shared by every caller; backup and restore code synchronise on it.
     */
    private static final Object LOCK = new Object();

    static Object getLock() {
        return LOCK;
    }
}
