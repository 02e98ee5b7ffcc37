package com.garlenex.player.config

/**
 * 软解黑名单条目。forceSoftware=true 时强制走软解。
 */
data class CodecBlacklistEntry(
    val deviceModelRegex: List<String>,
    val osVersionLimit: String?,
    val forceSoftware: Boolean,
    val reason: String
)
