package com.yy.myuko.shared.domain.playback

import com.yy.myuko.shared.domain.playback.model.VideoQuality

/** Reads a client-config flag: "1"/"true" on, "0"/"false" off, anything else keeps [default]. */
private fun Map<String, String>.flag(key: String, default: Boolean): Boolean =
    when (get(key)?.trim()?.lowercase()) {
        "1", "true" -> true
        "0", "false" -> false
        else -> default
    }

/** 解析失败后自动换线恢复的开关（客户端配置 `player.resolve_line_recovery`）。 */
data class ResolveLineRecoveryConfig(val enabled: Boolean) {
    companion object {
        val default = ResolveLineRecoveryConfig(enabled = true)

        fun fromConfigs(configs: Map<String, String>): ResolveLineRecoveryConfig =
            ResolveLineRecoveryConfig(configs.flag("player.resolve_line_recovery", default.enabled))
    }
}

interface ResolveLineRecoveryConfigRepository {
    /** 当前值，从不阻塞。 */
    fun current(): ResolveLineRecoveryConfig

    suspend fun refresh()
}

/** 切换清晰度时是否用接力播放（客户端配置 `player.quality_relay`）。 */
data class QualityRelayConfig(val enabled: Boolean) {
    companion object {
        val default = QualityRelayConfig(enabled = false)

        fun fromConfigs(configs: Map<String, String>): QualityRelayConfig =
            QualityRelayConfig(configs.flag("player.quality_relay", default.enabled))
    }
}

interface QualityRelayConfigRepository {
    fun current(): QualityRelayConfig

    suspend fun refresh()
}

/** 只有一档清晰度时是否仍展示清晰度菜单（客户端配置 `player.quality_show_single`）。 */
data class QualityMenuConfig(val showSingleOption: Boolean) {
    companion object {
        val default = QualityMenuConfig(showSingleOption = false)

        fun fromConfigs(configs: Map<String, String>): QualityMenuConfig =
            QualityMenuConfig(configs.flag("player.quality_show_single", default.showSingleOption))
    }
}

interface QualityMenuConfigRepository {
    fun current(): QualityMenuConfig

    suspend fun refresh()
}

/** 租户默认清晰度（客户端配置 `player.default_quality`，值为清晰度码）。 */
object PlayerDefaultQuality {
    /** 空白为未配置。 */
    fun parse(raw: String?): VideoQuality? = raw?.trim()?.takeIf { it.isNotEmpty() }?.let(::VideoQuality)
}

/** 本机声明给服务端的播放能力；"v2" 表示可执行服务端清单的本地 HLS 生成。 */
object PlaybackCapabilities {
    fun declared(): List<String> = listOf("v2")
}

/**
 * Debug cap on the quality list: when [property] yields a height such as "720", qualities above it
 * are dropped; blank or unreadable values leave the list unchanged, and so does a cap that would
 * leave nothing.
 */
object QualityCapDebug {
    fun apply(qualities: List<VideoQuality>, episodeNum: Int, property: () -> String): List<VideoQuality> {
        val cap = property().trim().toIntOrNull()?.takeIf { it > 0 } ?: return qualities
        return qualities.filter { it.rank in 1..cap }.ifEmpty { qualities }
    }
}

/** 播放地址的形状检查：明显不是地址的值给出问题码，正常时为 null。 */
object PlayUrlShape {
    fun problemOrNull(url: String): String? = when {
        url.isBlank() -> "blank"
        url.any { it.isWhitespace() } -> "whitespace"
        url.equals("null", ignoreCase = true) || url.equals("undefined", ignoreCase = true) -> "placeholder"
        else -> null
    }
}
