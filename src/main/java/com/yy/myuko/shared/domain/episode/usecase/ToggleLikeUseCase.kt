/*
 * Toggles one video's like state by handing the call straight to the repository, so the new status
 * and any error come back from toggleLike unchanged.
 */
package com.yy.myuko.shared.domain.episode.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.episode.EpisodeLikeRepository
import com.yy.myuko.shared.domain.episode.error.LikeError
import com.yy.myuko.shared.domain.episode.model.LikeStatus

/**
 * 切换点赞 / 取消点赞用例。
 */
class ToggleLikeUseCase(
    private val repository: EpisodeLikeRepository,
) {
    /**
     * 切换指定视频的点赞状态。
     *
     * @param videoId 视频ID。
     * @return 成功返回 [LikeStatus]，失败返回 [LikeError]。
     */
    suspend operator fun invoke(videoId: String): Either<LikeError, LikeStatus> {
        return repository.toggleLike(videoId)
    }
}
