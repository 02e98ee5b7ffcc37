package com.yy.myuko.shared.domain.playback.model

/**
 * Addresses extracted from a playlist.
 *
 * @param segments segment addresses
 * @param keyUri key address, if the playlist declares one
 * @param keyMethod key method declared by the playlist, if any
 * @param keyIv IV declared by the playlist, if any
 * @param segmentDurationsSec per-segment durations in seconds
 */
data class PlaybackPlaylistAddresses(
    val segments: List<String>,
    val keyUri: String?,
    val keyMethod: String?,
    val keyIv: String?,
    val segmentDurationsSec: List<Double>,
)
