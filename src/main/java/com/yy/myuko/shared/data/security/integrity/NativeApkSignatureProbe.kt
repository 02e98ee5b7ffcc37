/*
 * Runs an optional suspending native call in its own SupervisorJob scope on the given dispatcher,
 * waits at most timeoutMs, and turns the returned string into a NativeSigResult through
 * parseNativeSigResult. A missing call, a timeout, a thrown error and an unparsable payload all
 * end as Unavailable. Cancellation of the calling coroutine is rethrown.
 */
package com.yy.myuko.shared.data.security.integrity

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 探测 native 侧已校验的 APK 签名（`native_verified` / `h256`）。
 *
 * native 调用在独立 [SupervisorJob] 作用域中执行，用 [withTimeoutOrNull] 等待其结果；
 * 超时即取消该调用并返回 unavailable，**绝不无限阻塞**调用方。
 */
class NativeApkSignatureProbe(
    private val call: (suspend () -> String)?,
    private val timeoutMs: Long = 1000,
    // 执行 native 调用的调度器，默认 Dispatchers.IO
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    // 由 NativeScriptRunner 构造：runner 为 null 时 read 恒返回 unavailable
    constructor(runner: NativeScriptRunner?) : this(
        call = runner?.let { r -> suspend { r.nativeScriptCall() } },
    )

    suspend fun read(): NativeSigResult {
        val invoke = call ?: return NativeSigResult.Unavailable
        return try {
            // 用独立 SupervisorJob 作用域执行 native 调用，使超时可安全 abandon
            // Deferred，绝不无限阻塞调用方。
            val job = SupervisorJob()
            // runCatching inside async turns a failure of invoke into a failed Result, so await
            // hands back a value rather than throwing here; the new SupervisorJob has no parent,
            // so this scope cannot cancel the caller.
            val deferred = CoroutineScope(job + dispatcher).async { runCatching { invoke() } }
            // await always yields a non-null Result, so null here means only that the timeout
            // elapsed.
            val raw = withTimeoutOrNull(timeoutMs) { deferred.await() }
            if (raw == null) {
                deferred.cancel()
                NativeSigResult.Unavailable
            } else {
                raw.fold(
                    onSuccess = { parseNativeSigResult(it) },
                    onFailure = { NativeSigResult.Unavailable },
                )
            }
        } catch (ce: CancellationException) {
            // 协程取消必须上抛，绝不吞掉
            throw ce
        } catch (t: Throwable) {
            NativeSigResult.Unavailable
        }
    }
}
