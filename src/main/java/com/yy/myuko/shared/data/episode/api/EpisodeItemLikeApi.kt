/*
 * Three episode item like calls share one pattern. The caller's request object is JSON-encoded
 * with rdicParamsJson and passed by position to invokeSemantic, together with the matching reply
 * serializer and the optional session manager. The two reads pass true as the idempotent flag and
 * the toggle passes false. The class keeps no state, so calls are independent of each other.
 */
package com.yy.myuko.shared.data.episode.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.episode.model.EpisodeItemLikeApiData
import com.yy.myuko.shared.data.episode.model.EpisodeItemLikeRequest
import com.yy.myuko.shared.data.episode.model.EpisodeLikeCountApiData
import com.yy.myuko.shared.data.episode.model.EpisodeLikeCountRequest
import com.yy.myuko.shared.data.episode.model.EpisodeLikedStatusApiData
import com.yy.myuko.shared.data.episode.model.EpisodeLikedStatusRequest

/** Client of the RDIC `episode.itemLike*` ops. */
class EpisodeItemLikeApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * Only the count comes back; a reply without likeCount decodes to 0 through the model default.
     */
    suspend fun getLikeCount(request: EpisodeLikeCountRequest): Either<DomainError, EpisodeLikeCountApiData> =
        rdicInvoker.invokeSemantic(
            "episode.itemLikeCount",
            rdicParamsJson.encodeToString(EpisodeLikeCountRequest.serializer(), request),
            EpisodeLikeCountApiData.serializer(),
            authSessionManager,
            true,
        )

    /**
     * isLiked defaults to false, so a reply that lacks the field reads as not liked.
     */
    suspend fun getLikedStatus(request: EpisodeLikedStatusRequest): Either<DomainError, EpisodeLikedStatusApiData> =
        rdicInvoker.invokeSemantic(
            "episode.itemLikedStatus",
            rdicParamsJson.encodeToString(EpisodeLikedStatusRequest.serializer(), request),
            EpisodeLikedStatusApiData.serializer(),
            authSessionManager,
            true,
        )

    /**
     * The reply carries the like flag and count after the toggle, so both arrive in one call
     * without a separate count or status read.
     */
    suspend fun toggleLike(request: EpisodeItemLikeRequest): Either<DomainError, EpisodeItemLikeApiData> =
        rdicInvoker.invokeSemantic(
            "episode.itemLikeToggle",
            rdicParamsJson.encodeToString(EpisodeItemLikeRequest.serializer(), request),
            EpisodeItemLikeApiData.serializer(),
            authSessionManager,
            false,
        )
}
