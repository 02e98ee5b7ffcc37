/*
 * Parses two client-config features from a string map, with tolerant defaults: the switch-episode
 * preload pool and the switch gate remembering its last deny. Each config has a default and a
 * fromConfigs builder. Each repository exposes a non-blocking current value and a suspending
 * refresh. SwitchAdPoolTopUp refreshes before reading.
 */
package com.yy.myuko.shared.domain.ad

/** Reads a client-config flag: "1"/"true" on, "0"/"false" off, anything else keeps [default]. */
private fun Map<String, String>.flag(key: String, default: Boolean): Boolean =
    when (get(key)?.trim()?.lowercase()) {
        "1", "true" -> true
        "0", "false" -> false
        else -> default
    }

/**
 * Accepts only non-negative whole numbers after trimming, e.g. " 15000 " gives 15000; "-5", "1.5"
 * or a missing key give the default.
 */
private fun Map<String, String>.millis(key: String, default: Long): Long =
    get(key)?.trim()?.toLongOrNull()?.takeIf { it >= 0L } ?: default

/**
 * 换免广预取 Pool（客户端配置 `ad.switch_pool`）：开启时在本集剩余 [leadMs] 内为切集贴片预拉广告。
 */
data class SwitchAdPoolConfig(val enabled: Boolean, val leadMs: Long) {
    companion object {
        /**
         * Used for absent or unreadable keys: the pool is on and preloads within the last 30,000
         * ms of an episode.
         */
        val default = SwitchAdPoolConfig(enabled = true, leadMs = 30_000L)

        fun fromConfigs(configs: Map<String, String>): SwitchAdPoolConfig =
            SwitchAdPoolConfig(
                configs.flag("ad.switch_pool", default.enabled),
                configs.millis("ad.switch_pool_lead_ms", default.leadMs),
            )
    }
}

interface SwitchAdPoolConfigRepository {
    /** 当前值，从不阻塞。 */
    fun current(): SwitchAdPoolConfig

    suspend fun refresh()
}

/** 切集门闸是否记住上次拒因（客户端配置 `ad.switch_gate_remember_deny`）及其时间窗。 */
data class SwitchGateRememberDenyConfig(val enabled: Boolean, val windowMs: Long) {
    companion object {
        /**
         * By default the deny is remembered for 600,000 ms (ten minutes).
         */
        val default = SwitchGateRememberDenyConfig(enabled = true, windowMs = 600_000L)

        fun fromConfigs(configs: Map<String, String>): SwitchGateRememberDenyConfig =
            SwitchGateRememberDenyConfig(
                configs.flag("ad.switch_gate_remember_deny", default.enabled),
                configs.millis("ad.switch_gate_remember_deny_window_ms", default.windowMs),
            )
    }
}

interface SwitchGateRememberDenyConfigRepository {
    /** 当前值，从不阻塞。 */
    fun current(): SwitchGateRememberDenyConfig

    suspend fun refresh()
}

/** 换免广预取 Pool 的调试开关。 */
data class SwitchAdPoolDebugFlags(val disablePool: Boolean) {
    companion object {
        @JvmStatic
        val None = SwitchAdPoolDebugFlags(disablePool = false)
    }
}
