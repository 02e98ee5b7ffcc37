/*
 * Makes two remote semantic calls for casting, one fetching the cast entitlement and one sending a
 * heartbeat. Both pass a context name, JSON parameters and a response decoder to invokeSemantic
 * and return either a DomainError or the decoded data. Only the entitlement call asks for an auth
 * token.
 */
package com.yy.myuko.shared.data.cast.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.cast.model.CastEntitlementApiData
import com.yy.myuko.shared.data.cast.model.CastHeartbeatApiData
import com.yy.myuko.shared.data.cast.model.CastHeartbeatRequest
import kotlinx.serialization.encodeToString

/**
 * Both dependencies default to null and are passed to invokeSemantic as they are, which decides
 * what a missing one means.
 */
class CastEntitlementApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * The entitlement takes no parameters, so an empty JSON object is sent.
     */
    suspend fun getEntitlement(): Either<DomainError, CastEntitlementApiData> =
        rdicInvoker.invokeSemantic(
            context = "cast.entitlement",
            paramsJson = "{}",
            decode = CastEntitlementApiData.serializer(),
            authSessionManager = authSessionManager,
            requiresAuthToken = true,
        )

    /**
     * The request is encoded with rdicParamsJson, and the session manager is still passed even
     * though no token is required.
     */
    suspend fun heartbeat(
        request: CastHeartbeatRequest,
    ): Either<DomainError, CastHeartbeatApiData> =
        rdicInvoker.invokeSemantic(
            context = "cast.heartbeat",
            paramsJson = rdicParamsJson.encodeToString(request),
            decode = CastHeartbeatApiData.serializer(),
            authSessionManager = authSessionManager,
            requiresAuthToken = false,
        )
}
