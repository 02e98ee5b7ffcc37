package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Episode 页的 DisposableEffect：释放时记录 "episode_dispose_start"。
 */
internal object EpisodeDisposeEffect : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        object : DisposableEffectResult {
            // Called when the effect leaves composition or restarts; the scope is unused and
            // nothing runs on entry.
            override fun dispose() {
                NavReentryTrace.process.mark("episode_dispose_start")
            }
        }
}
