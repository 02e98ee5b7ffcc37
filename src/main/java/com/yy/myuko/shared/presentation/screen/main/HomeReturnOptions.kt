package com.yy.myuko.shared.presentation.screen.main

/**
 * 首页「返回」相关的四个开关取值。
 *
 * 只描述"是什么开关值"，不含任何渲染类型引用。
 * 取值由 [parse] 从逗号/空白分隔的 token 解析而来。
 */
public data class HomeReturnOptions(
    public val keepHomeTabAlive: Boolean = true,
    public val skeletonDuringNavReturn: Boolean = true,
    public val sharedElementOnDemand: Boolean = true,
    public val tabAnimateOnAdjacent: Boolean = false,
) {
    public companion object {
        /**
         * 解析 [spec]：逗号/空白分隔的 token，大小写不敏感。
         *
         * - 含 `off` → [keepHomeTabAlive]=false 且 [skeletonDuringNavReturn]=false。
         * - 含 `nokeep` → [keepHomeTabAlive]=false。
         * - 含 `noskeleton` → [skeletonDuringNavReturn]=false。
         * - 含 `nosharedlazy` → [sharedElementOnDemand]=false。
         * - 含 `tabanimate` → [tabAnimateOnAdjacent]=true。
         *
         * 未识别 token 忽略；空 spec → 前三项 true、[tabAnimateOnAdjacent] false。
         */
        public fun parse(spec: String?): HomeReturnOptions {
            // Only commas and spaces split tokens, and trim then drops other surrounding
            // whitespace. Example: " Off,,NOKEEP" gives {"off", "nokeep"}.
            val tokens = (spec ?: "")
                .split(',', ' ')
                .map { it.trim().lowercase() }
                .filter { it.isNotEmpty() }
                .toSet()
            // "off" clears only the first two flags; sharedElementOnDemand and
            // tabAnimateOnAdjacent still follow their own tokens.
            val off = "off" in tokens
            return HomeReturnOptions(
                keepHomeTabAlive = !off && "nokeep" !in tokens,
                skeletonDuringNavReturn = !off && "noskeleton" !in tokens,
                sharedElementOnDemand = "nosharedlazy" !in tokens,
                tabAnimateOnAdjacent = "tabanimate" in tokens,
            )
        }

        /** 首次访问时解析一次的单例（空 spec，即默认取值）。 */
        public val current: HomeReturnOptions by lazy {
            // With a null spec this always equals the constructor defaults.
            parse(null)
        }
    }
}
