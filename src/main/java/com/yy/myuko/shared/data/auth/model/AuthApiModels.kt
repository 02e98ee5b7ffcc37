/*
 * Params and reply data of the RDIC auth.* ops that UserAuthApi calls.
 */
package com.yy.myuko.shared.data.auth.model

import kotlinx.serialization.Serializable

/** Reply of `auth.encryptKey`: the RSA public key (Base64 X.509) the password fields are encrypted with. */
@Serializable
data class EncryptKeyApiData(
    val publicKey: String,
)

/** Reply of `auth.passwordPolicy`. */
@Serializable
data class PasswordPolicyApiData(
    val minLength: Int = 8,
    val maxLength: Int = 20,
    val requireLetter: Boolean = true,
    val requireNumber: Boolean = true,
    val requireSpecial: Boolean = false,
)

/** One allowed e-mail domain, e.g. "@example.com". */
@Serializable
data class EmailSuffixApiItem(
    val suffix: String,
)

/** Reply of `auth.emailWhitelist`. */
@Serializable
data class ListEmailData(
    val items: List<EmailSuffixApiItem> = emptyList(),
)

/** Params of `auth.register`; both passwords are RSA ciphertext in Base64. */
@Serializable
data class RegisterApiRequest(
    val email: String,
    val verifyCode: String,
    val password: String,
    val passwordConfirm: String,
    val inviteCode: String? = null,
)

/** Params of `auth.login`; the password is RSA ciphertext in Base64. */
@Serializable
data class LoginApiRequest(
    val email: String,
    val password: String,
)

@Serializable
data class AuthUserApiItem(
    val id: String,
    val email: String? = null,
)

/**
 * Reply of `auth.register`, `auth.login` and `auth.legacyExchange`: the new session. The expiry
 * times are epoch seconds.
 */
@Serializable
data class AuthSessionApiData(
    val token: String,
    val refreshToken: String? = null,
    val expireTime: Long? = null,
    val refreshExpireTime: Long? = null,
    val user: AuthUserApiItem,
    val message: String = "",
    val warning: String? = null,
)

/** Params of `auth.sendVerifyCode`; [type] is the CodeType value. */
@Serializable
data class SendVerifyCodeApiRequest(
    val email: String,
    val type: Int,
)

/** Reply of `auth.sendVerifyCode`: [retryAfter] seconds before the next send. */
@Serializable
data class SendVerifyCodeApiData(
    val message: String = "",
    val retryAfter: Int = 60,
)

/** Params of `auth.resetPassword` (by verify code); passwords are RSA ciphertext in Base64. */
@Serializable
data class ResetPasswordApiRequest(
    val email: String,
    val verifyCode: String,
    val password: String,
    val passwordConfirm: String,
)

/** Reply of `user.status`. */
@Serializable
data class UserStatusApiData(
    val needBindEmail: Boolean = false,
    val hasNewMessages: Boolean = false,
)

/** Params of `auth.legacyExchange`: the token that an older app version stored. */
@Serializable
data class LegacyTokenExchangeApiRequest(
    val token: String,
)

/** Params of `auth.refresh`. */
@Serializable
data class RefreshTokenApiRequest(
    val refreshToken: String,
    val deviceId: String? = null,
)

/** Reply of `auth.refresh`; the expiry times are epoch seconds. */
@Serializable
data class RefreshTokenApiData(
    val token: String,
    val refreshToken: String? = null,
    val expireTime: Long? = null,
    val refreshExpireTime: Long? = null,
)

/** Params of `user.bindEmail`. */
@Serializable
data class BindEmailApiRequest(
    val email: String,
    val verifyCode: String,
)
