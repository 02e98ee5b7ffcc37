package com.yy.myuko.api.secure.encryption

import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.core.platform.logger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Negotiates the SDK again when its deadline comes: follows [rotationSignal] (the current SDK's
 * renegotiateAt, epoch ms, null: none) and at that time re-bootstraps, which builds and negotiates
 * a new SDK. A new deadline replaces the one waited for; a deadline already past fires at once.
 */
class RenegotiateScheduler(
    private val rotationSignal: StateFlow<Long?>,
    private val bootstrapManager: BootstrapManager,
    private val clock: () -> Long,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob()),
) {
    private val started = atomic(false)
    private val log = logger("RenegotiateScheduler")

    fun start() {
        if (!started.compareAndSet(false, true)) return
        scope.launch {
            rotationSignal.collectLatest { deadline ->
                if (deadline == null) return@collectLatest
                val wait = deadline - clock()
                if (wait > 0) delay(wait)
                try {
                    bootstrapManager.forceReBootstrapDeduped()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    log.w(e) { "renegotiate at $deadline failed" }
                }
            }
        }
    }
}
