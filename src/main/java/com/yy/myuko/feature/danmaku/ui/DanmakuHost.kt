/*
 * Draws the floating and fixed items of a DanmakuHostState on one Canvas, and runs the state's
 * frame loop while playback is on. Each composition gives the state the current density and a
 * measurer built on this composition's text measurer. Floating items are positioned from the right
 * edge by their travelled distance, and fixed items are centred horizontally. The file also
 * provides a live read-only view of the items for a gesture layer, a touch target that reports
 * long presses in host coordinates, and a bubble outline with a tail.
 */
package com.yy.myuko.feature.danmaku.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Draws the danmaku of [state] and drives its frames while [shouldBePlaying]. Scrolling danmaku
 * enter from the right edge; top and bottom danmaku are centred.
 */
@Composable
fun DanmakuHost(
    state: DanmakuHostState,
    modifier: Modifier = Modifier,
    shouldBePlaying: Boolean = true,
) {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // SideEffect runs after every successful composition. setDensity goes through updateTracks, so
    // a density change that alters the track height clears every item on screen.
    SideEffect {
        state.setDensity(density.density)
        state.measurer = { measureDanmakuText(it, state, textMeasurer) }
    }
    // Keyed on shouldBePlaying, so turning playback off cancels the loop. When it is turned back
    // on, runFrameLoop's first frame only records the time, so the paused wall time never reaches
    // tick.
    LaunchedEffect(state, shouldBePlaying) {
        if (shouldBePlaying) state.runFrameLoop()
    }
    val strokeWidth = state.config.style.strokeWidth
    Canvas(
        modifier
            .fillMaxSize()
            .onSizeChanged { state.setHostSize(it.width, it.height) }
            .alpha(state.canvasAlpha),
    ) {
        // The stroke is drawn first and the fill second, which keeps the outline behind the
        // glyphs. Items that have no text layout are skipped.
        fun draw(item: StyledDanmaku, topLeft: Offset) {
            val layout = item.layout ?: return
            drawText(layout, color = state.config.style.strokeColor, topLeft = topLeft, drawStyle = Stroke(strokeWidth))
            drawText(layout, topLeft = topLeft)
        }
        // The left edge is width minus distanceX. For example, with width 1080 and distanceX 300
        // the text starts at x 780, and at distanceX 0 it sits just past the right border.
        state.floatingDanmakuItems.forEach { draw(it.danmaku, Offset(size.width - it.distanceX, it.y)) }
        // For example, with width 1080 and a danmaku width of 200 the text starts at x 440.
        state.fixedDanmakuItems.forEach { draw(it.danmaku, Offset((size.width - it.danmaku.danmakuWidth) / 2, it.y)) }
    }
}

/** Measures the text of [presentation] in its own color with the style of the host's config. */
fun measureDanmakuText(presentation: DanmakuPresentation, state: DanmakuHostState, textMeasurer: TextMeasurer): StyledDanmaku {
    val style = state.config.style
    // maxLines = 1 keeps each danmaku to a single row, so the measured height fits one track.
    val layout = textMeasurer.measure(
        presentation.danmaku.text,
        TextStyle(color = Color(presentation.danmaku.content.color), fontSize = style.fontSize, fontWeight = style.fontWeight),
        maxLines = 1,
    )
    return StyledDanmaku(presentation, layout.size.width.toFloat(), layout.size.height.toFloat(), layout)
}

/** The items of a host as the gesture layer reads them. */
class DanmakuItemsCollector(private val state: DanmakuHostState) {
    /**
     * These getters read the state's snapshot lists on every access, so callers always see the
     * current items rather than a copy.
     */
    val floatingDanmakuItems: List<FloatingDanmaku<StyledDanmaku>> get() = state.floatingDanmakuItems
    val fixedDanmakuItems: List<FixedDanmaku<StyledDanmaku>> get() = state.fixedDanmakuItems
}

@Composable
fun rememberDanmakuItems(state: DanmakuHostState): DanmakuItemsCollector = remember(state) { DanmakuItemsCollector(state) }

/**
 * A touch target over one danmaku at ([x], [y]) in host pixels; a long press reports the host
 * position. While [isPaused] the danmaku is outlined.
 */
@Composable
fun InteractiveDanmaku(
    danmaku: StyledDanmaku,
    x: Float,
    y: Float,
    isPaused: Boolean,
    onLongPress: (Offset) -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val shape = RoundedCornerShape(4.dp)
    // The pointerInput block restarts only when danmaku changes, so this holder lets a moving item
    // report its latest position. A press at local (10, 5) on an item at (400, 120) reports (410,
    // 125).
    val position = rememberUpdatedState(Offset(x, y))
    Box(
        modifier
            .offset { IntOffset(x.roundToInt(), y.roundToInt()) }
            .size(with(density) { danmaku.danmakuWidth.toDp() }, with(density) { danmaku.danmakuHeight.toDp() })
            .then(if (isPaused) Modifier.background(Color(0x66000000), shape).border(1.dp, Color.White, shape) else Modifier)
            .pointerInput(danmaku) {
                detectTapGestures(onLongPress = { onLongPress(position.value + it) })
            },
    )
}

/**
 * Rounded bubble with a small tail in the middle of the top edge ([tailSide] true) or of the bottom
 * edge.
 */
class BubbleShape(private val tailSide: Boolean, private val tailHeightDp: Float = 8f) : Shape {
    /**
     * With density 2 the tail is 16 px high and 32 px wide at its base. The rounded rectangle
     * leaves that 16 px band on the tail's side, and the tail's tip touches the outer edge at the
     * horizontal centre.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val tail = tailHeightDp * density.density
        val radius = 12f * density.density
        val top = if (tailSide) tail else 0f
        val bottom = if (tailSide) size.height else size.height - tail
        val cx = size.width / 2
        val path = Path().apply {
            addRoundRect(RoundRect(0f, top, size.width, bottom, radius, radius))
            if (tailSide) {
                moveTo(cx - tail, top); lineTo(cx, 0f); lineTo(cx + tail, top)
            } else {
                moveTo(cx - tail, bottom); lineTo(cx, size.height); lineTo(cx + tail, bottom)
            }
            // This closes the tail triangle, which is its own subpath after the rounded rectangle.
            close()
        }
        return Outline.Generic(path)
    }
}
