/*
 * Wraps resolveQualitySelectionOutcome as a PlaybackStateMachine extension that takes the Playing
 * snapshot and a request and returns a nullable outcome. The reducer calls it inside its switch
 * watchdog.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal suspend fun PlaybackStateMachine.resolveOutcome(
    stateSnapshot: PlaybackState.Playing,
    request: PlaybackQualitySelectionRequest,
): PlaybackQualitySelectionOutcome? = resolveQualitySelectionOutcome(stateSnapshot, request)
