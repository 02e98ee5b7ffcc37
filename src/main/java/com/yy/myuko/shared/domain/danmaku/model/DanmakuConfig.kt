/*
 * Holds danmaku display settings and the send colour with defaults, so DanmakuConfig() is a
 * complete starting configuration; the blocked-word list is stored apart from its on/off flag.
 */
package com.yy.myuko.shared.domain.danmaku.model

public data class DanmakuConfig(
    public val enabled: Boolean = true,
    public val opacity: Float = 0.8f,
    public val fontSizeSp: Float = 18f,
    public val displayArea: Float = 1f,
    public val speedDpPerSecond: Float = 88f,
    public val blockedWords: List<String> = emptyList(),
    public val blockedWordsEnabled: Boolean = false,
    public val sendColorHex: String = "#FFFFFF",
)
