/*
 * Exposes the view model's remote-merged detail load as a suspend callable. A video id yields a
 * video error or the detail with players.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers

class LoadVideoDetailWithPlayersLambda(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(videoId: String): Either<VideoError, VideoDetailWithPlayers> =
        viewModel.loadVideoDetailWithPlayersUseCase.loadRemoteMerged(videoId)
}
