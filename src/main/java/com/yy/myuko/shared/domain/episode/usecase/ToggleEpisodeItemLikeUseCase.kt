/*
 * Forwards an episode's like toggle to EpisodeItemLikeRepository.
 */
package com.yy.myuko.shared.domain.episode.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.episode.EpisodeItemLikeRepository
import com.yy.myuko.shared.domain.episode.error.LikeError
import com.yy.myuko.shared.domain.episode.model.EpisodeItemLikeStatus

/** 切换单集点赞；返回服务端给出的点赞状态与点赞数。 */
class ToggleEpisodeItemLikeUseCase(
    private val repository: EpisodeItemLikeRepository,
) {
    /**
     * videoId is passed as episodeId, episodeNum as itemType and playerCode as itemId, which is
     * the meaning the repository gives those names.
     */
    suspend operator fun invoke(
        videoId: String,
        episodeNum: Int,
        playerCode: String?,
    ): Either<LikeError, EpisodeItemLikeStatus> = repository.toggleLike(videoId, episodeNum, playerCode)
}
