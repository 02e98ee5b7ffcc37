/*
 * Converts a shared DomainError into a CoinError. The first matching branch wins, so the
 * Unauthorized and Http checks come before the broader Network check.
 */
@file:JvmName("CoinErrorKt")

package com.yy.myuko.shared.domain.coin.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

fun DomainError.toCoinError(): CoinError =
    when (this) {
        is DomainError.Network.Unauthorized -> {
            CoinError.UserNotLoggedIn
        }
        is DomainError.Network.Http -> {
            // HTTP failures keep the generic mapper's message rather than the network-failed
            // prefix.
            CoinError.Generic(toGenericError().message)
        }
        is DomainError.Network -> {
            // Other network errors drop their own detail for a fixed reason.
            CoinError.NetworkFailed("网络请求失败")
        }
        else -> {
            CoinError.Generic(toGenericError().message)
        }
    }
