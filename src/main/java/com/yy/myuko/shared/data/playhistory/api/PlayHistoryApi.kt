/*
 * Exposes the cloud play-history calls as suspend functions that return Either: a paged list, an
 * upload of sync data and a batch delete. Each call serializes its request with rdicParamsJson. It
 * then passes a semantic name such as "resume.list", the response serializer where there is one,
 * the shared session manager and a boolean flag through the optional invoker. Only the list call
 * passes true for that flag.
 */
package com.yy.myuko.shared.data.playhistory.api

import arrow.core.Either

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryApiResponseData
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryBatchDeleteRequest
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryListRequest
import com.yy.myuko.shared.data.playhistory.model.PlayHistorySyncRequest
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryUploadApiData

import kotlinx.serialization.encodeToString

/**
 * Both dependencies default to null and are passed unchanged to every call. The invoke helpers are
 * called directly on the nullable invoker, so a null value reaches them rather than failing when
 * the class is constructed.
 */
public class PlayHistoryApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null
) {
    public suspend fun getCloudHistoryTimeline(
        offset: Int,
        limit: Int,
        compact: Boolean
    ): Either<DomainError, PlayHistoryApiResponseData> {
        // The arguments are positional: offset and limit as given, a fixed true, then compact
        // mapped to an Int. For example, compact = true gives 1 and false gives 0.
        val body = PlayHistoryListRequest(
            offset,
            limit,
            true,
            if (compact) 1 else 0
        )
        return postCloudHistoryList(body)
    }

    public suspend fun syncPlayHistory(
        request: PlayHistorySyncRequest
    ): Either<DomainError, PlayHistoryUploadApiData> {
        return rdicInvoker.invokeSemantic(
            "resume.upload",
            rdicParamsJson.encodeToString(request),
            PlayHistoryUploadApiData.serializer(),
            authSessionManager,
            false
        )
    }

    public suspend fun batchDeleteHistories(
        ids: List<String>
    ): Either<DomainError, Unit> {
        // The ids list is wrapped as it is, with no check, so an empty list is still sent to
        // "resume.batchDelete".
        val request = PlayHistoryBatchDeleteRequest(ids)
        return rdicInvoker.invokeSemanticUnit(
            "resume.batchDelete",
            rdicParamsJson.encodeToString(request),
            authSessionManager,
            false
        )
    }

    /**
     * This is the only route to "resume.list", and it is the one call that passes true as the
     * final flag where the other calls pass false.
     */
    private suspend fun postCloudHistoryList(
        body: PlayHistoryListRequest
    ): Either<DomainError, PlayHistoryApiResponseData> {
        return rdicInvoker.invokeSemantic(
            "resume.list",
            rdicParamsJson.encodeToString(body),
            PlayHistoryApiResponseData.serializer(),
            authSessionManager,
            true
        )
    }
}
