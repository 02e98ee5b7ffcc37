package com.garlenex.player.codec

/**
 * path is private, yet still counts in equals, hashCode and toString.
 */
data class Rung(
    private val path: String,
    val label: String,              // "1080P" / "720P" / ...
    val resolution: String,         // "1920x1080"
    val codec: String               // "h264" / "hevc" / "av1"
)
