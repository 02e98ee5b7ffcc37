package com.yy.myuko.application.startup

import co.touchlab.kermit.Logger

import com.yy.myuko.application.common.anticrackReportScopeQualifier
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.koin.KoinPhase
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.system.device.DeviceTier

import java.util.concurrent.CancellationException

import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import org.koin.core.Koin

/**
 * Suspend until the first screen gate opens or [maxWaitMs] elapses since process start (cap
 * fired), and return the reason. Defers, never blocks.
 *
 *  - [DeviceTier.HIGH] ⇒ returns `"high"` immediately,
 *  - [StartupIdle.enabled] false ⇒ returns `"off"` immediately,
 *  - gate already open, or opening within the remaining time ⇒ `"home_content"`,
 *  - otherwise ⇒ `"cap"`.
 *
 * Logs a `startup_deferred` line with the waited time and `reason=` when it finishes.
 */
internal suspend fun awaitStartupIdle(
    name: String,
    koin: Koin? = null,
    maxWaitMs: Long = 6000L,
    log: Logger = startupLog,
): String {
    val start = StartupIdle.sinceStartMs()
    val reason = when {
        // The tier is checked before the enabled switch, so on HIGH devices that switch is never
        // consulted.
        StartupIdle.tier() == DeviceTier.HIGH -> "high"
        !StartupIdle.enabled(koin) -> "off"
        else -> {
            val gate = StartupIdle.gate()
            // Time left until the cap, measured from process start.
            val remaining = maxWaitMs - StartupIdle.sinceStartMs()
            when {
                // An open gate reports "home_content" even when the cap has already passed.
                gate.isOpen -> "home_content"
                // The cap has already passed, so there is no wait.
                remaining <= 0L -> "cap"
                // At 4500 ms since start with the default 6000 ms cap, this waits at most 1500 ms.
                // A null from the timeout means the gate stayed shut.
                withTimeoutOrNull(remaining) { gate.awaitOpen() } != null -> "home_content"
                else -> "cap"
            }
        }
    }
    // waited_ms is the time spent in this call, not the time since process start.
    log.i { "startup_deferred name=$name waited_ms=${StartupIdle.sinceStartMs() - start} reason=$reason" }
    return reason
}

/** Default logger for startup extender lines. */
internal val startupLog: Logger = logger("StartupExtender")

/**
 * Shared background-launch + timing primitive for startup extenders.
 *
 * Launches [block] on [dispatcher], timing its cost and logging it via [log] under the
 * `startup_extender_bg name=… cost_ms=…` shape. The launched work is fail-open: a throw is
 * logged as a warning and never propagated; cancellation is rethrown.
 *
 * [dispatcher] is taken as a parameter without a default, so each caller picks its own.
 */
internal fun launchStartupWork(
    scope: CoroutineScope,
    name: String,
    dispatcher: CoroutineDispatcher,
    log: Logger = startupLog,
    block: suspend CoroutineScope.() -> Unit,
): Job =
    scope.launch(dispatcher) {
        // The mark is taken inside the launched coroutine, so cost_ms leaves out any queueing
        // before the dispatcher runs it.
        val mark = TimeSource.Monotonic.markNow()
        try {
            block()
            log.i { "startup_extender_bg name=$name cost_ms=${mark.elapsedNow().inWholeMilliseconds}" }
        } catch (e: CancellationException) {
            // Rethrown so cancelling the job is not logged as a failure.
            throw e
        } catch (e: Throwable) {
            log.w(e) { "startup_extender_bg name=$name failed after ${mark.elapsedNow().inWholeMilliseconds}ms (fail-open)" }
        }
    }

/**
 * The koin-provided background [CoroutineScope] qualified by [anticrackReportScopeQualifier], or
 * [fallback] when it is missing or cannot be resolved.
 */
internal fun startupBackgroundScope(koin: Koin, fallback: () -> CoroutineScope): CoroutineScope =
    runCatching { koin.getOrNull<CoroutineScope>(anticrackReportScopeQualifier) }.getOrNull() ?: fallback()

/** The `startup_extender name=… cost_ms=… phase=…` log line. */
internal fun startupExtenderCostLine(name: String, costMs: Long, phase: KoinPhase): String =
    "startup_extender name=$name cost_ms=$costMs phase=$phase"

/** Wrap this extender in a [TimedStartupExtender] logged under [name]. */
internal fun KoinLifecycleExtender.timed(name: String): KoinLifecycleExtender =
    TimedStartupExtender(name, this)

/** [extender] wrapped in a [TimedStartupExtender] logged under [name]. */
@JvmName("timedExtender")
internal fun timed(extender: KoinLifecycleExtender, name: String): KoinLifecycleExtender = extender.timed(name)
