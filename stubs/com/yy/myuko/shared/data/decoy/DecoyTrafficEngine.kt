/*
 * Stand-in for the decoy-traffic part of the security stack (not in the tree): it keeps the plan
 * that client config gives and the events the app reports, and sends no traffic of its own.
 */
package com.yy.myuko.shared.data.decoy

import com.yy.myuko.core.platform.logger

/** App moments the decoy traffic follows. */
sealed interface DecoyEvent {
    data object AppStart : DecoyEvent
}

/** Whether decoy traffic runs; off unless the config turns it on. */
data class DecoyPlan(val enabled: Boolean) {
    companion object {
        val Off = DecoyPlan(enabled = false)
    }
}

object DecoyPlanCodec {
    const val KEY_ENABLED = "decoy.enabled"

    /** No configs, or no "true" under [KEY_ENABLED], give [DecoyPlan.Off]. */
    fun parse(configs: Map<String, String>?): DecoyPlan =
        DecoyPlan(enabled = configs?.get(KEY_ENABLED)?.trim().equals("true", ignoreCase = true))
}

class DecoyTrafficEngine {
    private val log = logger("Decoy")

    @Volatile
    var plan: DecoyPlan = DecoyPlan.Off
        private set

    fun updatePlan(plan: DecoyPlan) {
        this.plan = plan
    }

    fun onEvent(event: DecoyEvent) {
        log.d { "[Decoy] stand-in event=$event enabled=${plan.enabled} (no traffic sent)" }
    }
}
