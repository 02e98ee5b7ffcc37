package com.yy.myuko.application.rdic

import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.app.local.AppSettings

/**
 * Configures [RdicFirstScreenGate] with the app's first-launch flag once Koin
 * is running. When the settings cannot be resolved the gate is left as is.
 */
class RdicFirstScreenGateExtender(
    private val gate: RdicFirstScreenGate = RdicFirstScreenGate.process,
) : KoinLifecycleExtender {
    override fun doRunning(context: KoinBootContext) {
        // A lookup exception, a missing binding and a null flag all end in return, so the gate is
        // configured only with a real value. Only the exception is logged.
        val isFirstInstall = runCatching {
            context.koin.scopeRegistry.rootScope
                .getOrNull<AppSettings>()
                ?.isFirstLaunch()
        }.onFailure {
            firstScreenLogger.w(it) { "rdic_first_screen_gate config skipped: settings unavailable" }
        }.getOrNull() ?: return
        gate.configureFirstInstall(isFirstInstall)
    }

    private companion object {
        private val firstScreenLogger = logger("RdicFirstScreenGate")
    }
}
