// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: adds up
// the time spent waiting for an output surface, written from EngineFallbackManager.
package com.garlenex.player.engine

internal class SurfaceWaitAccumulator(private val nowMs: () -> Long) {
    private var accumulatedMs = 0L
    private var startedAtMs = 0L

    /** Setting true starts a stretch of waiting, false ends it and adds it up. */
    var isRunning: Boolean = false
        set(value) {
            if (value == field) return
            if (value) startedAtMs = nowMs() else accumulatedMs += nowMs() - startedAtMs
            field = value
        }

    fun totalMs(): Long = accumulatedMs + if (isRunning) nowMs() - startedAtMs else 0L

    fun reset() {
        accumulatedMs = 0L
        startedAtMs = nowMs()
    }
}
