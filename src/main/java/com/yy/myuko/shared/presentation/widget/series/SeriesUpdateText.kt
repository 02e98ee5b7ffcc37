package com.yy.myuko.shared.presentation.widget.series

import com.yy.myuko.shared.domain.video.model.VideoSeries

/** The series' update line ([updateText]) in the function forms its callers use. */
fun VideoSeries.getUpdateText(): String = updateText

/** The same, with the series as the argument. */
@JvmName("updateTextOf")
fun getUpdateText(series: VideoSeries): String = series.updateText
