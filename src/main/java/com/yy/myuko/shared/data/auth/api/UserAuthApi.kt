/*
 * Wraps each RDIC account op in a suspend call that encodes its params with rdicParamsJson, names
 * the op, and passes the reply serializer to invokeSemantic, or to invokeSemanticUnit when the op
 * gives no data. The fourth argument decides whether the session manager goes along. The pre-login
 * ops (encryptKey, passwordPolicy, emailWhitelist, register, login, resetPassword, legacyExchange,
 * refresh) pass null. sendVerifyCode, changePassword, status and bindEmail pass
 * authSessionManager. Each call returns an Either with DomainError on the left, and the
 * constructor leaves both the invoker and the manager null unless they are given.
 */
package com.yy.myuko.shared.data.auth.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.model.AuthSessionApiData
import com.yy.myuko.shared.data.auth.model.BindEmailApiRequest
import com.yy.myuko.shared.data.auth.model.EncryptKeyApiData
import com.yy.myuko.shared.data.auth.model.LegacyTokenExchangeApiRequest
import com.yy.myuko.shared.data.auth.model.ListEmailData
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.auth.model.PasswordPolicyApiData
import com.yy.myuko.shared.data.auth.model.RefreshTokenApiData
import com.yy.myuko.shared.data.auth.model.RefreshTokenApiRequest
import com.yy.myuko.shared.data.auth.model.RegisterApiRequest
import com.yy.myuko.shared.data.auth.model.ResetPasswordApiRequest
import com.yy.myuko.shared.data.auth.model.SendVerifyCodeApiData
import com.yy.myuko.shared.data.auth.model.SendVerifyCodeApiRequest
import com.yy.myuko.shared.data.auth.model.UserStatusApiData
import com.yy.myuko.shared.data.reset.model.ResetPasswordRequest
import io.ktor.client.request.HttpRequestBuilder
import kotlinx.serialization.json.JsonObject

/** Client of the RDIC `auth.*` and `user.*` account ops. */
class UserAuthApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * Encoded once per instance from an empty JsonObject and reused as the params string of every
     * op that takes no input: encryptKey, passwordPolicy, emailWhitelist and status. Those four
     * ops are also the only calls here that pass true as the last argument to invokeSemantic, so a
     * new parameterless read that should behave like them must send noParams and true together.
     * Ops with input encode their own request with rdicParamsJson at each call instead.
     */
    private val noParams: String = rdicParamsJson.encodeToString(JsonObject.serializer(), JsonObject(emptyMap()))

    /** `auth.encryptKey`: the RSA public key for the password fields. */
    suspend fun getEncryptKey(): Either<DomainError, EncryptKeyApiData> =
        rdicInvoker.invokeSemantic("auth.encryptKey", noParams, EncryptKeyApiData.serializer(), null, true)

    /** `auth.passwordPolicy`. */
    suspend fun getPasswordPolicy(): Either<DomainError, PasswordPolicyApiData> =
        rdicInvoker.invokeSemantic("auth.passwordPolicy", noParams, PasswordPolicyApiData.serializer(), null, true)

    /** `auth.emailWhitelist`: the e-mail domains that may register. */
    suspend fun listEmailWhitelist(): Either<DomainError, ListEmailData> =
        rdicInvoker.invokeSemantic("auth.emailWhitelist", noParams, ListEmailData.serializer(), null, true)

    /** `auth.register`. */
    suspend fun register(request: RegisterApiRequest): Either<DomainError, AuthSessionApiData> =
        rdicInvoker.invokeSemantic(
            "auth.register",
            rdicParamsJson.encodeToString(RegisterApiRequest.serializer(), request),
            AuthSessionApiData.serializer(),
            null,
            false,
        )

    /** `auth.login`. */
    suspend fun login(request: LoginApiRequest): Either<DomainError, AuthSessionApiData> =
        rdicInvoker.invokeSemantic(
            "auth.login",
            rdicParamsJson.encodeToString(LoginApiRequest.serializer(), request),
            AuthSessionApiData.serializer(),
            null,
            false,
        )

    /** `auth.sendVerifyCode`. */
    suspend fun sendVerifyCode(request: SendVerifyCodeApiRequest): Either<DomainError, SendVerifyCodeApiData> =
        rdicInvoker.invokeSemantic(
            "auth.sendVerifyCode",
            rdicParamsJson.encodeToString(SendVerifyCodeApiRequest.serializer(), request),
            SendVerifyCodeApiData.serializer(),
            authSessionManager,
            false,
        )

    /** `auth.resetPassword`: new password by verify code, no session needed. */
    suspend fun resetPassword(request: ResetPasswordApiRequest): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            "auth.resetPassword",
            rdicParamsJson.encodeToString(ResetPasswordApiRequest.serializer(), request),
            null,
            false,
        )

    /** `user.changePassword`: the signed-in user's new password. */
    suspend fun changePassword(request: ResetPasswordRequest): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            "user.changePassword",
            rdicParamsJson.encodeToString(ResetPasswordRequest.serializer(), request),
            authSessionManager,
            false,
        )

    /** `user.status`. */
    suspend fun getUserStatus(): Either<DomainError, UserStatusApiData> =
        rdicInvoker.invokeSemantic("user.status", noParams, UserStatusApiData.serializer(), authSessionManager, true)

    /** `auth.legacyExchange`: a session for the token of an older app version. */
    suspend fun exchangeLegacyToken(request: LegacyTokenExchangeApiRequest): Either<DomainError, AuthSessionApiData> =
        rdicInvoker.invokeSemantic(
            "auth.legacyExchange",
            rdicParamsJson.encodeToString(LegacyTokenExchangeApiRequest.serializer(), request),
            AuthSessionApiData.serializer(),
            null,
            false,
        )

    /**
     * `auth.refresh`. It carries no bearer token (the refresh token is the credential), so it
     * never waits on the renewal that may have started it. [markRequest] applies to HTTP requests
     * only; the RDIC call has none to mark.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun refreshToken(
        request: RefreshTokenApiRequest,
        markRequest: HttpRequestBuilder.() -> Unit = {},
    ): Either<DomainError, RefreshTokenApiData> =
        rdicInvoker.invokeSemantic(
            "auth.refresh",
            rdicParamsJson.encodeToString(RefreshTokenApiRequest.serializer(), request),
            RefreshTokenApiData.serializer(),
            null,
            false,
        )

    /** `user.bindEmail`: binds the e-mail to the signed-in account. */
    suspend fun bindEmail(request: BindEmailApiRequest): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            "user.bindEmail",
            rdicParamsJson.encodeToString(BindEmailApiRequest.serializer(), request),
            authSessionManager,
            false,
        )
}
