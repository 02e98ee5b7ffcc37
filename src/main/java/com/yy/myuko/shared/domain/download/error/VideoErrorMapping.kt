package com.yy.myuko.shared.domain.download.error

import com.yy.myuko.shared.domain.video.error.VideoError

/** A failed video detail load before a download: no source to download, or the load itself failed. */
fun VideoError.toDownloadError(): DownloadError = when (this) {
    is VideoError.Generic -> DownloadError.Generic(error)
    is VideoError.LoadFailed -> DownloadError.NetworkFailed(reason)
    VideoError.NoAvailablePlayers,
    is VideoError.VideoNotFound,
    is VideoError.VipOnly -> DownloadError.SourceUnavailable
}
