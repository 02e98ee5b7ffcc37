package com.yy.myuko.feature.videoplayer.ui.progress

/** Defaults of the player's controller bar. */
object PlayerControllerDefaults {
    /** The hints the danmaku input shows while it is empty. */
    private val danmakuPlaceholders = listOf(
        "发个友善的弹幕见证当下",
        "点我发弹幕",
        "发弹幕",
    )

    fun randomDanmakuPlaceholder(): String = danmakuPlaceholders.random()
}
