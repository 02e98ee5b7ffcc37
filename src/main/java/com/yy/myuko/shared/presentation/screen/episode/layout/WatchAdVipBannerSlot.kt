package com.yy.myuko.shared.presentation.screen.episode.layout

/**
 * What the "watch an ad for membership" banner slot under the narrow player holds: the banner,
 * an invisible copy that keeps its height while the quota is unknown, or nothing.
 */
enum class WatchAdVipBannerSlot {
    Visible,
    Reserved,
    Hidden,
}
