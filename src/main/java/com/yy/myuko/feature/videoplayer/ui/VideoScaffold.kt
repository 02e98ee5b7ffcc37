/*
 * Stacks the video player's screen as full-size layers inside one black BoxWithConstraints, where
 * each later child draws over the earlier ones. The controller parts sit in a Column, fade in and
 * out, and are driven by the controller state's visibility flags and by the gesture lock. The top
 * bar reports its measured height into local state, and that height flows to the tip host so tips
 * can sit below it. Every slot has a default that draws nothing, so a caller fills in only the
 * layers it needs.
 */
package com.yy.myuko.feature.videoplayer.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The layers of the video player, bottom to top: [video], [danmakuHost], [gestureHost] (sized by
 * its constraints), [panelScrim], [centerContent], then the controller ([topBar] over the video,
 * [floatingMessages] at its top start, the [gestureLock] toggle at its center start,
 * [controllerHint] at its top center, [floatingBottomEnd], the [detachedProgressSlider] and
 * [bottomBar] at the bottom), then [overlay], [rhsSheet] and [tipHost], which gets the height of
 * the shown top bar (0 while hidden) to place tips below it.
 *
 * The controller parts follow [controllerState]'s visibility. While [gestureLocked] only the lock
 * toggle can show; [topBarAlwaysVisible] keeps the top bar (and its back button) on screen while
 * the rest is hidden. [expanded] (fullscreen) pads the controller by [contentWindowInsets] and
 * gives it more room at the edges.
 */
