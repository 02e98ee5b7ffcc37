package com.yy.myuko.feature.videoplayer.data

/** The last engine switch of a player: engine names in lower case and the reason given. */
data class PlaybackEngineSwitch(
    val from: String,
    val to: String,
    val reason: String,
)
