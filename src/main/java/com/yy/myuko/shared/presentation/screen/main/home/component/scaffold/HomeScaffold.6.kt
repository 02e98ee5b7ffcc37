package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.widgets.SkeletonColors

private val SkeletonNeutralBase = SkeletonColors.blockLight

/**
 * Shared shimmer snapshot. The band's base/highlight colors and geometry are provided through
 * [LocalHomeSkeletonShimmer], so every block only does its own offset math in the draw phase
 * (see [SkeletonBlock]'s `drawBehind`). [progress] and [rootPositionInWindow] are read while
 * drawing, so the sweep animates without recomposition.
 */
@Immutable
private class HomeSkeletonShimmer(
    val base: Color,
    val highlight: Color,
    val bandPx: Float,
    val spanPx: Float,
    val progress: State<Float>,
    val rootPositionInWindow: State<Offset>,
)

/**
 * Defaults to null, so blocks outside a provider take the neutral path in SkeletonBlock.
 */
private val LocalHomeSkeletonShimmer: ProvidableCompositionLocal<HomeSkeletonShimmer?> =
    staticCompositionLocalOf { null }


/**
 * Loading placeholder for the home banner: a rounded block filling the banner area with a row of
 * carousel indicator dots aligned at its bottom.
 */
@Composable
private fun SkeletonBanner() {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .aspectRatio(2.2222223f),
        contentAlignment = Alignment.BottomCenter,
    ) {
        SkeletonBlock(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(HomeSkeletonRadius.banner),
        )
        // Carousel indicator: 4 small dots.
        Row(
            modifier = Modifier.padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            repeat(4) {
                SkeletonBlock(
                    modifier = Modifier.size(6.dp),
                    shape = CircleShape,
                )
            }
        }
    }
}

/**
 * One loading placeholder with the moving light "shine". [shape] defaults to a small
 * 8dp corner for line/bar blocks; pass [CircleShape] for round blocks and a large corner for the
 * banner so the skeleton matches the real (rounded) card.
 *
 * The shimmer band's colors/geometry come from [LocalHomeSkeletonShimmer]. The block records its
 * own window position via `onGloballyPositioned` (`localToWindow(Offset.Zero)`) and offsets the
 * gradient by its distance to [HomeSkeletonShimmer.rootPositionInWindow], so the band stays
 * continuous across blocks. Without a shimmer the block is drawn in the plain neutral color.
 */
@Composable
private fun SkeletonBlock(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(8.dp),
) {
    val shimmer = LocalHomeSkeletonShimmer.current
    // Kept across recompositions. It is written in the layout callback and read only while
    // drawing, so a position change causes a redraw, not a recomposition.
    val state = remember { mutableStateOf(Offset.Zero) }
    Box(
        modifier =
            modifier
                .clip(shape)
                .onGloballyPositioned { coordinates ->
                    // Window position of this block's own top-left.
                    state.value = coordinates.localToWindow(Offset.Zero)
                }.drawBehind {
                    // With no shimmer provided above this block, it draws a flat placeholder with
                    // no animation.
                    if (shimmer == null) {
                        drawRect(SkeletonNeutralBase)
                        return@drawBehind
                    }
                    drawRect(shimmer.base)
                    // Offset of this block from the shimmer root, projected onto the band's direction.
                    val d = state.value - shimmer.rootPositionInWindow.value
                    // Uses the same coefficients as the gradient's start/end, so o is this block's
                    // distance from the root measured along the band's axis.
                    val o = 0.8192f * d.x + 0.5736f * d.y
                    // Runs from -bandPx at progress 0 to spanPx + bandPx at progress 1, so the
                    // band starts and ends fully outside the span. With bandPx 100 and spanPx
                    // 1000, progress 0.5 gives 500.
                    val speed = -shimmer.bandPx + (shimmer.spanPx + 2f * shimmer.bandPx) * shimmer.progress.value
                    // Subtracting o turns the shared sweep position into this block's local
                    // coordinates, which keeps the band continuous across blocks. With speed 500
                    // and o 300, the gradient runs from 100 to 300 along the axis, with the
                    // highlight at 200.
                    val start = speed - shimmer.bandPx - o
                    val end = speed + shimmer.bandPx - o
                    drawRect(
                        brush =
                            Brush.linearGradient(
                                0.0f to shimmer.base,
                                0.5f to shimmer.highlight,
                                1.0f to shimmer.base,
                                start = Offset(0.8192f * start, 0.5736f * start),
                                end = Offset(0.8192f * end, 0.5736f * end),
                            ),
                    )
                },
    )
}
