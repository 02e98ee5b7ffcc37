/*
 * Selection eligibility check that returns false for every EpisodeSelection and reads neither the
 * argument nor any state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection

@Suppress("UNUSED_PARAMETER")
suspend fun PlaybackStateMachine.isSelectionEligible(selection: EpisodeSelection): Boolean = false
