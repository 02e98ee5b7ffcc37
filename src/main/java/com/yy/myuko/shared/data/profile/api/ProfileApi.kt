/*
 * Calls the signed-in user's profile operations through the RDIC semantic invoker. Each method
 * encodes its params with rdicParamsJson and returns Either a DomainError or the decoded reply.
 * Both constructor dependencies are nullable and are passed unchanged to the invoke helpers.
 */
package com.yy.myuko.shared.data.profile.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.profile.model.DefaultAvatarsApiData
import com.yy.myuko.shared.data.profile.model.DefaultAvatarsRequest
import com.yy.myuko.shared.data.profile.model.UpdateProfileRequest
import com.yy.myuko.shared.data.profile.model.UserInfoApiData
import kotlinx.serialization.json.JsonObject

/** Client of the signed-in user's profile ops (`user.info`, `user.defaultAvatars`, `user.updateProfile`). */
class ProfileApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * user.info takes no params, so an empty JSON object is sent; the read is flagged idempotent.
     */
    suspend fun getUserInfo(): Either<DomainError, UserInfoApiData> =
        rdicInvoker.invokeSemantic(
            "user.info",
            rdicParamsJson.encodeToString(JsonObject.serializer(), JsonObject(emptyMap())),
            UserInfoApiData.serializer(),
            authSessionManager,
            true,
        )

    /**
     * page and pageSize are wrapped in DefaultAvatarsRequest, which counts page from 1; the read
     * is flagged idempotent.
     */
    suspend fun getDefaultAvatars(page: Long, pageSize: Long): Either<DomainError, DefaultAvatarsApiData> =
        rdicInvoker.invokeSemantic(
            "user.defaultAvatars",
            rdicParamsJson.encodeToString(DefaultAvatarsRequest.serializer(), DefaultAvatarsRequest(page, pageSize)),
            DefaultAvatarsApiData.serializer(),
            authSessionManager,
            true,
        )

    /**
     * The write is flagged non-idempotent, and only success or failure comes back because the
     * reply body is not decoded.
     */
    suspend fun updateProfile(request: UpdateProfileRequest): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            "user.updateProfile",
            rdicParamsJson.encodeToString(UpdateProfileRequest.serializer(), request),
            authSessionManager,
            false,
        )
}
