package com.yy.myuko.shared.domain.danmaku.model

/** Where a danmaku runs: across the screen, pinned at the top, or pinned at the bottom. */
enum class DanmakuType {
    Scroll,
    Top,
    Bottom,
}
