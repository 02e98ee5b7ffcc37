/*
 * Wraps the view model's player-sources use case as a suspend callable. Given a detail and a
 * player code, it returns a playback error or the result.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesResult
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers

class LoadPlayerSourcesLambda(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        detail: VideoDetailWithPlayers,
        code: String,
    ): Either<PlaybackError, LoadPlayerSourcesResult> =
        viewModel.loadPlayerSourcesUseCase.invoke(detail, code)
}
