/*
 * Holds a score-refresh use case and forwards each call to it. A video id yields a video error or
 * the refreshed detail score.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.usecase.RefreshVideoDetailScoreUseCase
import com.yy.myuko.shared.domain.video.usecase.VideoDetailScore

class RefreshVideoDetailScoreRef(
    private val receiver: RefreshVideoDetailScoreUseCase,
) {
    suspend operator fun invoke(videoId: String): Either<VideoError, VideoDetailScore> =
        receiver.invoke(videoId)
}
