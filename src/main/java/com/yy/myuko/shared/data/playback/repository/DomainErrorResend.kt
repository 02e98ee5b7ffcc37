package com.yy.myuko.shared.data.playback.repository

import com.yy.myuko.business.base.error.DomainError

/**
 * Whether sending the same report again may succeed: network trouble, transport-level server
 * errors (5xx), rate limits and failures of the device itself may pass; a refusal of the request (other 4xx,
 * unauthorised, unreadable data, a security failure) stays a refusal.
 */
fun DomainError.isWorthResending(): Boolean = when (this) {
    is DomainError.Network.Http -> !fromServer && (code == 408 || code == 429 || code in 500..599)
    DomainError.Network.Unauthorized -> false
    is DomainError.Network -> true
    is DomainError.Persistence, is DomainError.Unknown -> true
    DomainError.Serialization -> false
    is DomainError.Security -> false
    else -> false
}
