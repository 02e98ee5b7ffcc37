/*
 * Offline cached route lookup that returns null for every key and page pair.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.domain.cache.usecase.OfflineCachedRoute

@Suppress("UNUSED_PARAMETER")
suspend fun PlaybackStateMachine.routeForKey(key: String, page: Int): OfflineCachedRoute? = null
