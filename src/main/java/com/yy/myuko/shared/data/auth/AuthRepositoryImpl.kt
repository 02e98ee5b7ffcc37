/*
 * Implements authentication against the remote user-auth API and keeps the local session in step
 * with it. The password methods take the server's RSA public key, which callers fetch first with
 * getEncryptPublicKey. Each password field is sent as Base64 RSA ciphertext. After a successful
 * register, login or legacy exchange, the returned tokens and user id are stored through the
 * session manager, and the Ktor bearer provider's cached tokens are cleared so they are loaded
 * again. API failures come back unchanged as the Left of an Either.
 */
package com.yy.myuko.shared.data.auth

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.raise.either
import arrow.core.right
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthInfoDao
import com.yy.myuko.shared.data.auth.mapper.toDomain
import com.yy.myuko.shared.data.auth.mapper.toLoginApiRequest
import com.yy.myuko.shared.data.auth.mapper.toRegisterApiRequest
import com.yy.myuko.shared.data.auth.model.BindEmailApiRequest
import com.yy.myuko.shared.data.auth.model.LegacyTokenExchangeApiRequest
import com.yy.myuko.shared.data.auth.model.ResetPasswordApiRequest
import com.yy.myuko.shared.data.auth.model.SendVerifyCodeApiRequest
import com.yy.myuko.shared.data.reset.model.ResetPasswordRequest
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.LegacyAuthRepository
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.model.ForgetPasswordInput
import com.yy.myuko.shared.domain.auth.model.LoginInput
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import com.yy.myuko.shared.domain.auth.model.RegisterInput
import com.yy.myuko.shared.domain.auth.model.RegisterResult
import com.yy.myuko.shared.domain.auth.model.SendVerifyCodeResult
import com.yy.myuko.shared.domain.auth.model.UserStatus
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import kotlinx.coroutines.flow.StateFlow

/**
 * AuthRepository 实现类
 * 封装 UserAuthApi 调用，完成字段映射、Token 持久化、RSA 密码加密
 */
