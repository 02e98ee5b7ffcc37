package com.yy.myuko.component.ktor.addressing

/**
 * Builds the one-line forward log. A failed delivery adds the exception's simple class name, or
 * "unknown" when no throwable was captured.
 */
fun garlenexNetForwardLogLine(
    delivered: Boolean,
    online: Boolean,
    handle: Long,
    reason: String,
    failure: Throwable?
): String {
    val status = if (delivered) "ok" else "fail"
    val prefix = buildString {
        append("zq_net forward ")
        append(status)
        append(" available=")
        append(online)
        append(" handle=")
        append(handle)
        append(" reason=")
        append(reason)
    }
    if (delivered) return prefix
    return "$prefix err=${failure?.javaClass?.simpleName ?: "unknown"}"
}
