/*
 * Models one quality tier by its server code and display label. Secondary constructors cover
 * script-parsed and download-record sources. Tiers are ordered by a rank read from the code or
 * label, and a lookup turns older Chinese-label preferences into codes.
 */
package com.yy.myuko.shared.domain.playback.model

/**
 * 一档清晰度：[code] 为服务端清晰度码（如 "1080p"），[label] 为展示名。
 * [rank] 取自 code，code 读不出高度时取 label 的。
 */
data class VideoQuality(
    val code: String,
    val label: String = code,
    val isVipOnly: Boolean = false,
    val requiredLevelId: String? = null,
) {
    /** 解析脚本产出的清晰度：[id] 即清晰度码，[name] 为展示名。 */
    constructor(id: String, name: String, isVipOnly: Boolean) : this(code = id, label = name, isVipOnly = isVipOnly)

    /** 下载记录里的清晰度：[psName] 为展示名。 */
    constructor(code: String, psName: String) : this(code = code, label = psName, isVipOnly = false)

    /**
     * A code with no readable height gives zero or less, so the label's rank is used instead.
     */
    val rank: Int
        get() = parseQualityRank(code).takeIf { it > 0 } ?: parseQualityRank(label)

    /** 清晰度码相同（忽略大小写）。 */
    fun sameCodeAs(other: VideoQuality): Boolean = code.equals(other.code, ignoreCase = true)

    fun isUhd(): Boolean = isUhdQuality(code, label)

    companion object {
        // Keys are matched after trimming, and the returned quality keeps the trimmed label.
        private val LEGACY_LABEL_CODES = mapOf(
            "蓝光" to "1080p",
            "超清" to "720p",
            "高清" to "480p",
            "标清" to "360p",
            "流畅" to "240p",
        )

        /** 旧版以中文标签存的偏好换成清晰度码；不是旧标签时为 null。 */
        fun legacyLabelToCode(label: String): VideoQuality? =
            LEGACY_LABEL_CODES[label.trim()]?.let { VideoQuality(code = it, label = label.trim()) }
    }
}

/** 清晰度展示文案：有标签用标签，否则用大写的清晰度码。 */
fun formatQualityDisplay(code: String, label: String): String =
    label.ifBlank { code.uppercase() }
