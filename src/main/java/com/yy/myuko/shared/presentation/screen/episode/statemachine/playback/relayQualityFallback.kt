/*
 * Quality relay hook that returns a Fallback holding one fixed reason string, whatever source,
 * episode key and target Playable are passed, so callers never receive any other result type from
 * it.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.presentation.screen.episode.QualityRelayResult

@Suppress("UNUSED_PARAMETER")
suspend fun PlaybackStateMachine.relayQualityFallback(
  from: Playable,
  episodeKey: String,
  targetPlayable: Playable,
): QualityRelayResult = QualityRelayResult.Fallback("not_wired")
