package com.yy.myuko.business.videodownload;

import kotlin.text.StringsKt;

public final class DownloadErrorMarkers {
    public static final DownloadErrorMarkers INSTANCE = new DownloadErrorMarkers();

    private DownloadErrorMarkers() {
    }

    /**
     * A null error always gives false; the marker test itself is left to StringsKt.startsWith.
     */
    public final boolean isConcurrencyWait(String error) {
        return error != null && StringsKt.startsWith(error, "CONCURRENCY_WAIT", false);
    }

    public final boolean isOfflinePaused(String error) {
        return error != null && StringsKt.startsWith(error, "OFFLINE_PAUSED", false);
    }

    /**
     * True for either the recovery-queued or the concurrency-wait marker; offline-paused and
     * storage-full do not count.
     */
    public final boolean isQueuedWhilePaused(String error) {
        return isRecoveryQueued(error) || isConcurrencyWait(error);
    }

    public final boolean isRecoveryQueued(String error) {
        return error != null && StringsKt.startsWith(error, "RECOVERY_QUEUED", false);
    }

    public final boolean isStorageFull(String error) {
        return error != null && StringsKt.startsWith(error, "STORAGE_FULL", false);
    }
}
