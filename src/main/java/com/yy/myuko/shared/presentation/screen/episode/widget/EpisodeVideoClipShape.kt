/*
 * Clips the video surface to the intersection of the placement's shape and a viewport rectangle:
 * the target's visible area, moved into the space of the bounds the transition reports for that
 * target.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class EpisodeVideoClipShape(
    private val placement: EpisodeVideoPlacement,
    private val transition: EpisodeVideoTransition,
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val target = placement.target
        val rootBounds = transition.boundsFor(target) ?: Rect.Zero
        // 移动中且当前 bounds 与目标 bounds 不一致,或目标没有可见区时,只按 bounds 裁剪;
        // 否则按目标可见区裁剪。
        val moving = transition.isMoving && rootBounds != target?.bounds
        // Mid-move with mismatched bounds, or with no target, the viewport is the full reported
        // bounds, so nothing is cut away.
        val visibleBounds = if (moving || target == null) {
            rootBounds
        } else {
            target.visibleBounds ?: rootBounds
        }
        val viewportPath = Path().apply {
            // E.g. bounds at (100,200) and a visible area at (100,250) give a rect starting at
            // (0,50) in outline space.
            addRect(visibleBounds.translate(-rootBounds.topLeft))
        }
        val targetPath = Path().apply {
            addOutline(placement.shape.createOutline(size, layoutDirection, density))
        }
        return Outline.Generic(Path.combine(PathOperation.Intersect, targetPath, viewportPath))
    }
}