@Composable
fun VideoScaffold(
    expanded: Boolean,
    modifier: Modifier = Modifier,
    contentWindowInsets: WindowInsets = WindowInsets(0, 0, 0, 0),
    topBarAlwaysVisible: Boolean = false,
    controllerState: PlayerControllerState,
    gestureLocked: Boolean = false,
    topBar: @Composable RowScope.() -> Unit = { renderEmptyTopBar() },
    video: @Composable BoxScope.() -> Unit = { renderEmptyVideo() },
    danmakuHost: @Composable BoxScope.() -> Unit = { renderEmptyDanmakuHost() },
    gestureHost: @Composable BoxWithConstraintsScope.() -> Unit = { renderEmptyGestureHost() },
    floatingMessages: @Composable ColumnScope.() -> Unit = { renderEmptyFloatingMessages() },
    gestureLock: @Composable BoxScope.() -> Unit = { renderEmptyGestureLock() },
    controllerHint: @Composable () -> Unit = { renderEmptyControllerHint() },
    bottomBar: @Composable RowScope.() -> Unit = { renderEmptyBottomBar() },
    detachedProgressSlider: @Composable () -> Unit = { renderEmptyDetachedProgressSlider() },
    floatingBottomEnd: @Composable RowScope.() -> Unit = { renderEmptyFloatingBottomEnd() },
    rhsSheet: @Composable () -> Unit = { renderEmptyRhsSheet() },
    overlay: (@Composable () -> Unit)? = null,
    centerContent: @Composable BoxScope.() -> Unit = { renderEmptyCenterContent() },
    tipHost: @Composable BoxScope.(topBarHeight: Dp) -> Unit = { renderEmptyTipHost(it) },
    panelScrim: @Composable BoxScope.() -> Unit = { renderEmptyPanelScrim() },
) {
    val visibility = controllerState.visibility
    // A single flag drives the top bar, the bottom-end row and the bottom bar, and the gesture
    // lock overrides it. For example, with bottomBar false, topBarAlwaysVisible true and
    // gestureLocked false, showBars is false and showTopBar is true, so only the top bar shows.
    val showBars = visibility.bottomBar && !gestureLocked
    val showTopBar = showBars || (topBarAlwaysVisible && !gestureLocked)
    // This padding is applied to the top bar, the floating messages, the lock toggle and the
    // bottom-end row, so all of them keep the same distance from the side edges.
    val edgePadding = if (expanded) 16.dp else 8.dp
    val density = LocalDensity.current
    // The height is held in pixels because onSizeChanged reports pixels. It starts at 0, so until
    // the top bar is first measured the tip host gets 0.dp even while the bar is shown.
    var topBarHeightPx by remember { mutableIntStateOf(0) }

    // The black background fills any area the video leaves uncovered. The order of the children
    // below is their drawing order, from bottom to top.
    BoxWithConstraints(modifier.background(Color.Black)) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { video() }
        Box(Modifier.fillMaxSize()) { danmakuHost() }
        // The gesture host gets its own BoxWithConstraints so that its slot can read the full
        // available size.
        BoxWithConstraints(Modifier.fillMaxSize()) { gestureHost() }
        Box(Modifier.fillMaxSize()) { panelScrim() }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { centerContent() }

        // The window insets pad only the controller column, and only when expanded. The layers
        // outside the column still reach the screen edges.
        Column(
            Modifier
                .fillMaxSize()
                .then(if (expanded) Modifier.windowInsetsPadding(contentWindowInsets) else Modifier),
        ) {
            // This call resolves to the ColumnScope overload, but only fades are passed, so the
            // bar fades rather than slides.
            AnimatedVisibility(showTopBar, enter = fadeIn(), exit = fadeOut()) {
                // onSizeChanged comes before the padding, so the reported height includes the 8dp
                // of vertical padding on top and bottom.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .onSizeChanged { topBarHeightPx = it.height }
                        .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.6f), Color.Transparent)))
                        .padding(horizontal = edgePadding, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) { topBar() }
            }
            // With weight(1f), this box takes whatever height the top bar, the detached slider and
            // the bottom bar leave. Its aligned children are therefore placed within the middle
            // band, not against the full screen.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                Column(Modifier.align(Alignment.TopStart).padding(horizontal = edgePadding)) { floatingMessages() }
                // Qualified, so the ColumnScope overload is not picked through the outer Column.
                androidx.compose.animation.AnimatedVisibility(
                    visibility.gestureLock,
                    Modifier.align(Alignment.CenterStart).padding(start = edgePadding),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) { Box { gestureLock() } }
                // The hint is composed no matter what the visibility or lock state is. Showing or
                // hiding it is left to the slot itself.
                Box(Modifier.align(Alignment.TopCenter)) { controllerHint() }
                // This row follows showBars, so it hides together with the bottom bar and stays
                // hidden while the gestures are locked.
                androidx.compose.animation.AnimatedVisibility(
                    showBars,
                    Modifier.align(Alignment.BottomEnd),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Row(
                        Modifier.padding(horizontal = edgePadding),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) { floatingBottomEnd() }
                }
            }
            // The detached slider has its own visibility flag, so it can show while the bottom bar
            // is hidden. It is placed above the bottom bar when both are shown.
            AnimatedVisibility(visibility.detachedSlider && !gestureLocked, enter = fadeIn(), exit = fadeOut()) {
                Box(Modifier.fillMaxWidth()) { detachedProgressSlider() }
            }
            // The gradient runs from transparent to dark toward the bottom edge, which mirrors the
            // top bar's gradient.
            AnimatedVisibility(showBars, enter = fadeIn(), exit = fadeOut()) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f)))),
                    verticalAlignment = Alignment.CenterVertically,
                ) { bottomBar() }
            }
        }

        // A null overlay adds no layer at all, rather than adding an empty full-size box.
        if (overlay != null) {
            Box(Modifier.fillMaxSize()) { overlay() }
        }
        // The right-hand sheet and the tip host are drawn above the overlay and the controller.
        Box(Modifier.fillMaxSize()) { rhsSheet() }
        Box(Modifier.fillMaxSize()) {
            // The pixel height is converted with the current density; for example, 144px at
            // density 3 gives 48.dp. As soon as showTopBar turns false, the tip host gets 0.dp,
            // even while the bar is still fading out.
            tipHost(if (showTopBar) with(density) { topBarHeightPx.toDp() } else 0.dp)
        }
    }
}
