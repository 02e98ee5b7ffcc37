package com.yy.myuko.shared.domain.danmaku.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.friendlyLoadErrorMessage
import com.yy.myuko.business.base.error.toGenericError

private const val HTTP_TOO_MANY_REQUESTS = 429

/** The server's refusal of a send while the user's coins are below the danmaku coin threshold. */
private const val DANMAKU_COIN_INSUFFICIENT = 40071

/** Maps a data-layer failure of a danmaku read or write to the [DanmakuError] shown to the user. */
fun DomainError.toDanmakuError(): DanmakuError =
    when (this) {
        DomainError.Network.Unauthorized -> DanmakuError.UserNotLoggedIn
        is DomainError.Network.Http -> when {
            code == 401 -> DanmakuError.UserNotLoggedIn
            code == HTTP_TOO_MANY_REQUESTS -> DanmakuError.RateLimited()
            fromServer && description.isNotBlank() -> DanmakuError.Generic(description)
            else -> DanmakuError.Generic(friendlyLoadErrorMessage(toGenericError()))
        }
        is DomainError.Network -> DanmakuError.NetworkFailed()
        else -> DanmakuError.Generic(friendlyLoadErrorMessage(toGenericError()))
    }

/** The send form of [toDanmakuError]: a refusal for want of coins keeps the server's text. */
fun DomainError.toDanmakuSendError(): DanmakuError =
    if (this is DomainError.Network.Http && fromServer && code == DANMAKU_COIN_INSUFFICIENT) DanmakuError.CoinInsufficient(description)
    else toDanmakuError()

/** The report form of [toDanmakuError]: refusals keep the server's code and text. */
fun DomainError.toDanmakuReportError(): DanmakuError =
    when {
        this is DomainError.Network.Http && fromServer && code != HTTP_TOO_MANY_REQUESTS && code != 401 ->
            DanmakuError.ReportRejected(code, description)
        this == DomainError.Serialization -> DanmakuError.ReportResponseUnreadable
        this is DomainError.Network && this !is DomainError.Network.Http && this != DomainError.Network.Unauthorized ->
            DanmakuError.ReportNetworkUnavailable()
        else -> toDanmakuError()
    }

/** Maps a failed coin pre-check: no session, a transport failure (input may still open), or a refusal. */
fun DomainError.toDanmakuCoinCheckError(): DanmakuCoinCheckError =
    when {
        this == DomainError.Network.Unauthorized ||
            (this is DomainError.Network.Http && code == 401) -> DanmakuCoinCheckError.UserNotLoggedIn
        this is DomainError.Network.Http && fromServer ->
            DanmakuCoinCheckError.Failed(
                message = description.ifBlank { friendlyLoadErrorMessage(toGenericError()) },
                detail = "code=$code",
            )
        else -> DanmakuCoinCheckError.Unavailable(friendlyLoadErrorMessage(toGenericError()))
    }
