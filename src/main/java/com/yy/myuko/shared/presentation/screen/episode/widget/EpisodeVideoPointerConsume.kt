/*
 * Swallows pointer input in the Initial pass, before child handlers see it, while an owned
 * placement is transitioning for the given presentation.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal suspend fun AwaitPointerEventScope.consumeTransitionPointers(
    placement: EpisodeVideoPlacement,
    transition: EpisodeVideoTransition,
    presentation: EpisodeVideoPresentation,
) {
    // 在 Initial 阶段先吞掉转场期间的点选;只有存在 owner 时才拦截。
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        // Unowned or idle: events pass through untouched; the loop never exits on its own.
        if (placement.owner == null || !transition.isTransitioning(presentation)) {
            continue
        }
        event.changes.forEach { it.consume() }
    }
}
