/*
 * Eligibility check that returns false on every call and reads no state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

suspend fun PlaybackStateMachine.neverEligible(): Boolean = false
