/*
 * Sorts crash-upload failures into three kinds and maps a DomainError onto them.
 */
package com.yy.myuko.shared.domain.crash.error

import com.yy.myuko.business.base.error.DomainError

/** 崩溃上报错误：决定补报时丢弃（Rejected）还是保留到下次（Unavailable / Unknown）。 */
sealed interface CrashReportError {
    /** 服务端明确拒收这条载荷。 */
    data object Rejected : CrashReportError

    /** 网络或服务暂不可用。 */
    data object Unavailable : CrashReportError

    /**
     * Any DomainError that is neither Network nor Serialization lands here.
     */
    data object Unknown : CrashReportError
}

/** 服务端业务码或 4xx 视为拒收；其余网络错误视为暂不可用。 */
fun DomainError.toCrashReportError(): CrashReportError = when (this) {
    is DomainError.Network.Http ->
        if (fromServer || code in 400..499) CrashReportError.Rejected else CrashReportError.Unavailable
    // An unreadable reply counts as refused, like a server code or a 4xx; for example, an HTTP 503
    // not marked fromServer is Unavailable.
    DomainError.Serialization -> CrashReportError.Rejected
    is DomainError.Network -> CrashReportError.Unavailable
    else -> CrashReportError.Unknown
}
