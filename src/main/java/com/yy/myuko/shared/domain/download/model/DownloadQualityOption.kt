package com.yy.myuko.shared.domain.download.model

import com.yy.myuko.shared.domain.playback.model.VideoQuality

/** One quality an episode can be downloaded in. */
data class DownloadQualityOption(
    val quality: VideoQuality,
)
