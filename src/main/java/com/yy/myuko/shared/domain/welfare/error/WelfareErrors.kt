package com.yy.myuko.shared.domain.welfare.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.toGenericError

/** A read failure as a welfare error. */
fun DomainError.toWelfareError(): WelfareError = WelfareError.Generic(toGenericError())

/**
 * A write failure as a welfare error: when the request may have reached the server (the
 * connection broke after sending, a timeout, or an HTTP status that leaves the result open) the
 * outcome is uncertain.
 */
fun DomainError.toWelfareWriteError(): WelfareError = when {
    this is DomainError.Network.NoConnection.ResultUncertain -> WelfareError.ResultUncertain
    this is DomainError.Network.Timeout -> WelfareError.ResultUncertain
    this is DomainError.Network.Http && isWriteResultUncertainHttpStatus(code) -> WelfareError.ResultUncertain
    else -> toWelfareError()
}

/** HTTP statuses after which a write may or may not have been applied: 408 and 5xx. */
fun isWriteResultUncertainHttpStatus(code: Int): Boolean = code == 408 || code in 500..599

/** The server answered and refused: an HTTP error whose status leaves no doubt. */
fun isDefiniteServerRejection(error: WelfareError): Boolean {
    val http = (error as? WelfareError.Generic)?.error as? GenericError.Network.Http ?: return false
    return !isWriteResultUncertainHttpStatus(http.code)
}

/** No answer came from the server: the request failed on the way or its result is unknown. */
fun isNoServerAnswer(error: WelfareError): Boolean = when (error) {
    is WelfareError.NetworkFailed, WelfareError.ResultUncertain, WelfareError.ExchangeTimeout -> true
    is WelfareError.Generic -> error.error is GenericError.Network && error.error !is GenericError.Network.Http
    is WelfareError.TaskProgressError -> false
}

/** The server does not know the feature (HTTP 404). */
val WelfareError.isFeatureNotFound: Boolean
    get() = ((this as? WelfareError.Generic)?.error as? GenericError.Network.Http)?.code == 404

/** The message to show the user. */
fun WelfareError.toFriendlyMessage(): String = message
