/*
 * Times navigation. trigger stores each navigation as a numbered Trigger with its timestamp and
 * emits a nav_trigger line. mark emits a checkpoint tagged with the latest trigger's seq and kind,
 * plus the milliseconds since that trigger. Both methods share one atomic latest-trigger
 * reference. The clock and output are injected, and process supplies a shared monotonic,
 * logger-backed instance.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.platform.logger
import kotlin.time.TimeSource
import kotlinx.atomicfu.atomic

/**
 * 从导航触发起算的耗时追踪：输出 `nav_trigger` 与各节点的 `sinceTriggerMs`。
 */
class NavReentryTrace(
    private val elapsedMillis: () -> Long,
    private val emit: (String) -> Unit,
) {
    class Trigger(
        val seq: Int,
        val kind: String,
        val atMillis: Long,
    )

    /**
     * Seeded with seq 0 at 0 ms, so marks made before any trigger count from when the clock
     * started.
     */
    private val lastTrigger = atomic(
        Trigger(
            seq = 0,
            kind = "launch",
            atMillis = 0L,
        ),
    )

    fun nowMillis(): Long = elapsedMillis()

    val lastTriggerKind: String
        get() = lastTrigger.value.kind

    fun trigger(kind: String, from: String, to: String) {
        val at = elapsedMillis()
        var result: Trigger
        // The compare-and-set loop gives concurrent triggers distinct seq values; after a lost
        // race it rebuilds from the newer value.
        do {
            val old = lastTrigger.value
            val nextSeq = old.seq + 1
            result = Trigger(
                seq = nextSeq,
                kind = kind,
                atMillis = at,
            )
        } while (!lastTrigger.compareAndSet(old, result))
        emit(
            "nav_trigger seq=${result.seq} kind=$kind from=$from to=$to",
        )
    }

    fun mark(point: String, detail: String? = null) {
        val trig = lastTrigger.value
        val at = elapsedMillis()
        // Example: a trigger at 1200 ms and a mark at 1350 ms give sinceTriggerMs=150.
        val since = at - trig.atMillis
        val seq = trig.seq
        val kind = trig.kind
        val extra = detail?.let { " $it" }.orEmpty()
        emit(
            "$point seq=$seq kind=$kind sinceTriggerMs=$since$extra",
        )
    }

    companion object {
        val process: NavReentryTrace by lazy {
            val mark = TimeSource.Monotonic.markNow()
            val log = logger("HomeFirstScreenTrace")
            NavReentryTrace(
                elapsedMillis = { mark.elapsedNow().inWholeMilliseconds },
                emit = { line ->
                    log.i { line }
                },
            )
        }

        /**
         * Example: "com.x.AuthRouter/abc?y=1" becomes "AuthRouter".
         */
        fun routeLabel(route: String?): String {
            if (route.isNullOrBlank()) return "none"
            // Drop path arguments and query, then keep the simple class name of the route.
            return route.substringBefore('/').substringBefore('?').substringAfterLast('.')
        }
    }
}
