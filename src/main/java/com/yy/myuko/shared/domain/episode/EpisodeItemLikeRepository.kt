/*
 * Contract for likes on single episodes: read the like count, read whether the episode is liked,
 * and toggle the like. Each call fails with a LikeError.
 */
package com.yy.myuko.shared.domain.episode

import arrow.core.Either
import com.yy.myuko.shared.domain.episode.error.LikeError
import com.yy.myuko.shared.domain.episode.model.EpisodeItemLikeStatus

/** 单集点赞仓库：episodeId 为视频 id，itemType 为集数，itemId 为播放源编码。 */
interface EpisodeItemLikeRepository {
    suspend fun getLikeCount(episodeId: String?, itemType: Int): Either<LikeError, Int>

    suspend fun getLikedStatus(episodeId: String?, itemType: Int): Either<LikeError, Boolean>

    /**
     * Returns the status after the toggle, with the liked flag and the count together.
     */
    suspend fun toggleLike(episodeId: String?, itemType: Int, itemId: String?): Either<LikeError, EpisodeItemLikeStatus>
}
