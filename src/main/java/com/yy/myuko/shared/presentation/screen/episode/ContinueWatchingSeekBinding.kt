/*
 * Adapts EpisodeViewModel into a suspending function value from ContinueWatchingSeekRequest to
 * SeekConfirmationResult, forwarding each request to seekToForContinueWatching.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult

private class ContinueWatchingSeekBinding(private val receiver: EpisodeViewModel,) : suspend (ContinueWatchingSeekRequest) -> SeekConfirmationResult {
    override suspend fun invoke(request: ContinueWatchingSeekRequest): SeekConfirmationResult = receiver.seekToForContinueWatching(request)
}
