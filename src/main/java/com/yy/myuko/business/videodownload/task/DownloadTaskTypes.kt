package com.yy.myuko.business.videodownload.task

import java.util.concurrent.CancellationException

/** Stored status of a video part (the `status` column holds the name). */
enum class VideoPartStatus {
    PENDING,
    WAITING_CREDENTIAL,
    QUEUED,
    PROBING,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELLED,
}

enum class DownloadCancellationReason { Paused, Cancelled }

/** Why the scheduler stopped a running download; a pause keeps its checkpoint. */
class DownloadCancellationException(val reason: DownloadCancellationReason) :
    CancellationException("download ${reason.name.lowercase()}")
