/*
 * Adapts EpisodeViewModel into a suspending function value from CoordinatedPlaybackSeekRequest to
 * SeekConfirmationResult, forwarding each request unchanged to seekToForCoordinatedPlayback.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult

private class CoordinatedPlaybackSeekBinding(private val receiver: EpisodeViewModel,) : suspend (CoordinatedPlaybackSeekRequest) -> SeekConfirmationResult {
    override suspend fun invoke(request: CoordinatedPlaybackSeekRequest): SeekConfirmationResult = receiver.seekToForCoordinatedPlayback(request)
}
