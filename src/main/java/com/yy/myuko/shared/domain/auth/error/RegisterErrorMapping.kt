/*
 * Translates two error sources into RegisterError. Local password-rule failures from
 * PasswordValidationError map one to one, and the min or max length is kept so the message can
 * state it. For a DomainError, only the HTTP status code is inspected.
 */
@file:JvmName("RegisterErrorKt")

package com.yy.myuko.shared.domain.auth.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

/**
 * 将 [PasswordValidationError] 映射为注册语义的 [RegisterError]。
 */
fun PasswordValidationError.toRegisterError(): RegisterError =
    when (this) {
        is PasswordValidationError.TooShort -> RegisterError.PasswordTooShort(minLength)
        is PasswordValidationError.TooLong -> RegisterError.PasswordTooLong(maxLength)
        is PasswordValidationError.MissingLetter -> RegisterError.PasswordMissingLetter
        is PasswordValidationError.MissingNumber -> RegisterError.PasswordMissingNumber
        is PasswordValidationError.MissingSpecial -> RegisterError.PasswordMissingSpecial
        is PasswordValidationError.ContainsSpace -> RegisterError.PasswordContainsSpace
    }

/**
 * 将 [DomainError] 映射为注册阶段语义错误。
 *
 * - HTTP 400 视为邮箱验证码错误
 * - HTTP 409 视为“邮箱已存在”
 *
 * 其余错误包装为 [RegisterError.Generic]。
 */
fun DomainError.toRegisterError(): RegisterError =
    when (this) {
        is DomainError.Network.Http ->
            when (code) {
                // The server description becomes the message. Only an empty description falls back
                // to the default captcha text, inside InvalidCaptcha, so a blank one is kept as it
                // is.
                400 -> RegisterError.InvalidCaptcha(description)
                409 -> RegisterError.EmailAlreadyRegistered
                else -> RegisterError.Generic(toGenericError())
            }
        else -> RegisterError.Generic(toGenericError())
    }
