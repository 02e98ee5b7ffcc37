/*
 * Supplies the shared SDK logger and a helper that rethrows cancellation, so catch-all handlers
 * never swallow coroutine cancellation.
 */
package com.yy.myuko.feature.honeyad.sdk.runtime

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import java.util.concurrent.CancellationException

/**
 * HoneyAd SDK 日志器（固定 logTag 为 HoneyAdSdk），首次使用时创建。
 */
internal val honeyAdLogger: Logger by lazy { logger("HoneyAdSdk") }

/**
 * 统一处理协程取消异常：若为取消异常则继续向上抛出。
 */
fun Throwable.throwIfCancellation() {
    if (this is CancellationException) throw this
}
