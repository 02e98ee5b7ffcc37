package com.yy.myuko.shared.presentation.screen.episode.component

/** One tab of the episode grid: list positions [start]..[end], shown as "start-end". */
internal data class Range(
    val start: Int,
    val end: Int,
) {
    val label: String get() = if (start == end) "$start" else "$start-$end"
}
