/*
 * Eligibility check that returns true on every call and reads no state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

suspend fun PlaybackStateMachine.alwaysEligible(): Boolean = true
