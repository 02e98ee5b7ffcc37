/*
 * Wraps another lifecycle extender, times each of its phase changes, and logs the cost under the
 * given name.
 */
package com.yy.myuko.application.startup

import co.touchlab.kermit.Logger
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.koin.KoinPhase
import kotlin.time.TimeSource

class TimedStartupExtender(
    private val name: String,
    private val delegate: KoinLifecycleExtender,     private val log: Logger = startupLog,
) : KoinLifecycleExtender {

    override fun doPhaseChange(phase: KoinPhase, context: KoinBootContext) {
        val start = TimeSource.Monotonic.markNow()
        try {
            delegate.doPhaseChange(phase, context)
        } finally {
            val costMs = start.elapsedNow().inWholeMilliseconds
            // Phases under one millisecond are not logged, except Running, which always is; a 0 ms
            // Running phase still produces a line.
            if (phase == KoinPhase.Running || costMs >= 1L) {
                log.i { startupExtenderCostLine(name, costMs, phase) }
            }
        }
    }

    override fun toString(): String = "Timed($name)"
}
