/*
 * Supplies an effect body for the episode route that registers only a dispose callback, which
 * records the episode_dispose_end reentry trace mark.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

object EpisodeDisposeEffect : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return scope.onDispose {
            // 再入 trace：标记集数路由离开组合（dispose 结束）。
            NavReentryTrace.process.mark("episode_dispose_end")
        }
    }
}
