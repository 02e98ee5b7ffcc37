package com.yy.myuko.business.videodownload;

import kotlin.text.StringsKt;

public final class DownloadErrorMarkers {
    public static final DownloadErrorMarkers INSTANCE = new DownloadErrorMarkers();

    private DownloadErrorMarkers() {
    }

    /**
     * A null error always gives false; the marker test itself is left to StringsKt.g0.
     */
    public final boolean isConcurrencyWait(String error) {
        return error != null && StringsKt.g0(error, "CONCURRENCY_WAIT");
    }

    public final boolean isOfflinePaused(String error) {
        return error != null && StringsKt.g0(error, "OFFLINE_PAUSED");
    }

    /**
     * True for either the recovery-queued or the concurrency-wait marker; offline-paused and
     * storage-full do not count.
     */
    public final boolean isQueuedWhilePaused(String error) {
        return isRecoveryQueued(error) || isConcurrencyWait(error);
    }

    public final boolean isRecoveryQueued(String error) {
        return error != null && StringsKt.g0(error, "RECOVERY_QUEUED");
    }

    public final boolean isStorageFull(String error) {
        return error != null && StringsKt.g0(error, "STORAGE_FULL");
    }
}
