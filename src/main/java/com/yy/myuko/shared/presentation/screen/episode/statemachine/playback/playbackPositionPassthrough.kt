/*
 * Returns the position unchanged whichever two Playables are given, so for example 90000 stays
 * 90000.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.feature.videoplayer.player.Playable

@Suppress("UNUSED_PARAMETER")
suspend fun PlaybackStateMachine.playbackPositionPassthrough(
  from: Playable,
  targetPlayable: Playable,
  position: Long,
): Long = position
