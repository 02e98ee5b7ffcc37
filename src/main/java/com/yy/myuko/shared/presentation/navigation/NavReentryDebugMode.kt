/*
 * Maps a raw setting string to a navigation-reentry debug variant, each with a log label.
 */
package com.yy.myuko.shared.presentation.navigation

/**
 * 导航重入调试实验模式（A/B）。
 */
enum class NavReentryDebugMode(val label: String) {
    Off("off"),
    /** 变体 A：延后首页内容。 */
    DeferHomeContent("defer_home_content"),
    /** 变体 B：不加载电影封面。 */
    NoFilmCovers("no_film_covers");

    companion object {
        /**
         * Always parses null, so this resolves to Off.
         */
        val current: NavReentryDebugMode by lazy { parse(null) }

        /**
         * Only a trimmed "1" or "2" selects a variant; for example, " 2 " gives NoFilmCovers and
         * anything else gives Off.
         */
        fun parse(raw: String?): NavReentryDebugMode =
            when (raw?.trim()) {
                "1" -> DeferHomeContent
                "2" -> NoFilmCovers
                else -> Off
            }
    }
}
