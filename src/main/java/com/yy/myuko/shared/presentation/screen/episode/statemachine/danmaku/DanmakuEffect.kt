package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.yy.myuko.feature.danmaku.config.DanmakuConfig as DanmakuEngineConfig
import com.yy.myuko.shared.domain.danmaku.error.DanmakuBlockedWordsError
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation

/** What [DanmakuStateMachine] asks of the danmaku host on screen and of the settings store. */
sealed interface DanmakuEffect {
    /** Render the danmaku with [config]. */
    data class ApplyConfig(val config: DanmakuEngineConfig) : DanmakuEffect

    /** Drop everything the host shows. */
    data object ClearDanmakuHost : DanmakuEffect

    data class PauseDanmakuHost(val paused: Boolean) : DanmakuEffect

    data class RemoveDanmakuFromHost(val danmakuId: String) : DanmakuEffect

    /** Save one settings change. */
    data class PersistMutation(val mutation: DanmakuConfigMutation) : DanmakuEffect

    /** Read the blocked words again from the settings store. */
    data object RefreshBlockedWords : DanmakuEffect

    data class ShowBlockedWordAdded(val word: String) : DanmakuEffect

    data class ShowBlockedWordsError(val error: DanmakuBlockedWordsError) : DanmakuEffect
}
