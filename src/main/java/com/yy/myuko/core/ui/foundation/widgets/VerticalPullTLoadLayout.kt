/*
 * Builds a pull-to-load container in which the content sits in a custom Layout with up to four
 * edge indicators, one for each LodeEdge that has an EdgeState in the LoadLayoutState.
 * rememberLoadLayoutState creates one saved EdgeState per configured edge. PullTLoadLayout hands
 * that state, the active and auto-expand edge sets and onTrigger to the loadLayout modifier, then
 * draws each indicator from the edge's offset, display state and a progress ratio. The indicator
 * sizes also set up LoadLayoutMeasurePolicy. VerticalPullTLoadLayout narrows this to top and
 * bottom, and the DefaultEdgeIndicator overloads turn an edge and display state into a spinner
 * plus prompt text.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.annotation.FloatRange
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.extension.roundToPx
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** 创建 PullTLoadLayout 状态（带 rememberSaveable 持久化） */
@Composable
fun rememberLoadLayoutState(
    vararg lodeEdgeConfigs: Pair<LodeEdge, EdgeConfig>,
): LoadLayoutState {
    // Each pair yields one EdgeState stored under its edge; the Dp threshold is turned into whole
    // pixels first because EdgeState is built with pixels.
    val edgeStates = buildMap {
        for ((edge, config) in lodeEdgeConfigs) {
            val thresholdPx = config.threshold.roundToPx()
            // key(edge) gives every edge its own composition group, so enabling or disabling one
            // edge does not shift the remembered state of the others.
            val edgeState = key(edge) {
                // The initializer runs only when nothing is remembered or restored, so a later
                // change to threshold or maxDistanceFraction does not reach an existing EdgeState
                // through this call; the saver is built from the same current values.
                rememberSaveable(
                    saver = EdgeState.saver(edge, thresholdPx, config.maxDistanceFraction),
                    key = "LoadLayoutEdge:${edge.name}",
                ) {
                    EdgeState(edge, thresholdPx, config.maxDistanceFraction)
                }
            }
            put(edge, edgeState)
        }
    }
    // buildMap makes a fresh map on every composition, but remember compares keys with equals, so
    // the same LoadLayoutState is kept while the same EdgeState objects come back under the same
    // edges.
    return remember(edgeStates) {
        LoadLayoutState(edgeStates)
    }
}

/** 便利重载：按开关启用各边缘（Start/End 使用 topThreshold） */
@Composable
fun rememberLoadLayoutState(
    topThreshold: Dp = LoadLayoutDefaults.PositionalThreshold,
    bottomThreshold: Dp = LoadLayoutDefaults.PositionalThreshold,
    @FloatRange(from = 1.0) maxDistanceFraction: Float = 2.0f,
    topEnabled: Boolean = true,
    bottomEnabled: Boolean = true,
    startEnabled: Boolean = false,
    endEnabled: Boolean = false,
): LoadLayoutState {
    // Disabled edges get no entry, so state.top, state.bottom and so on are null for them. Start
    // and End reuse topThreshold. With the defaults, only Top and Bottom exist, both with
    // maxDistanceFraction 2.0.
    return rememberLoadLayoutState(
        *buildList {
            if (topEnabled) add(LodeEdge.Top to EdgeConfig(topThreshold, maxDistanceFraction))
            if (bottomEnabled) add(LodeEdge.Bottom to EdgeConfig(bottomThreshold, maxDistanceFraction))
            if (startEnabled) add(LodeEdge.Start to EdgeConfig(topThreshold, maxDistanceFraction))
            if (endEnabled) add(LodeEdge.End to EdgeConfig(topThreshold, maxDistanceFraction))
        }.toTypedArray()
    )
}

/**
 * Appends a LoadLayoutElement after the existing modifier chain, carrying the state, both edge
 * sets, the flag and the trigger callback unchanged.
 */
