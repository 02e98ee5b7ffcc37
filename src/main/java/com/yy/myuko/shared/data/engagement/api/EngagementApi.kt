/*
 * Sends one batched engagement.counts request for a list of video ids and decodes the reply into
 * EngagementCountApiData. Arguments go to invokeSemantic by position, in this order: operation,
 * params JSON, reply serializer, session manager, idempotent flag.
 */
package com.yy.myuko.shared.data.engagement.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.engagement.model.EngagementCountApiData
import com.yy.myuko.shared.data.engagement.model.EngagementCountRequest

/** Client of the RDIC op `engagement.counts`: like and favorite totals per video. */
class EngagementApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * The ids are sent as given, with no deduplication or size cap here. The final true is the
     * idempotent flag.
     */
    suspend fun getCounts(videoIds: List<String>): Either<DomainError, EngagementCountApiData> =
        rdicInvoker.invokeSemantic(
            "engagement.counts",
            rdicParamsJson.encodeToString(EngagementCountRequest.serializer(), EngagementCountRequest(videoIds)),
            EngagementCountApiData.serializer(),
            authSessionManager,
            true,
        )
}