class AuthRepositoryImpl(
    private val authInfoDao: AuthInfoDao,
    private val userAuthApi: UserAuthApi,
    private val bearerAuthProvider: BearerAuthProvider,
    private val authSessionManager: AuthSessionManager,
) : AuthRepository, LegacyAuthRepository {
    /**
     * The repository holds no session state of its own, so it exposes the session manager's flow
     * as is.
     */
    override val loginState: StateFlow<LoginState> = authSessionManager.loginState

    override suspend fun getEncryptPublicKey(): Either<DomainError, String> =
        userAuthApi.getEncryptKey().map { it.publicKey }

    override suspend fun getPasswordPolicy(): Either<DomainError, PasswordPolicy> =
        userAuthApi.getPasswordPolicy().map { it.toDomain() }

    /**
     * bind() ends the block early with the API's error. On success, each whitelist item is reduced
     * to its suffix string, and an empty list gives an empty result.
     */
    override suspend fun getEmailSuffixWhitelist(): Either<DomainError, List<String>> = either {
        userAuthApi
            .listEmailWhitelist()
            .bind()
            .items
            .map { it.suffix }
    }

    override suspend fun register(
        input: RegisterInput,
        publicKey: String,
    ): Either<DomainError, RegisterResult> = either {
        val apiRequest = input.toRegisterApiRequest()
        // The mapper leaves both passwords in plain text. The copy replaces each with its own RSA
        // ciphertext under the same key and keeps every other mapped field.
        val request =
            apiRequest.copy(
                password = publicKey.rsaEncryptToBase64(apiRequest.password),
                passwordConfirm = publicKey.rsaEncryptToBase64(apiRequest.passwordConfirm),
            )
        // A failed call ends here via bind(), so the stored session is left untouched when
        // registration fails.
        val data = userAuthApi.register(request).bind()

        // Saving the session and clearing the provider cache inside one lock means other holders
        // of the config-sync lock see either the old state or the new one, never a mix of the two.
        authSessionManager.withConfigSyncLock {
            authSessionManager.saveAuthenticatedSessionWhileConfigSyncLocked(
                newToken = data.token,
                newRefreshToken = data.refreshToken,
                newExpireTime = data.expireTime,
                newRefreshExpireTime = data.refreshExpireTime,
                newUserId = data.user.id,
            )
            // This runs after the save, so the bearer provider drops its cached tokens and must
            // load them again on the next authenticated request.
            bearerAuthProvider.clearToken()
        }

        RegisterResult(
            message = data.message,
            warning = data.warning,
        )
    }

    override suspend fun login(
        input: LoginInput,
        publicKey: String,
    ): Either<DomainError, Unit> = either {
        // The password is encrypted straight from the input and overwrites only that one field of
        // the mapped request.
        val request =
            input.toLoginApiRequest().copy(
                password = publicKey.rsaEncryptToBase64(input.password),
            )
        val data = userAuthApi.login(request).bind()

        authSessionManager.withConfigSyncLock {
            authSessionManager.saveAuthenticatedSessionWhileConfigSyncLocked(
                newToken = data.token,
                newRefreshToken = data.refreshToken,
                newExpireTime = data.expireTime,
                newRefreshExpireTime = data.refreshExpireTime,
                newUserId = data.user.id,
            )
            bearerAuthProvider.clearToken()
        }
    }

    override suspend fun sendVerifyCode(
        email: String,
        type: CodeType,
        publicKey: String,
    ): Either<DomainError, SendVerifyCodeResult> = either {
        // The code type is sent as its value property, not as the enum itself.
        val request = SendVerifyCodeApiRequest(email = email, type = type.value)
        val data = userAuthApi.sendVerifyCode(request).bind()
        SendVerifyCodeResult(
            message = data.message,
            retryAfter = data.retryAfter,
        )
    }

    override suspend fun resetPassword(
        input: ForgetPasswordInput,
        publicKey: String,
    ): Either<DomainError, Unit> =
        either {
            // Resetting by verify code changes no local session state. Only the request is sent.
            val request =
                ResetPasswordApiRequest(
                    email = input.email,
                    verifyCode = input.verifyCode,
                    password = publicKey.rsaEncryptToBase64(input.password),
                    passwordConfirm = publicKey.rsaEncryptToBase64(input.passwordConfirm),
                )
            userAuthApi.resetPassword(request).bind()
        }

    override suspend fun changePassword(
        oldPassword: String,
        newPassword: String,
        confirmPassword: String,
        publicKey: String,
    ): Either<DomainError, Unit> =
        either {
            // All three passwords are encrypted, including the old one, and sent in the
            // ResetPasswordRequest model.
            val request =
                ResetPasswordRequest(
                    newPassword = publicKey.rsaEncryptToBase64(newPassword),
                    oldPassword = publicKey.rsaEncryptToBase64(oldPassword),
                    passwordConfirm = publicKey.rsaEncryptToBase64(confirmPassword),
                )
            userAuthApi.changePassword(request).bind()
        }

    /**
     * This is local only, with no network call and no result. The provider cache is cleared first,
     * then the stored session, both under the lock.
     */
    override suspend fun logout() {
        authSessionManager.withConfigSyncLock {
            bearerAuthProvider.clearToken()
            authSessionManager.clearSessionWhileConfigSyncLocked()
        }
    }

    /** Binds [email] to the signed-in account, proved by the code sent to it. */
    override suspend fun bindEmail(email: String, verifyCode: String): Either<DomainError, Unit> =
        userAuthApi.bindEmail(BindEmailApiRequest(email = email, verifyCode = verifyCode))

    override suspend fun getUserStatus(): Either<DomainError, UserStatus> =
        userAuthApi.getUserStatus().map { data ->
            UserStatus(
                data.needBindEmail,
                data.hasNewMessages,
            )
        }

    /**
     * The user-status call acts as a probe of the session. Its data is discarded on success, and
     * the result becomes Unit.
     */
    override suspend fun requireValidSession(): Either<DomainError, Unit> = either {
        val statusResult = userAuthApi.getUserStatus()

        // onLeft runs the check as a side effect and passes the same Either on, so bind() still
        // raises the original error. The local session is cleared only for an HTTP 401 or a
        // Network.Unauthorized error. Other errors, such as timeouts, keep the session.
        statusResult.onLeft { error ->
            val isUnauthorized =
                (error is DomainError.Network.Http && error.code == 401) ||
                    error is DomainError.Network.Unauthorized
            if (isUnauthorized) {
                // 未授权时显式清除本地会话
                logout()
            }
        }.bind()
    }

    /**
     * With no stored legacy token, the method returns Right without any network call. The
     * "IfCurrent" calls act only if the legacy token read here is still the current one. Any
     * non-fatal throwable becomes DomainError.Unknown, while fatal ones are rethrown by
     * nonFatalOrThrow.
     */
    override suspend fun exchangeLegacyToken(): Either<DomainError, Unit> {
        val outcome: Either<DomainError, Unit> = try {
            val legacyToken = authSessionManager.readLegacyTokenForExchange()
            if (legacyToken == null) {
                Unit.right()
            } else {
                userAuthApi.exchangeLegacyToken(
                    LegacyTokenExchangeApiRequest(token = legacyToken),
                ).fold(
                    ifLeft = { error ->
                        if (error is DomainError.Network.Http && error.code == 4025) {
                            // Error code 4025 is the only case in which the legacy token is
                            // dropped. Every other error keeps it, so a later attempt can retry.
                            authSessionManager.discardLegacyTokenIfCurrent(legacyToken)
                        }
                        error.left()
                    },
                    ifRight = { data ->
                        if (
                            authSessionManager.saveExchangedSessionIfCurrent(
                                oldLegacyToken = legacyToken,
                                newToken = data.token,
                                newRefreshToken = data.refreshToken,
                                newExpireTime = data.expireTime,
                                newRefreshExpireTime = data.refreshExpireTime,
                                newUserId = data.user.id,
                            )
                        ) {
                            // The bearer cache is cleared only when the exchanged session was
                            // actually saved.
                            bearerAuthProvider.clearToken()
                        }
                        Unit.right()
                    },
                )
            }
        } catch (t: Throwable) {
            DomainError.Unknown(t.nonFatalOrThrow()).left()
        }
        // This runs after every outcome that reaches it, whether Right, API Left or a caught
        // non-fatal exception, before the stored result is returned.
        authSessionManager.finishLegacyExchangeAttempt()
        return outcome
    }
}
