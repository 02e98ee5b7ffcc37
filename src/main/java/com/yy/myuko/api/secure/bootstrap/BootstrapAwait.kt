package com.yy.myuko.api.secure.bootstrap

import com.yy.myuko.api.secure.SecurityInitializationException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The config in force, or the first one to arrive within [timeoutMs]: a process that has none yet
 * fetches it here (the initializer may leave the first fetch to the first request). A failed
 * fetch fails the wait; none in time gives [SecurityInitializationException.TimedOut].
 */
internal suspend fun BootstrapManager.awaitConfig(states: Flow<BootstrapState>, timeoutMs: Long): BootstrapConfig {
    currentConfig?.let { return it }
    val mark = TimeSource.Monotonic.markNow()
    val outcome = withTimeoutOrNull(timeoutMs) {
        try {
            ensureLoaded()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return@withTimeoutOrNull Result.failure<BootstrapConfig>(e)
        }
        when (val s = states.first { it !is BootstrapState.Loading }) {
            is BootstrapState.Ready -> Result.success(s.config)
            is BootstrapState.Failed -> Result.failure(s.error)
            BootstrapState.Loading -> error("unreachable")
        }
    } ?: Result.failure(
        SecurityInitializationException.TimedOut("引导配置", timeoutMs, mark.elapsedNow().inWholeMilliseconds),
    )
    return outcome.getOrThrow()
}
