/*
 * Maps a DomainError to a LoginError by checking branches in order, so the first match wins.
 * Specific HTTP codes are tested before the general Network check, and anything that is not a
 * network error becomes Generic.
 */
@file:JvmName("LoginErrorKt")

package com.yy.myuko.shared.domain.auth.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

/**
 * 将 [DomainError] 映射为登录语义 [LoginError]。
 */
fun DomainError.toLoginError(): LoginError =
    when {
        this is DomainError.Network.Http && code == 401 -> LoginError.WrongPassword
        // A blank description such as "  " is replaced by the default text.
        this is DomainError.Network.Http &&
            code == 4014 -> LoginError.AccountUnavailable(description.ifBlank { "该账号当前无法登录" })
        this is DomainError.Network.Http && code == 404 -> LoginError.UserNotFound
        // For example, 503 gives NetworkUnavailable, while 418 falls through to Generic on the
        // next line.
        this is DomainError.Network.Http && code in 500..599 -> LoginError.NetworkUnavailable
        this is DomainError.Network.Http -> LoginError.Generic(toGenericError())
        this == DomainError.Network.Unauthorized -> LoginError.WrongPassword
        // Remaining network errors such as Timeout, DNS, SSL or NoConnection all become
        // NetworkUnavailable.
        this is DomainError.Network -> LoginError.NetworkUnavailable
        else -> LoginError.Generic(toGenericError())
    }
