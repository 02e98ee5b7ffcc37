/*
 * Reads a video's detail from the repository and keeps only its score and score count.
 */
package com.yy.myuko.shared.domain.video.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.video.VideoRepository
import com.yy.myuko.shared.domain.video.error.VideoError

/**
 * 仅刷新详情页所需的评分信息。
 */
class RefreshVideoDetailScoreUseCase(
    private val repository: VideoRepository,
) {
    suspend operator fun invoke(videoId: String): Either<VideoError, VideoDetailScore> {
        // A Left error passes through map untouched.
        return repository.getVideoDetail(videoId).map { detail ->
            VideoDetailScore(
                detail.score,
                detail.scoreCount,
            )
        }
    }
}
