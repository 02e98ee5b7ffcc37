package com.yy.myuko.api.secure.bootstrap

import com.yy.myuko.core.platform.logger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Starts the bootstrap of the process once: waits for the native core to be ready
 * ([awaitSoReady], when there is a core), then, with [selfFetch], fetches the config at once and
 * offers the image to [probeDecision] (the handoff to a dormant core). Without [selfFetch] the
 * first secured request fetches it.
 */
class BootstrapInitializer(
    private val bootstrapManager: BootstrapManager,
    private val selfFetch: Boolean,
    private val probeDecision: (suspend (BootstrapImage) -> Unit)? = null,
    private val awaitSoReady: (suspend () -> Boolean)? = null,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob()),
) {
    private val started = atomic(false)
    private val log = logger("BootstrapInitializer")

    /** Idempotent: only the first call starts. */
    fun start(): Job? {
        if (!started.compareAndSet(false, true)) return null
        return scope.launch {
            awaitSoReady?.let { wait ->
                if (!wait()) log.w { "core not ready in time, bootstrap goes on without it" }
            }
            if (!selfFetch) return@launch
            try {
                bootstrapManager.ensureLoaded()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                log.w(e) { "initial bootstrap failed; the next secured request fetches again" }
                return@launch
            }
            val image = bootstrapManager.lastImage ?: return@launch
            try {
                probeDecision?.invoke(image)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                log.w(e) { "bootstrap core handoff failed" }
            }
        }
    }
}

/**
 * Polls [selfCheck] every [intervalMs] until it answers true or [timeoutMs] passes; returns
 * whether the core came up. A check that throws counts as not ready.
 */
suspend fun awaitSoReady(
    timeoutMs: Long = 5_000L,
    intervalMs: Long = 100L,
    selfCheck: suspend () -> Boolean,
): Boolean = kotlinx.coroutines.withTimeoutOrNull(timeoutMs) {
    while (true) {
        val ready = try {
            selfCheck()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
        if (ready) return@withTimeoutOrNull true
        kotlinx.coroutines.delay(intervalMs)
    }
    @Suppress("UNREACHABLE_CODE")
    false
} ?: false
