package com.yy.myuko.feature.videoplayer.data

import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState

/**
 * True while the player rests paused. Only a pause asks for PAUSED (a stall shows as
 * PAUSED_BUFFERING), so a resting pause is the user's.
 */
val MediampPlayer.isPausedByUser: Boolean get() = playbackState.value == PlaybackState.PAUSED

@JvmName("isPausedByUserOf")
fun isPausedByUser(player: MediampPlayer): Boolean = player.isPausedByUser
