/*
 * Lets a scrollable child pull its edges out to reveal loading indicators. LoadLayoutModifierNode
 * turns user scroll into a fraction of each edge's threshold: scroll left over after the content
 * pulls an edge out, and scroll back toward the content first retracts an edge that is out. Each
 * new fraction goes into a pending map at once and is snapped onto the EdgeState in a coroutine.
 * On release the pending values are dropped and each pulled edge animates to its threshold or
 * hides. LoadLayoutMeasurePolicy shifts the content and centers indicators using pixel sizes given
 * by its caller.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.annotation.FloatRange
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScrollModifierNode
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** 可拉出加载指示器的边缘。 */
enum class LodeEdge { Top, Bottom, Start, End }

/** 边缘指示器的展示状态。 */
enum class EdgeDisplayState { Idle, Pulling, Ready, Active }

/** 单个边缘的触发阈值与最大拖动倍数。 */
@Immutable
data class EdgeConfig(
    val threshold: Dp = LoadLayoutDefaults.PositionalThreshold,
    @FloatRange(from = 1.0) val maxDistanceFraction: Float = 2.0f,
)

object LoadLayoutDefaults {
    val PositionalThreshold: Dp = 64.dp
}

/** 拉出距离(px)，未按 maxDistanceFraction 截断；超过 [EdgeState.indicatorSizePx] 时进度大于 1。 */
val EdgeState.offset: Float
    get() = (distanceFraction * thresholdPx).coerceAtLeast(0f)

/** 各边缘的 [EdgeState]；未启用的边缘为 null。 */
@Stable
class LoadLayoutState(val edges: Map<LodeEdge, EdgeState>) {
    val top: EdgeState? get() = edges[LodeEdge.Top]
    val bottom: EdgeState? get() = edges[LodeEdge.Bottom]
    val start: EdgeState? get() = edges[LodeEdge.Start]
    val end: EdgeState? get() = edges[LodeEdge.End]

    operator fun get(edge: LodeEdge): EdgeState? = edges[edge]
}

/**
 * Each child's layoutId must be one of these: the measure policy casts it, and looks up the
 * Content child with first, which throws when none is present.
 */
internal enum class LoadLayoutId { Content, Top, Bottom, Start, End }

