/*
 * Quality-switch position hook that returns null for every input, whatever the source, position,
 * play state, episode key and target.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.feature.videoplayer.player.Playable

@Suppress("UNUSED_PARAMETER")
suspend fun PlaybackStateMachine.qualitySwitchPosition(
  from: Playable,
  position: Long,
  isPlaying: Boolean,
  episodeKey: String,
  targetPlayable: Playable,
): Long? = null
