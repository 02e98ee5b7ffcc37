package com.yy.myuko.feature.videoplayer.data

/** Buffering began ([buffering] true) or ended, with the network snapshot at that moment. */
data class PlaybackBufferingEvent(
    val buffering: Boolean,
    val snapshot: PlaybackNetworkSnapshot,
)
