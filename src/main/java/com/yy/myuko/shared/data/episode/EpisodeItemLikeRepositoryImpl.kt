/*
 * Wraps an episode-item like API in the domain repository so callers get domain values and
 * LikeError, not raw responses or API errors. Each method packs its arguments into a request
 * object, sends it, keeps only the response fields the domain uses and maps any failure with
 * toLikeError. No state is held besides the injected API, so calls can happen in any order.
 */
package com.yy.myuko.shared.data.episode

import arrow.core.Either
import com.yy.myuko.shared.data.episode.api.EpisodeItemLikeApi
import com.yy.myuko.shared.data.episode.model.EpisodeItemLikeRequest
import com.yy.myuko.shared.data.episode.model.EpisodeLikeCountRequest
import com.yy.myuko.shared.data.episode.model.EpisodeLikedStatusRequest
import com.yy.myuko.shared.domain.episode.EpisodeItemLikeRepository
import com.yy.myuko.shared.domain.episode.error.LikeError
import com.yy.myuko.shared.domain.episode.error.toLikeError
import com.yy.myuko.shared.domain.episode.model.EpisodeItemLikeStatus

class EpisodeItemLikeRepositoryImpl(
    private val episodeItemLikeApi: EpisodeItemLikeApi,
) : EpisodeItemLikeRepository {

    /**
     * A null episodeId is put into the request unchanged; only likeCount from the response reaches
     * the caller.
     */
    override suspend fun getLikeCount(episodeId: String?, itemType: Int): Either<LikeError, Int> =
        episodeItemLikeApi
            .getLikeCount(EpisodeLikeCountRequest(episodeId, itemType))
            .map { it.likeCount }
            .mapLeft { it.toLikeError() }

    override suspend fun getLikedStatus(episodeId: String?, itemType: Int): Either<LikeError, Boolean> =
        episodeItemLikeApi
            .getLikedStatus(EpisodeLikedStatusRequest(episodeId, itemType))
            .map { it.isLiked }
            .mapLeft { it.toLikeError() }

    /**
     * The returned status takes itemType from the caller's argument, not from the response, and
     * pairs it with the isLiked and likeCount the server sent back.
     */
    override suspend fun toggleLike(
        episodeId: String?,
        itemType: Int,
        itemId: String?,
    ): Either<LikeError, EpisodeItemLikeStatus> =
        episodeItemLikeApi
            .toggleLike(EpisodeItemLikeRequest(episodeId, itemType, itemId))
            .map { EpisodeItemLikeStatus(itemType, it.isLiked, it.likeCount) }
            .mapLeft { it.toLikeError() }
}
