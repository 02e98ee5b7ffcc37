/*
 * Returns null for every key and page pair, so callers must handle a missing Playable.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.feature.videoplayer.player.Playable

@Suppress("UNUSED_PARAMETER")
suspend fun PlaybackStateMachine.playableForKey(key: String, page: Int): Playable? = null
