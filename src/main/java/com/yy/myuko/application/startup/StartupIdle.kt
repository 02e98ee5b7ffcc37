/*
 * Holds process-wide startup timing and the replaceable providers that deferred startup work
 * reads: the first-screen gate, the device tier, the elapsed time since start, and whether
 * deferral is enabled.
 */
package com.yy.myuko.application.startup

import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.core.system.device.CurrentDeviceTier
import com.yy.myuko.core.system.device.DeviceTier
import kotlin.jvm.Volatile
import kotlin.time.TimeSource
import org.koin.core.Koin

@Suppress("MemberVisibilityCanBePrivate")
object StartupIdle {

    /**
     * Marked when this object is first initialized, so every elapsed value counts from first
     * access to it, not from process launch.
     */
    private val origin = TimeSource.Monotonic.markNow()

    fun markProcessStart(): Long = origin.elapsedNow().inWholeMilliseconds

    private val DEFAULT_GATE: () -> RdicFirstScreenGate = { RdicFirstScreenGate.process }
    private val DEFAULT_TIER: () -> DeviceTier = { CurrentDeviceTier.INSTANCE.get() }
    private val DEFAULT_ENABLED: suspend (Koin?) -> Boolean = { koin ->
        ColdStartDeferSwitch.isEnabled(koin)
    }

    /**
     * Each provider is a volatile lambda, so a read on any thread sees the latest assignment.
     */
    @Volatile var gate: () -> RdicFirstScreenGate = DEFAULT_GATE
        private set

    @Volatile var tier: () -> DeviceTier = DEFAULT_TIER
        private set

    @Volatile var sinceStartMs: () -> Long = { origin.elapsedNow().inWholeMilliseconds }
        private set

    @Volatile var enabled: suspend (Koin?) -> Boolean = DEFAULT_ENABLED
        private set
}
