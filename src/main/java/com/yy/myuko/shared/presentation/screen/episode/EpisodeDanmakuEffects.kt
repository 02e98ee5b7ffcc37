/*
 * Applies danmaku effects to every active host: one helper clears each host by repopulating it
 * with no presentations, the other deletes one danmaku id from each.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuEffect

internal suspend fun repopulateDanmakuHosts(
    activeHosts: List<DanmakuHostState>,
) {
    activeHosts.forEach { hostState ->
        hostState.repopulate(
            presentations = emptyList(),
            fetchedAtMs = 0L,
        )
    }
}

internal fun removeDanmakuFromHosts(
    activeHosts: List<DanmakuHostState>,
    effect: DanmakuEffect,
) {
    // Callers must pass a RemoveDanmakuFromHost effect, because any other subtype fails the cast.
    activeHosts.forEach { hostState ->
        hostState.removeDanmakuById((effect as DanmakuEffect.RemoveDanmakuFromHost).danmakuId)
    }
}
