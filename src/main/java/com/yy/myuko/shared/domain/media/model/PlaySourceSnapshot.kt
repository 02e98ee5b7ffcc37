package com.yy.myuko.shared.domain.media.model

/** One play source (line) of a video: [sortOrder] is its place in the detail's list. */
data class PlaySourceSnapshot(
    val playerCode: String,
    val playerName: String,
    val sortOrder: Int = 0,
)
