/*
 * Answers whether a coordinated seek request still belongs to the view model's current playback
 * session.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal class ActiveBusinessSeekCheck(
    private val viewModel: EpisodeViewModel,
) {
    operator fun invoke(request: CoordinatedPlaybackSeekRequest): Boolean =
        viewModel.isCoordinatedPlaybackSessionCurrent(request)
}