fun Modifier.loadLayout(
    state: LoadLayoutState,
    activeLodeEdges: Set<LodeEdge>,
    autoExpandLodeEdges: Set<LodeEdge>,
    handleLodeEndOnOtherEdges: Boolean,
    onTrigger: (LodeEdge) -> Boolean,
): Modifier = this.then(
    LoadLayoutElement(
        state,
        activeLodeEdges,
        autoExpandLodeEdges,
        handleLodeEndOnOtherEdges,
        onTrigger,
    )
)

/**
 * rubberBandEdges is passed to the modifier as autoExpandLodeEdges. Only edges present in state
 * get an indicator child.
 */
@Composable
fun PullTLoadLayout(
    modifier: Modifier = Modifier,
    state: LoadLayoutState,
    activeLodeEdges: Set<LodeEdge> = emptySet(),
    rubberBandEdges: Set<LodeEdge> = emptySet(),
    handleLodeEndOnOtherEdges: Boolean = true,
    onTrigger: (LodeEdge) -> Boolean,
    indicator: @Composable (edge: LodeEdge, displayState: EdgeDisplayState, progress: Float) -> Unit =
        { edge, displayState, _ -> DefaultEdgeIndicator(edge, displayState) },
    content: @Composable BoxScope.() -> Unit,
) {
    // A missing edge gives size 0, and toInt truncates, so 48.7 px becomes 48. These four values
    // are the only inputs to the measure policy.
    val topSizePx = state.top?.indicatorSizePx?.toInt() ?: 0
    val bottomSizePx = state.bottom?.indicatorSizePx?.toInt() ?: 0
    val startSizePx = state.start?.indicatorSizePx?.toInt() ?: 0
    val endSizePx = state.end?.indicatorSizePx?.toInt() ?: 0

    // 按指示器尺寸缓存 MeasurePolicy
    val loadLayoutMeasurePolicy = remember(topSizePx, bottomSizePx, startSizePx, endSizePx) {
        LoadLayoutMeasurePolicy(topSizePx, bottomSizePx, startSizePx, endSizePx)
    }

    // clipToBounds comes before the gesture element in the chain, so anything placed beyond the
    // layout's bounds is not drawn.
    val gestureModifier = modifier.clipToBounds().loadLayout(
        state = state,
        activeLodeEdges = activeLodeEdges,
        autoExpandLodeEdges = rubberBandEdges,
        handleLodeEndOnOtherEdges = handleLodeEndOnOtherEdges,
        onTrigger = onTrigger,
    )

    // 自定义 Layout：内容与 4 个边缘指示器按 layoutId 定位
    Layout(
        modifier = gestureModifier,
        measurePolicy = loadLayoutMeasurePolicy,
        content = {
            Box(modifier = Modifier.layoutId(LoadLayoutId.Content), content = content)

            state.top?.let { indicatorState ->
                val edge = LodeEdge.Top
                // Whether the edge is in activeLodeEdges is passed along with the state, and the
                // result is read during composition, so changes to it recompose this block.
                val displayState = indicatorState.getDisplayState(edge in activeLodeEdges)
                // derivedStateOf makes readers recompose only when the boolean flips, not on every
                // offset change while dragging.
                val invisible by remember(indicatorState) {
                    derivedStateOf { indicatorState.offset < 0.5f }
                }
                // alpha is read inside the graphicsLayer block, so offset changes update it
                // without recomposing. The two cutoffs differ: at offset 0.3 the indicator is
                // drawn with alpha 1 while animated images are already paused.
                Box(
                    modifier = Modifier
                        .layoutId(LoadLayoutId.Top)
                        .graphicsLayer {
                            // 未拉出时隐藏指示器
                            alpha = if (indicatorState.offset > 0f) 1f else 0f
                        },
                    contentAlignment = Alignment.Center
                ) {
                    PauseAnimatedImagesWhileInvisible(invisible) {
                        // progress is offset over indicator size, floored at 1 px to avoid
                        // dividing by zero. For example, offset 30 with size 60 gives 0.5, and
                        // with size 0 it gives 30.
                        indicator(
                            edge,
                            displayState,
                            indicatorState.offset / indicatorState.indicatorSizePx.coerceAtLeast(1f)
                        )
                    }
                }
            }
            state.bottom?.let { indicatorState ->
                val edge = LodeEdge.Bottom
                // The Bottom, Start and End blocks repeat the Top block apart from the edge and
                // layoutId, so a change to one usually has to be made in all four.
                val displayState = indicatorState.getDisplayState(edge in activeLodeEdges)
                val invisible by remember(indicatorState) {
                    derivedStateOf { indicatorState.offset < 0.5f }
                }
                Box(
                    modifier = Modifier
                        .layoutId(LoadLayoutId.Bottom)
                        .graphicsLayer {
                            // 未拉出时隐藏指示器
                            alpha = if (indicatorState.offset > 0f) 1f else 0f
                        },
                    contentAlignment = Alignment.Center
                ) {
                    PauseAnimatedImagesWhileInvisible(invisible) {
                        indicator(
                            edge,
                            displayState,
                            indicatorState.offset / indicatorState.indicatorSizePx.coerceAtLeast(1f)
                        )
                    }
                }
            }
            state.start?.let { indicatorState ->
                val edge = LodeEdge.Start
                val displayState = indicatorState.getDisplayState(edge in activeLodeEdges)
                val invisible by remember(indicatorState) {
                    derivedStateOf { indicatorState.offset < 0.5f }
                }
                Box(
                    modifier = Modifier
                        .layoutId(LoadLayoutId.Start)
                        .graphicsLayer {
                            // 未拉出时隐藏指示器
                            alpha = if (indicatorState.offset > 0f) 1f else 0f
                        },
                    contentAlignment = Alignment.Center
                ) {
                    PauseAnimatedImagesWhileInvisible(invisible) {
                        indicator(
                            edge,
                            displayState,
                            indicatorState.offset / indicatorState.indicatorSizePx.coerceAtLeast(1f)
                        )
                    }
                }
            }
            state.end?.let { indicatorState ->
                val edge = LodeEdge.End
                val displayState = indicatorState.getDisplayState(edge in activeLodeEdges)
                val invisible by remember(indicatorState) {
                    derivedStateOf { indicatorState.offset < 0.5f }
                }
                Box(
                    modifier = Modifier
                        .layoutId(LoadLayoutId.End)
                        .graphicsLayer {
                            // 未拉出时隐藏指示器
                            alpha = if (indicatorState.offset > 0f) 1f else 0f
                        },
                    contentAlignment = Alignment.Center
                ) {
                    PauseAnimatedImagesWhileInvisible(invisible) {
                        indicator(
                            edge,
                            displayState,
                            indicatorState.offset / indicatorState.indicatorSizePx.coerceAtLeast(1f)
                        )
                    }
                }
            }
        }
    )
}

