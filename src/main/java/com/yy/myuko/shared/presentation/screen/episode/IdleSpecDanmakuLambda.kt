package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.invalidateForAccountSession

/**
 * `InternalDanmakuAccountSessionChanged` 的 Idle spec。
 *
 * 按新的账号 session 失效弹幕状态（见 [invalidateForAccountSession]）。
 */
internal val idleSpecDanmaku: (suspend ChangeableState<EpisodeState.Idle>.(EpisodeAction.InternalDanmakuAccountSessionChanged) -> ChangedState<EpisodeState>) =
    { action ->
        mutate { copy(danmaku = danmaku.invalidateForAccountSession(action.accountSession)) }
    }
