package com.yy.myuko.business.skins.font

/**
 * Typed model representing an available app font.
 */
data class AppFontOption(
    val id: String,
    val name: String,
    val previewText: String = "追番刷剧 Aa 0123",
    val builtin: Boolean = true,
    val fontUrl: String = "",
) {
    /**
     * The empty companion object lets other files add extension members on
     * AppFontOption.Companion.
     */
    companion object
}
