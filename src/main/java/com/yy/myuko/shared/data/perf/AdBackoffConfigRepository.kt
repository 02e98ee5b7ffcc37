package com.yy.myuko.shared.data.perf

import com.yy.myuko.shared.data.config.api.ClientConfigApi

/**
 * 激励广告失败退避开关：远端配置 `perf.ad_backoff`（"1" / "true" 开，"0" / "false" 关），
 * 缺失或无法识别时取 [default]；调试覆盖值优先。
 */
object AdBackoffSwitch {
    const val CONFIG_KEY = "perf.ad_backoff"

    fun enabled(configs: Map<String, String>?, default: Boolean): Boolean =
        when (configs?.get(CONFIG_KEY)?.trim()?.lowercase()) {
            "1", "true" -> true
            "0", "false" -> false
            else -> default
        }

    /** A debug override wins over the remote value. */
    fun enabled(debugOverride: Boolean?, remote: Boolean): Boolean = debugOverride ?: remote
}

/**
 * The remote ad back-off switch; on until the config says otherwise. Before the first network
 * answer the disk copy of the config is read, after it only the network.
 */
class AdBackoffConfigRepository(
    private val api: ClientConfigApi,
) {
    @Volatile
    private var enabled: Boolean = true

    @Volatile
    private var loadedFromNetwork = false

    fun current(): Boolean = enabled

    suspend fun refresh() {
        if (!loadedFromNetwork) {
            val cached = api.resolveCachedOrNull()
            if (cached != null && !loadedFromNetwork) enabled = AdBackoffSwitch.enabled(cached, enabled)
        }
        val configs = api.resolve().getOrNull()?.configs ?: return
        enabled = AdBackoffSwitch.enabled(configs, true)
        loadedFromNetwork = true
    }
}
