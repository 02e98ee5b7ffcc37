package com.yy.myuko.api.secure.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.core.platform.logger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Refreshes the bootstrap config when the app comes back to the foreground after at least
 * [thresholdMs] in the background (the config may have rotated meanwhile).
 */
class BootstrapBackgroundRefresher(
    private val owner: LifecycleOwner,
    private val bootstrapManager: BootstrapManager,
    private val thresholdMs: Long,
    private val clock: () -> Long,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob()),
) : DefaultLifecycleObserver {
    private val started = atomic(false)
    private val log = logger("BootstrapBackgroundRefresher")

    @Volatile
    private var backgroundSince: Long? = null

    /** Observes [owner]'s lifecycle from now on (the observer is added on the main thread). */
    fun start() {
        if (!started.compareAndSet(false, true)) return
        scope.launch { withContext(Dispatchers.Main.immediate) { owner.lifecycle.addObserver(this@BootstrapBackgroundRefresher) } }
    }

    override fun onStop(owner: LifecycleOwner) {
        backgroundSince = clock()
    }

    override fun onStart(owner: LifecycleOwner) {
        val since = backgroundSince ?: return
        backgroundSince = null
        if (clock() - since < thresholdMs) return
        scope.launch {
            try {
                bootstrapManager.forceReBootstrapDeduped()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                log.w(e) { "foreground bootstrap refresh failed" }
            }
        }
    }
}