/** 内容按各边拉出长度平移，指示器居中放在拉出的空隙里。 */
internal class LoadLayoutMeasurePolicy(
    private val topSizePx: Int,
    private val bottomSizePx: Int,
    private val startSizePx: Int,
    private val endSizePx: Int,
) : MeasurePolicy {
    /**
     * The layout takes the content's own size, so indicators never grow it; indicators are
     * measured with the minimums dropped so they keep their natural size.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val content = measurables.first { it.layoutId == LoadLayoutId.Content }.measure(constraints)
        val width = content.width
        val height = content.height
        val indicators = measurables.filter { it.layoutId != LoadLayoutId.Content }
            .map { it.layoutId as LoadLayoutId to it.measure(loose) }
        return layout(width, height) {
            // Opposite edges cancel: with topSizePx 100 and bottomSizePx 0 the content moves down
            // 100 px, leaving the gap above it for the top indicator.
            content.placeRelative(startSizePx - endSizePx, topSizePx - bottomSizePx)
            for ((id, p) in indicators) {
                val cx = (width - p.width) / 2
                val cy = (height - p.height) / 2
                when (id) {
                    // Each indicator is centered in its gap: a 40 px indicator in a 100 px top gap
                    // sits at y = 30; in an 800 px layout with a 100 px bottom gap it sits at 800
                    // - 100 + 30 = 730.
                    LoadLayoutId.Top -> p.placeRelative(cx, (topSizePx - p.height) / 2)
                    LoadLayoutId.Bottom -> p.placeRelative(cx, height - bottomSizePx + (bottomSizePx - p.height) / 2)
                    LoadLayoutId.Start -> p.placeRelative((startSizePx - p.width) / 2, cy)
                    LoadLayoutId.End -> p.placeRelative(width - endSizePx + (endSizePx - p.width) / 2, cy)
                    LoadLayoutId.Content -> Unit
                }
            }
        }
    }
}

/**
 * Nested-scroll node behind [loadLayout]: scroll left over at an edge pulls that edge out; on
 * release an edge past its threshold calls onTrigger, and stays expanded while the trigger
 * accepted it or the edge is active; otherwise it retracts.
 */
class LoadLayoutModifierNode(
    var state: LoadLayoutState,
    var activeLodeEdges: Set<LodeEdge>,
    var autoExpandLodeEdges: Set<LodeEdge>,
    var enabled: Boolean,
    var onTrigger: (LodeEdge) -> Boolean,
) : DelegatingNode(), NestedScrollConnection {
    /** Fractions set synchronously during a drag; the Animatable is snapped behind them. */
    private val pending = HashMap<LodeEdge, Float>()

    init {
        delegate(nestedScrollModifierNode(this, null))
    }

    /**
     * The pending value wins, so a second delta in the same gesture builds on the fraction the
     * first one set, even before the snap coroutine has run.
     */
    private fun fraction(edge: LodeEdge, es: EdgeState): Float = pending[edge] ?: es.distanceFraction

    /** Positive when the delta pulls [edge] out. */
    private fun pullDelta(edge: LodeEdge, delta: Offset): Float = when (edge) {
        LodeEdge.Top -> delta.y
        LodeEdge.Bottom -> -delta.y
        LodeEdge.Start -> delta.x
        LodeEdge.End -> -delta.x
    }

    private fun toOffset(edge: LodeEdge, px: Float): Offset = when (edge) {
        LodeEdge.Top -> Offset(0f, px)
        LodeEdge.Bottom -> Offset(0f, -px)
        LodeEdge.Start -> Offset(px, 0f)
        LodeEdge.End -> Offset(-px, 0f)
    }

    private fun setFraction(edge: LodeEdge, es: EdgeState, value: Float) {
        pending[edge] = value
        // coroutineScope can only be used while the node is attached; when detached, only the
        // pending value changes.
        if (isAttached) coroutineScope.launch { es.snapTo(value) }
    }

    /**
     * Only user drags are handled, and only to retract an edge that is already out. Example:
     * thresholdPx 200, fraction 0.5 and delta -60 give 0.2 and consume all 60 px; delta -150
     * clamps to 0 and consumes 100 px, leaving 50 px for the content.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (!enabled || source != NestedScrollSource.UserInput) return Offset.Zero
        var consumed = Offset.Zero
        for ((edge, es) in state.edges) {
            val current = fraction(edge, es)
            val delta = pullDelta(edge, available)
            if (current <= 0f || delta >= 0f || es.thresholdPx <= 0) continue
            // Retracting a pulled edge is handled before the content scrolls.
            val next = (current + delta / es.thresholdPx).coerceAtLeast(0f)
            setFraction(edge, es, next)
            consumed += toOffset(edge, (next - current) * es.thresholdPx)
        }
        return consumed
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (!enabled || source != NestedScrollSource.UserInput) return Offset.Zero
        var used = Offset.Zero
        for ((edge, es) in state.edges) {
            val delta = pullDelta(edge, available)
            if (delta <= 0f || es.thresholdPx <= 0) continue
            val current = fraction(edge, es)
            // Half the finger distance, so the pull feels resistant; capped at maxDistanceFraction.
            val next = (current + delta * 0.5f / es.thresholdPx).coerceAtMost(es.maxDistanceFraction)
            // Example: thresholdPx 200, fraction 0 and 100 px left over give 0.25, a 50 px pull,
            // yet the whole 100 px is reported as used, including any part cut off by the cap.
            setFraction(edge, es, next)
            used += toOffset(edge, delta)
        }
        return used
    }

    /**
     * Runs when the finger lifts, visiting every edge. If any edge was out, the whole velocity is
     * consumed so the content does not fling.
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        var pulled = false
        for ((edge, es) in state.edges) {
            val current = fraction(edge, es)
            pending.remove(edge)
            if (current <= 0f) continue
            pulled = true
            // An active edge stays without calling onTrigger; otherwise onTrigger runs only when
            // enabled and pulled at least one full threshold, and its result decides between
            // staying at the threshold and hiding.
            val keep = edge in activeLodeEdges || (enabled && current >= 1f && onTrigger(edge))
            coroutineScope.launch { if (keep) es.animateToThreshold() else es.animateToHidden() }
        }
        return if (pulled) available else Velocity.Zero
    }

    /** Called when [edge] joins or leaves the active set: auto-expanding edges open, others retract. */
    fun updateEdgeActiveState(edge: LodeEdge, active: Boolean) {
        val es = state.edges[edge] ?: return
        pending.remove(edge)
        if (!isAttached) return
        coroutineScope.launch {
            // An edge that becomes active but is not in autoExpandLodeEdges matches neither branch
            // and keeps its current position.
            when {
                active && edge in autoExpandLodeEdges -> es.animateToThreshold()
                !active -> es.animateToHidden()
            }
        }
    }
}
