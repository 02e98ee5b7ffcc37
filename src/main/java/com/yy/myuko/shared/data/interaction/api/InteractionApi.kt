/*
 * Sends the two like ops over RDIC. Each method builds its request, encodes it with
 * rdicParamsJson, and passes the op name, the reply serializer, the session manager and a final
 * flag to invokeSemantic. It returns a DomainError or the decoded reply. operate passes false as
 * that flag and getLikedStatus passes true.
 */
package com.yy.myuko.shared.data.interaction.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.interaction.model.InteractionLikedStatusRequest
import com.yy.myuko.shared.data.interaction.model.InteractionLikedStatusResponse
import com.yy.myuko.shared.data.interaction.model.InteractionOperateRequest
import com.yy.myuko.shared.data.interaction.model.InteractionOperateResult

/** Client of the RDIC `interaction.*` ops: like operations on episodes and comments. */
class InteractionApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * objectKind 1 is an episode and 2 a comment; operation 1 likes, 2 toggles and 3 unlikes. The
     * reply carries the resulting voteStatus and likeCount.
     */
    suspend fun operate(objectId: String?, objectKind: Int, operation: Int): Either<DomainError, InteractionOperateResult> =
        rdicInvoker.invokeSemantic(
            "interaction.operate",
            rdicParamsJson.encodeToString(
                InteractionOperateRequest.serializer(),
                InteractionOperateRequest(objectId, objectKind, operation),
            ),
            InteractionOperateResult.serializer(),
            authSessionManager,
            false,
        )

    /**
     * The reply maps each queried object id to whether the user has liked it.
     */
    suspend fun getLikedStatus(objectIds: List<String>?, objectKind: Int): Either<DomainError, InteractionLikedStatusResponse> =
        rdicInvoker.invokeSemantic(
            "interaction.likedStatus",
            rdicParamsJson.encodeToString(
                InteractionLikedStatusRequest.serializer(),
                InteractionLikedStatusRequest(objectIds, objectKind),
            ),
            InteractionLikedStatusResponse.serializer(),
            authSessionManager,
            true,
        )
}
