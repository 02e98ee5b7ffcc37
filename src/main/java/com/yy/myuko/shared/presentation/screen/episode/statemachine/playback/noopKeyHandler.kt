/*
 * Key-and-page handler with an empty body, so a call has no effect.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

@Suppress("UNUSED_PARAMETER")
suspend fun PlaybackStateMachine.noopKeyHandler(key: String, page: Int) {}
