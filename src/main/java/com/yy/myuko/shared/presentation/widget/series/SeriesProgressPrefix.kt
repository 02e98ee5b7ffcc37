package com.yy.myuko.shared.presentation.widget.series

import com.yy.myuko.shared.domain.video.model.VideoSeries

/** [VideoSeries.progressPrefix] in the call form the history list uses. */
fun progressPrefix(series: VideoSeries, videoId: String): String = series.progressPrefix(videoId)
