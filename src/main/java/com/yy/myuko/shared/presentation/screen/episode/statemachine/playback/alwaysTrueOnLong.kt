/*
 * Returns true for any position, and the position argument is never read.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

@Suppress("UNUSED_PARAMETER")
suspend fun PlaybackStateMachine.alwaysTrueOnLong(position: Long): Boolean = true
