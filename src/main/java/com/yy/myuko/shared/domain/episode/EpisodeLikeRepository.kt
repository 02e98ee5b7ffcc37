/*
 * Contract for likes on whole videos: a batch read of liked flags keyed by id and a single toggle,
 * both failing with LikeError.
 */
package com.yy.myuko.shared.domain.episode

import arrow.core.Either
import com.yy.myuko.shared.domain.episode.error.LikeError
import com.yy.myuko.shared.domain.episode.model.LikeStatus

/** 视频（剧）点赞仓库。 */
interface EpisodeLikeRepository {
    suspend fun getLikeStatuses(episodeIds: List<String>?): Either<LikeError, Map<String, Boolean>>

    suspend fun toggleLike(episodeId: String?): Either<LikeError, LikeStatus>
}
