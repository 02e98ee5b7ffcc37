/*
 * Draws a bottom sheet inside a Box: an optional dimming scrim, an outside-tap catcher and a
 * column pushed down by panelState.offsetPx, while DraggablePanelState owns the show, hide, drag
 * and settle motion. The visible flag drives show and hide through a LaunchedEffect. Drags from
 * the handle, from the modifier handed to content, and from nested scrolling of inner lists all go
 * to dispatchRawDelta and then settle. The close paths (settle returning false, back press,
 * outside tap, onCollapse, or isVisible dropping on its own) report through onDismissRequest, and
 * the shared hideInProgress flag is checked or set along them so that one close is not reported
 * twice.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.graphicsLayer

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.enable

import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun BoxScope.DraggablePanel(
    visible: Boolean,
    panelState: DraggablePanelState,
    onDismissRequest: () -> Unit,
    color: Color,
    modifier: Modifier = Modifier,
    showHandle: Boolean = true,
    allowExpandFull: Boolean = true,
    dismissible: Boolean = true,
    onClickOutside: (() -> Boolean)? = null,
    insets: WindowInsets = WindowInsets.navigationBars.only(WindowInsetsSides.Bottom),
    // Dims the content behind the panel in proportion to how far the panel is open.
    dimBackground: Boolean = true,
    // False keeps the panel open on taps outside it.
    dismissOnOutsideClick: Boolean = true,
    // Back press while the panel shows: true from interceptBack means it closed an inner layer;
    // otherwise the panel hides itself.
    interceptBack: (() -> Boolean)? = null,
    content: @Composable ColumnScope.(onCollapse: (onComplete: () -> Unit) -> Unit, dragModifier: Modifier) -> Unit
) {
    // Runs the animations started from gesture, back and nested-scroll callbacks, which happen
    // outside composition.
    val scope = rememberCoroutineScope()
    // The pointerInput block below is keyed on Unit and never restarts, so it reads the handler
    // through this state to get the latest lambda.
    val currentOnClickOutside by rememberUpdatedState(onClickOutside)
    // 防止重复触发 hide：隐藏中置 true，再次显示时解除
    var hideInProgress by remember(panelState) { mutableStateOf(false) }
    // visible 变化时执行显示 / 隐藏动画
    LaunchedEffect(visible, panelState) {
        // The effect restarts on each change of visible, which cancels an animation still running,
        // such as a hide cut short by a new show; clearing the flag first lets the next close be
        // reported.
        if (visible) {
            hideInProgress = false
            panelState.show()
        } else if (panelState.isVisible) {
            hideInProgress = true
            panelState.hide()
        }
    }
    // 监听内部滑走：面板已隐藏但不是由 hide 流程触发时，通知 onDismissRequest
    LaunchedEffect(panelState) {
        // Seeded with the current value because snapshotFlow first emits the current value, which
        // must not count as a transition.
        var wasVisible = panelState.isVisible
        snapshotFlow { panelState.isVisible }.collect { nowVisible ->
            if (wasVisible && !nowVisible && !hideInProgress) {
                // Marked so a settle that closed the panel does not report it a second time.
                hideInProgress = true
                onDismissRequest()
            }
            wasVisible = nowVisible
        }
    }
    val currentVisible by rememberUpdatedState(visible)
    // Reading visible through updated state lets this derived state, remembered per panelState
    // only, see each new value: with visible false but the hide animation still running, isVisible
    // is true and the panel keeps rendering until both are false.
    val shouldRender by remember(panelState) {
        derivedStateOf { currentVisible || panelState.isVisible }
    }
    // Returning here also drops the scrim, back handler and outside-tap box, while the two effects
    // above stay active.
    if (!shouldRender) return
    // The column is bottom-aligned at full height and shifted down by offsetPx, so a smaller
    // offset means a taller panel; this value is passed to every dispatchRawDelta call and
    // compared in onPreScroll and onPreFling, e.g. with defaultOffsetPx 400 the panel stops taking
    // upward scrolls once offsetPx reaches 400.
    val minOffsetPx = if (allowExpandFull) 0f else panelState.defaultOffsetPx
    // 嵌套滚动：在 lazy list 到顶仍有余量时把拖动委托给 panelState 处理；
    // onPostFling：finger 松开后若 settle 判定 close，触发 onDismissRequest；
    // onPreScroll：向上预滚动时若 panel 仍低于最小偏移则整体向上移动；
    // onPreFling：同上，惯性向上时整体向上。
    val nestedScrollConnection = remember(panelState, scope, allowExpandFull, minOffsetPx) {
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // 向上拖动且 panel 未到顶 → 面板跟手往上走，不让 list 吃掉
                if (available.y < 0f && panelState.offsetPx > minOffsetPx && source == NestedScrollSource.UserInput) {
                    // Only finger-driven scrolls move the panel; the amount dispatchRawDelta
                    // returns is reported as consumed, so the list scrolls only the remainder.
                    val offset = panelState.dispatchRawDelta(
                        available.y,
                        scope,
                        minOffsetPx
                    )
                    return Offset(x = 0f, y = offset)
                }
                return Offset.Zero
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // 向下拖动且 list 已到顶（available.y > 0 表示没被 list 消化） → 面板跟手往下走
                if (available.y > 0f && source == NestedScrollSource.UserInput) {
                    // available holds only what the list left over, so pulling down on a list
                    // scrolled partway scrolls the list back to its top before the panel starts
                    // moving.
                    val offset = panelState.dispatchRawDelta(
                        available.y,
                        scope,
                        minOffsetPx
                    )
                    return Offset(x = 0f, y = offset)
                }
                return Offset.Zero
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                // 松手后面板还没到顶，消费速度让面板整体往上滚
                if (available.y < 0f && panelState.offsetPx > minOffsetPx) {
                    panelState.settle(
                        available.y,
                        allowExpandFull
                    )
                    // Returning the whole velocity keeps the child list from flinging as well.
                    return available
                }
                return Velocity.Zero
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                // This runs after every fling, including one with zero velocity or one that
                // onPreFling already settled.
                val moved = panelState.settle(
                    available.y,
                    allowExpandFull
                )
                // The hide inside settle may already have been reported by the listener above.
                if (!moved && !hideInProgress) {
                    // 判定 close：通知 onDismissRequest，再由 LaunchedEffect(visible) 收起
                    hideInProgress = true
                    onDismissRequest()
                }
                // Always reports all remaining velocity as consumed.
                return available
            }
        }
    }
    // Height is set in dp, converted from the state's pixel height with the current density.
    val maxHeightDp = with(LocalDensity.current) {
        panelState.maxHeightPx.toDp()
    }
    // 拖动区域：交给 content 挂在需要拖动的位置上
    val dragAreaModifier = Modifier.panelDragArea(
        onDrag = { delta ->
            scope.launch {
                // Each delta launches its own coroutine and passes that coroutine as the scope.
                panelState.dispatchRawDelta(delta, this, minOffsetPx)
            }
        },
        onDragEnd = { velocity ->
            scope.launch {
                // Same close check as onPostFling, for drags made through the modifier given to
                // content.
                if (!panelState.settle(velocity, allowExpandFull) && !hideInProgress) {
                    hideInProgress = true
                    onDismissRequest()
                }
            }
        }
    )
    if (dimBackground) {
        // The layer alpha multiplies the half-black fill, e.g. coverage 0.6 gives 0.6 × 0.5 = 30%
        // black; it is drawn before the column so it lies under the panel.
        Box(
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer { alpha = panelState.screenCoverage.coerceIn(0f, 1f) }
                .background(Color.Black.copy(alpha = 0.5f)),
        )
    }
    // Off once visible is false or the panel is closing, so back presses during a hide go to outer
    // handlers.
    BackHandler(enabled = visible && !panelState.isClosing) {
        if (interceptBack?.invoke() != true) {
            // Raised before hide so the isVisible listener stays silent and the single report
            // comes after the animation.
            hideInProgress = true
            scope.launch {
                panelState.hide()
                onDismissRequest()
            }
        }
    }
    // 点击面板外部：onClickOutside 未处理时收起面板
    if (dismissible && dismissOnOutsideClick && !panelState.isClosing) {
        // The clickable on the column below makes the panel itself the hit target for taps on it,
        // leaving this box only taps that land outside.
        Box(
            modifier = Modifier
                .matchParentSize()
                .pointerInput(Unit) {
                    awaitEachGesture {
                        awaitFirstDown()
                        // waitForUpOrCancellation returns null when the gesture is cancelled, e.g.
                        // consumed elsewhere or moved out of the box, so only completed taps
                        // count.
                        if (waitForUpOrCancellation() != null) {
                            // No handler and a handler returning false are both treated as
                            // unhandled.
                            val handled = currentOnClickOutside?.invoke() ?: false
                            if (!handled) {
                                hideInProgress = true
                                scope.launch {
                                    panelState.hide()
                                    onDismissRequest()
                                }
                            }
                        }
                    }
                }
        )
    }
    Column(
        modifier = modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(maxHeightDp)
            .offset {
                // Offsets are rounded to whole pixels, e.g. 120.6 becomes 121.
                IntOffset(
                    x = 0,
                    y = panelState.offsetPx.roundToInt()
                )
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true
            ) { /* 拦截面板上的点击，避免穿透到外层 */ }
            .nestedScroll(connection = nestedScrollConnection)
            .clip(
                shape = MyukoTheme.shapes.medium.enable(
                    topStart = true,
                    topEnd = true
                ),
            )
            .background(color = color),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The handle forwards drags and drag-end velocity the same way as the content drag area.
        if (showHandle) {
            DraggablePanelHandle(
                { delta ->
                    scope.launch {
                        panelState.dispatchRawDelta(delta, this, minOffsetPx)
                    }
                },
                { velocity ->
                    scope.launch {
                        if (!panelState.settle(velocity, allowExpandFull) && !hideInProgress) {
                            hideInProgress = true
                            onDismissRequest()
                        }
                    }
                }
            )
        }
        // weight(1f) gives content the height left under the handle, and the insets padding by
        // default keeps it above the navigation bar.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .windowInsetsPadding(insets)
        ) {
            content(
                /*onCollapse*/
                { onComplete ->
                    if (!hideInProgress) {
                        hideInProgress = true
                        scope.launch {
                            panelState.hide()
                            onDismissRequest()
                            // onComplete runs only after the hide animation finishes and the
                            // dismissal is reported.
                            onComplete()
                        }
                    }
                },
                dragAreaModifier
            )
        }
    }
}

@Composable
private fun Modifier.panelDragArea(
    onDrag: (Float) -> Unit,
    onDragEnd: (Float) -> Unit
): Modifier {
    // Deltas are vertical pixels, positive downward, matching the direction of offsetPx.
    val draggableState = rememberDraggableState { delta ->
        onDrag(delta)
    }
    // onDragStopped gives the release velocity in pixels per second, which onDragEnd passes to
    // settle.
    return draggable(
        state = draggableState,
        orientation = Orientation.Vertical,
        onDragStopped = { velocity -> onDragEnd(velocity) }
    )
}
