/*
 * Parses the cold-start defer switch itself rather than through perfConfigFlag, so it has no
 * debug-off input and the caller supplies the default.
 */
package com.yy.myuko.shared.data.perf

/**
 * 冷启动延后开关：远端配置 `perf.cold_start_defer`（"1" / "true" 开，"0" / "false" 关），
 * 缺失或无法识别时取 [default]。
 */
object PerfColdStartSwitch {
    const val CONFIG_KEY = "perf.cold_start_defer"

    fun enabled(configs: Map<String, String>?, default: Boolean): Boolean =
        when (configs?.get(CONFIG_KEY)?.trim()?.lowercase()) {
            "1", "true" -> true
            "0", "false" -> false
            else -> default
        }
}
