/*
 * Turns the engagement api's counts reply into domain counts and its errors into EngagementError.
 * An empty id list returns at once without any network call.
 */
package com.yy.myuko.shared.data.engagement.repository

import arrow.core.Either
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.shared.data.engagement.api.EngagementApi
import com.yy.myuko.shared.domain.engagement.EngagementCountRepository
import com.yy.myuko.shared.domain.engagement.error.EngagementError
import com.yy.myuko.shared.domain.engagement.model.EngagementCount

internal class EngagementCountRepositoryImpl(
    private val engagementApi: EngagementApi,
) : EngagementCountRepository {
    /** No ids need no call. */
    override suspend fun getCounts(videoIds: List<String>): Either<EngagementError, List<EngagementCount>> {
        if (videoIds.isEmpty()) return emptyList<EngagementCount>().right()
        // Items keep the reply's order and count, and nothing here matches them back to videoIds,
        // so an id the reply omits gets no entry. Only Unauthorized becomes UserNotLoggedIn; every
        // other DomainError is wrapped as Generic through toGenericError.
        return engagementApi.getCounts(videoIds)
            .map { data -> data.items.map { EngagementCount(it.videoId, it.likeCount, it.favoriteCount) } }
            .mapLeft { error ->
                if (error is DomainError.Network.Unauthorized) EngagementError.UserNotLoggedIn else EngagementError.Generic(error.toGenericError())
            }
    }
}