/**
 * 垂直手势刷新布局（下拉刷新 + 可选上拉加载）
 */
@Composable
fun VerticalPullTLoadLayout(
    topEnabled: Boolean = false,
    onRefresh: () -> Boolean,
    modifier: Modifier = Modifier,
    bottomLodeEnabled: Boolean = false,
    bottomEnabled: Boolean = false,
    onRefreshEnabled: (() -> Boolean)? = null,
    monitoringEnabled: Boolean = true,
    state: LoadLayoutState = rememberLoadLayoutState(
        topEnabled = true,
        bottomEnabled = onRefreshEnabled != null
    ),
    indicator: @Composable (edge: LodeEdge, displayState: EdgeDisplayState, progress: Float) -> Unit =
        { edge, displayState, _ -> DefaultEdgeIndicator(edge, displayState) },
    content: @Composable BoxScope.() -> Unit,
) {
    // The default state always has a Top edge and has a Bottom edge only when onRefreshEnabled is
    // given; these two flags only decide which of those edges count as active.
    val activeLodeEdges = remember(topEnabled, bottomEnabled) {
        buildSet {
            if (topEnabled) add(LodeEdge.Top)
            if (bottomEnabled) add(LodeEdge.Bottom)
        }
    }
    // bottomLodeEnabled enables auto-expand for the Bottom edge.
    val rubberBandEdges = if (bottomLodeEnabled) setOf(LodeEdge.Bottom) else emptySet()
    // Remembered on both callbacks, so passing new lambda instances rebuilds the router. Top goes
    // to onRefresh, Bottom goes to onRefreshEnabled, and Start and End always return false.
    val onTrigger: (LodeEdge) -> Boolean = remember(onRefresh, onRefreshEnabled) {
        { edge ->
            when (edge) {
                LodeEdge.Top -> onRefresh()
                // With no onRefreshEnabled, a Bottom trigger returns false instead of calling
                // anything.
                LodeEdge.Bottom -> onRefreshEnabled?.invoke() ?: false
                else -> false
            }
        }
    }

    // monitoringEnabled is forwarded as handleLodeEndOnOtherEdges.
    PullTLoadLayout(
        modifier = modifier,
        state = state,
        activeLodeEdges = activeLodeEdges,
        rubberBandEdges = rubberBandEdges,
        handleLodeEndOnOtherEdges = monitoringEnabled,
        onTrigger = onTrigger,
        indicator = indicator,
        content = content
    )
}

