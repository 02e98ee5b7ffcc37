package com.yy.myuko.shared.presentation.screen.main

/**
 * 首页滚动相关开关取值。
 *
 * 只描述"是什么开关取值"，不含任何渲染实现类型；取值由 [parse] 从逗号/空白分隔的 token 解析而来。
 */
public data class HomeScrollOptions(
    public val noFadeIn: Boolean = false,
    public val fadeModulateAlpha: Boolean = false,
    public val cacheWindow: Boolean = false,
    public val noCategoryPrewarm: Boolean = false,
    public val paginationByColumns: Boolean = false,
    private val noCardMask: Boolean = false,
    public val exposureByVisibility: Boolean = false,
    public val cacheWindowWide: Boolean = false,
) {
    public companion object {
        /** 首次访问时解析一次的单例（空 spec，即全部默认取值）。 */
        public val current: HomeScrollOptions by lazy {
            // parse(null) yields every flag false, the same as HomeScrollOptions().
            parse(null)
        }

        /**
         * 解析 [spec]：逗号/空白分隔的 token，大小写不敏感。
         *
         * - 含 `nofade`      → [noFadeIn]=true。
         * - 含 `fadedirect`  → [fadeModulateAlpha]=true。
         * - 含 `cachewin`    → [cacheWindow]=true。
         * - 含 `noprewarm`   → [noCategoryPrewarm]=true。
         * - 含 `pagecols`    → [paginationByColumns]=true。
         * - 含 `nomask`      → [noCardMask]=true。
         * - 含 `expovisible` → [exposureByVisibility]=true。
         * - 含 `cachewin2`   → [cacheWindowWide]=true。
         *
         * 未识别的 token 忽略；空串 → 全部 false。
         */
        public fun parse(spec: String?): HomeScrollOptions {
            // Tokens match whole words, so "cachewin2" sets cacheWindowWide but not cacheWindow.
            // Example: "NoFade cachewin2" sets noFadeIn and cacheWindowWide to true and leaves the
            // rest false.
            val tokens = (spec ?: "")
                .split(',', ' ')
                .map { it.trim().lowercase() }
                .filter { it.isNotEmpty() }
                .toSet()
            // Each flag depends on its own token alone. No token clears another, and a repeated
            // token counts once because the tokens form a set.
            return HomeScrollOptions(
                noFadeIn = "nofade" in tokens,
                fadeModulateAlpha = "fadedirect" in tokens,
                cacheWindow = "cachewin" in tokens,
                noCategoryPrewarm = "noprewarm" in tokens,
                paginationByColumns = "pagecols" in tokens,
                noCardMask = "nomask" in tokens,
                exposureByVisibility = "expovisible" in tokens,
                cacheWindowWide = "cachewin2" in tokens,
            )
        }
    }
}
