/*
 * The shared boolean parser used by several perf switches.
 */
package com.yy.myuko.shared.data.perf

/**
 * 读取远端配置里的布尔开关（"1" / "true" 开，"0" / "false" 关），缺失或无法识别时取 [default]。
 * 调试关闭（[debugOff]）时恒为 false。
 */
internal fun perfConfigFlag(
    configs: Map<String, String>?,
    key: String,
    debugOff: Boolean,
    default: Boolean = true,
): Boolean {
    if (debugOff) return false
    // Values are trimmed and lowercased first: " TRUE " gives true, while "yes" or a missing key
    // gives default.
    return when (configs?.get(key)?.trim()?.lowercase()) {
        "1", "true" -> true
        "0", "false" -> false
        else -> default
    }
}
