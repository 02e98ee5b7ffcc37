/*
 * Starts telemetry once Koin is running, using two background jobs in one supervisor scope. The
 * first job resolves the behavior tracker, the anomaly reporter and the telemetry gate right away.
 * The second job first waits for startup idle and then resolves the risk-environment driver and
 * the player engine gate. Each failure is logged and then ignored.
 */
package com.yy.myuko.application.telemetry

import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.application.startup.launchStartupWork
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.videoplayer.player.PlayerEngineGate
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.data.behavior.gate.TelemetryGate
import com.yy.myuko.shared.data.behavior.risk.RiskEnvTelemetryDriver
import com.yy.myuko.shared.data.network.report.ChannelAnomalyReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Suppress("TooGenericExceptionCaught")
class TelemetryExtender : KoinLifecycleExtender {
    /**
     * Set on every doRunning call; a later call cancels and replaces the previous scope.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        // SupervisorJob keeps one failing child, such as a gate loop, from cancelling the other
        // startup jobs.
        scope?.cancel()
        val bootScope = CoroutineScope(SupervisorJob()).also { scope = it }
        val koin = context.koin
        launchStartupWork(bootScope, "TelemetryExtender", Dispatchers.Default) {
            try {
                // Results are discarded, so these lookups matter only for the instances Koin
                // builds when resolving them.
                koin.getOrNull<BehaviorTracker>()
                koin.getOrNull<ChannelAnomalyReporter>()
                // The gate loop gets its own child job, so this block ends after resolving, and
                // the loop's errors fall outside this try.
                koin.getOrNull<TelemetryGate>()?.let { gate ->
                    bootScope.launch { runTelemetryGate(gate) }
                }
            } catch (e: Throwable) {
                Log.i { "[Telemetry] doRunning failed(ignored): ${e.message}" }
            }
        }

        launchStartupWork(bootScope, "TelemetryExtender.deferred", Dispatchers.Default) {
            // Suspends first, so these services start only after startup is idle rather than
            // alongside the immediate ones.
            awaitStartupIdle("TelemetryRiskEnv", koin)
            try {
                koin.getOrNull<RiskEnvTelemetryDriver>()
                koin.getOrNull<PlayerEngineGate>()?.let { gate ->
                    bootScope.launch { runPlayerEngineGate(gate) }
                }
            } catch (e: Throwable) {
                Log.i { "[Telemetry] deferred start failed(ignored): ${e.message}" }
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // Stops both startup jobs and the gate loops they launched; a later doRunning starts
        // them again in a fresh scope.
        scope?.cancel()
        scope = null
    }

    companion object {
        private val Log = logger("Telemetry")
    }
}
