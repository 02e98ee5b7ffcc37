package com.yy.myuko.shared.presentation.toast

import com.yy.myuko.core.platform.logger

/**
 * Turns the raw message of an effect (server text, error text or a [Throwable]) into what a toast
 * shows. Server wording in the user's language passes through; blank text, exception dumps and
 * transport errors become fixed wording. The source tag only names the caller in the log.
 */
object ToastMessage {

    const val NO_NETWORK = "没有网络，请检查后重试"
    const val UNSTABLE_NETWORK = "网络不太稳定，请稍后重试"
    const val DEFAULT_FAILURE = "服务开小差了，请稍后再试"
    const val DEFAULT_SUCCESS = "操作成功"

    private val log = logger("ToastMessage")

    private val NO_NETWORK_MARKERS = listOf(
        "unable to resolve host", "unknownhost", "no address associated", "network is unreachable",
        "failed to connect", "connection refused", "connectexception", "no connection",
        "无法连接", "没有网络", "网络异常",
    )
    private val UNSTABLE_MARKERS = listOf("timeout", "timed out", "connection reset", "broken pipe", "超时")

    /** Failure text: [message] if it is fit to show, else the network wording or [fallback]. */
    fun map(
        message: Any? = null,
        fallback: String = DEFAULT_FAILURE,
        tag: String? = null,
        source: String? = null,
        sourceFunctionName: String? = null,
        throwable: Any? = null,
    ): String {
        val raw = textOf(message ?: throwable)
        val origin = tag ?: source ?: sourceFunctionName
        if (raw.isNotBlank()) log.d { "toast from ${origin ?: "-"}: $raw" }
        val lower = raw.lowercase()
        return when {
            raw.isBlank() -> fallback
            NO_NETWORK_MARKERS.any { it in lower } -> NO_NETWORK
            UNSTABLE_MARKERS.any { it in lower } -> UNSTABLE_NETWORK
            looksTechnical(raw) -> fallback
            else -> raw
        }
    }

    /** Success text: [message] if it is fit to show, else [fallback]. */
    fun mapSuccess(message: Any? = null, fallback: String = DEFAULT_SUCCESS): String {
        val raw = textOf(message)
        return if (raw.isBlank() || looksTechnical(raw)) fallback else raw
    }

    /** A reason the server gave for refusing: shown as given, unless it is blank. */
    fun mapServerReason(message: Any? = null, fallback: String = DEFAULT_FAILURE): String {
        val raw = textOf(message)
        return raw.ifBlank { fallback }
    }

    /** [mapSuccess] or [map], by [isSuccess]. */
    fun mapOutcome(raw: Any?, isSuccess: Boolean, source: String? = null): String =
        if (isSuccess) mapSuccess(raw) else map(raw, source = source)

    private fun textOf(value: Any?): String = when (value) {
        null -> ""
        is Throwable -> value.message ?: value::class.simpleName.orEmpty()
        else -> value.toString()
    }.trim()

    /** Exception names, stack lines and bare ASCII error codes are not for a person to read. */
    private fun looksTechnical(raw: String): Boolean =
        "Exception" in raw || "java." in raw || "kotlin." in raw || "\tat " in raw ||
            raw.none { it.code > 0x2E7F }
}
