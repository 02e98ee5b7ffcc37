/*
 * Drives the transition toward the placement's target only while some owner holds the placement;
 * moves that change presentation are bracketed by begin and end diagnostic logs.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.runtime.snapshotFlow
import com.yy.myuko.feature.videoplayer.diag.SurfaceDiag
import kotlinx.coroutines.flow.collectLatest

/**
 * Null both when nothing owns the placement and when the owner has no target.
 */
internal fun targetIfOwned(placement: EpisodeVideoPlacement): EpisodeVideoTarget? {
    val target = placement.target
    return if (placement.owner != null) target else null
}

/**
 * 先读目标再判 owner:owner 或目标任一变化都要重跑。
 */
internal suspend fun syncPlacementTarget(
    placement: EpisodeVideoPlacement,
    transition: EpisodeVideoTransition,
) {
    // collectLatest cancels the previous block when a new target is emitted; if moveTo is still
    // suspended, that move's end log is skipped.
    snapshotFlow { targetIfOwned(placement) }
        .collectLatest { nextTarget ->
            if (nextTarget == null) return@collectLatest
            val moving = nextTarget.presentation != transition.presentation
            if (moving) {
                SurfaceDiag.log(
                    "placement_move_begin",
                    null,
                    placement.player,
                    "to=${diagLabel(nextTarget.presentation)}",
                )
            }
            transition.moveTo(nextTarget)
            if (moving) {
                SurfaceDiag.log(
                    "placement_move_end",
                    null,
                    placement.player,
                    "to=${diagLabel(nextTarget.presentation)}",
                )
            }
        }
}
