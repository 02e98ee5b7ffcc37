/*
 * Applies the configured Kermit severity while Koin configures: it resolves the raw
 * "kermit.severity" property, sets it as Kermit's global minimum, then logs it.
 */
package com.yy.myuko.component.kermit

import co.touchlab.kermit.Logger
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender

class KermitExtender : KoinLifecycleExtender {
    override fun doConfiguring(context: KoinBootContext) {
        val severity = resolveKermitSeverity(context.properties["kermit.severity"])
        Logger.setMinSeverity(severity)
        context.logger.i(tag = "KermitExtender") { "setMinSeverity :${severity}" }
    }
}
