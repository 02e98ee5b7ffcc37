package com.yy.myuko.feature.videoplayer.player

/** How video reaches the screen: straight to the surface, or through the GL renderer. [code] is stored. */
enum class RenderMode(val code: String) {
    DIRECT("direct"),
    GL("gl"),
}

/** Frame counters of one sampling window; null where the engine has no such counter. */
data class FrameSample(
    val presented: Long? = null,
    val released: Long? = null,
    val dropped: Long? = null,
    val decoded: Long? = null,
)

/** When the render-mode prompt of a mode was last shown. */
interface PromptQuotaStore {
    /** 0 when never shown. */
    fun lastShownAtMs(mode: String): Long

    fun markShown(mode: String, shownAtMs: Long)
}
