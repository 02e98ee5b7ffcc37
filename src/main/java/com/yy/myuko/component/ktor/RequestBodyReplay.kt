/*
 * Decides which failed requests the Ktor retry plugin may resend, and whether an outgoing body can
 * be sent twice. The retry predicate checks the body first, then the exception type in a fixed
 * order. Any failure not rejected by those checks is retried.
 */
package com.yy.myuko.component.ktor

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.plugins.SendCountExceedException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.utils.unwrapCancellationException
import io.ktor.http.content.OutgoingContent
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

/**
 * 判定一次失败是否允许重发的可重放校验路径：
 * 请求体不可重放（流式 / 文件上传等一次性 [OutgoingContent]）时拒绝重试，
 * 避免 retry 阶段重发已消费的流客户端失败；[OfflineRequestException] / [SendCountExceedException]
 * 同样不应重发；超时按 [retryOnTimeout] 判定，用户主动取消（[CancellationException]）不属瞬时
 * 网络问题，不重试。
 */
fun HttpRequestRetryConfig.retryOnExceptionReplayable(retryOnTimeout: Boolean) {
    // Order matters here. The body check comes first, so a one-shot body is never retried even
    // when retryOnTimeout is true. Timeouts are tested before the CancellationException case
    // because isTimeoutException unwraps the cause first, so a wrapped timeout follows
    // retryOnTimeout instead of being dropped as a cancellation.
    retryOnExceptionIf { request, cause ->
        val body = request.body
        if (body is OutgoingContent && !body.isReplayable()) {
            return@retryOnExceptionIf false
        }
        if (cause is OfflineRequestException) {
            return@retryOnExceptionIf false
        }
        if (cause is SendCountExceedException) {
            return@retryOnExceptionIf false
        }
        if (isTimeoutException(cause)) {
            return@retryOnExceptionIf retryOnTimeout
        }
        if (cause is CancellationException) {
            return@retryOnExceptionIf false
        }
        true
    }
}

/**
 * 请求体是否可安全重放：
 * - 字节数组 / 空内容：天然可重放。
 * - [OutgoingContent.ContentWrapper]（如 GZipContent 包装）：递归委托到被包装内容判定。
 * - 流式 / 文件读取等一次性 [OutgoingContent]：判为不可重放（不重试）。
 */
fun OutgoingContent.isReplayable(): Boolean = when (this) {
    is OutgoingContent.ByteArrayContent,
    is OutgoingContent.NoContent -> true
    is OutgoingContent.ContentWrapper -> this.delegate().isReplayable()
    else -> false
}

/** 解除 Ktor 插件协程包装后判定是否为超时异常 */
private fun isTimeoutException(cause: Throwable): Boolean {
    // A timeout wrapped in a cancellation by the plugin's coroutine handling is unwrapped here
    // first, so it still counts as a timeout.
    val unwrapped = cause.unwrapCancellationException()
    return unwrapped is HttpRequestTimeoutException
            || unwrapped is ConnectTimeoutException
            || unwrapped is SocketTimeoutException
}
