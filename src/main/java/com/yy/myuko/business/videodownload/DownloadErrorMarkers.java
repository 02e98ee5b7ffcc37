/*
 * Classifies download error strings by case-sensitive prefix markers, so text after a marker, as
 * in "STORAGE_FULL: 12 MB left", still matches.
 */
package com.yy.myuko.business.videodownload;

import kotlin.text.StringsKt;

public final class DownloadErrorMarkers {
    public static final DownloadErrorMarkers INSTANCE = new DownloadErrorMarkers();

    private DownloadErrorMarkers() {
    }

    /**
     * A null error always gives false; the marker test itself is left to StringsKt.startsWith.
     */
    public static boolean isConcurrencyWait(String error) {
        return error != null && StringsKt.startsWith(error, "CONCURRENCY_WAIT", false);
    }

    /**
     * A null error gives false here too.
     */
    public static boolean isOfflinePaused(String error) {
        return error != null && StringsKt.startsWith(error, "OFFLINE_PAUSED", false);
    }

    /**
     * True when the error starts with RECOVERY_QUEUED or CONCURRENCY_WAIT; OFFLINE_PAUSED and
     * STORAGE_FULL do not count, and null gives false.
     */
    public static boolean isQueuedWhilePaused(String error) {
        return isRecoveryQueued(error) || isConcurrencyWait(error);
    }

    public static boolean isRecoveryQueued(String error) {
        return error != null && StringsKt.startsWith(error, "RECOVERY_QUEUED", false);
    }

    public static boolean isStorageFull(String error) {
        return error != null && StringsKt.startsWith(error, "STORAGE_FULL", false);
    }
}