/** 默认边缘指示器：环形进度 + 状态文字 */
@Composable
fun DefaultEdgeIndicator(
    lodeEdge: LodeEdge,
    state: EdgeDisplayState,
    color: Color = LocalContentColor.current,
    textStyle: TextStyle = LocalTextStyle.current,
    spacing: Dp = MyukoTheme.paddings.medium,
) {
    // Supplies a fixed 16 dp RingProgressIndicator in the given color with 2.dp, and lets the next
    // overload choose the text.
    DefaultEdgeIndicator(lodeEdge, state, textStyle, spacing) {
        RingProgressIndicator(Modifier.size(16.dp), color, 2.dp)
    }
}

/** 根据边缘与显示状态选择提示文字 */
@Composable
fun DefaultEdgeIndicator(
    lodeEdge: LodeEdge,
    state: EdgeDisplayState,
    textStyle: TextStyle = LocalTextStyle.current,
    spacing: Dp = MyukoTheme.paddings.medium,
    indicator: @Composable () -> Unit,
) {
    // The text depends on both the state and the edge, except that Active uses one string for
    // every edge, and Start and End share their Ready string.
    val text = when (state) {
        // Idle gives empty text and no spinner, so the Row renders with no children.
        EdgeDisplayState.Idle -> ""
        EdgeDisplayState.Pulling -> when (lodeEdge) {
            LodeEdge.Top -> "\u4e0b\u62c9\u5237\u65b0"
            LodeEdge.Bottom -> "\u4e0a\u62c9\u52a0\u8f7d"
            LodeEdge.Start -> "\u53f3\u62c9\u64cd\u4f5c"
            LodeEdge.End -> "\u5de6\u62c9\u64cd\u4f5c"
        }

        EdgeDisplayState.Ready -> when (lodeEdge) {
            LodeEdge.Top -> "\u677e\u5f00\u5237\u65b0"
            LodeEdge.Bottom -> "\u677e\u5f00\u52a0\u8f7d"
            LodeEdge.Start, LodeEdge.End -> "\u677e\u5f00\u64cd\u4f5c"
        }

        EdgeDisplayState.Active -> "\u6b63\u5728\u52a0\u8f7d..."
    }
    // The spinner is shown only in the Active state; Pulling and Ready show text alone.
    DefaultEdgeIndicator(text, state == EdgeDisplayState.Active, textStyle, spacing, indicator)
}

/** 横向排列：可选的进度指示器 + 非空文字 */
@Composable
fun DefaultEdgeIndicator(
    text: String,
    showIndicator: Boolean,
    textStyle: TextStyle = LocalTextStyle.current,
    spacing: Dp = MyukoTheme.paddings.medium,
    indicator: @Composable () -> Unit,
) {
    // spacedBy adds spacing only between children that are present, so a lone spinner or lone text
    // gets no gap.
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showIndicator) {
            indicator()
        }
        if (text.isNotEmpty()) {
            Text(text = text, style = textStyle)
        }
    }
}
