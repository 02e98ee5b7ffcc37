/*
 * Draws the floating and fixed danmaku over a host area, lets a long press pause one and open an
 * action popup beside it, and passes the popup's actions to the caller's callbacks. Each item's
 * long-press handler toggles the pause through the state. If a danmaku is paused afterwards, the
 * handler stores that danmaku's id, text and permission flags in remembered state and places the
 * popup with calculatePopupPosition. The popup is visible while the state holds a paused id and a
 * position has been set. Every popup action clears the pause before doing its work. A host resize,
 * five seconds of pause, or a tap while the popup is showing also clears it.
 */
package com.yy.myuko.feature.danmaku.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlin.time.Duration.Companion.seconds

@Composable
fun DanmakuGestureHost(
    state: DanmakuHostState,
    showDelete: Boolean = false,
    copyIcon: ImageVector,
    deleteIcon: ImageVector,
    reportIcon: ImageVector,
    onCopy: (String) -> Unit = {},
    onDelete: (String) -> Unit = {},
    onReport: (String, String, Boolean, Boolean, Boolean) -> Unit = { _, _, _, _, _ -> },
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current

    // These values are a snapshot taken at the long press. They keep their values after the popup
    // hides, and the popup's action lambdas read them later.
    var selectedId by remember { mutableStateOf<String?>(null) }
    var selectedContent by remember { mutableStateOf("") }
    var selectedIsSelf by remember { mutableStateOf(false) }
    var selectedCanReport by remember { mutableStateOf(false) }
    var selectedReportable by remember { mutableStateOf(false) }
    var selectedCanBlock by remember { mutableStateOf(false) }
    var textPopupPos by remember { mutableStateOf<Offset?>(null) }
    var textPopupBelow by remember { mutableStateOf(true) }
    // textPopupPos is only ever given a new position and is not reset to null, so after the first
    // selection the popup's visibility follows the paused id alone.
    val showCopyForText = state.pausedDanmakuId != null && textPopupPos != null

    // Keyed on the host size, so a resize drops the pause, because the stored popup position was
    // computed against the old bounds. This also runs on first composition.
    LaunchedEffect(state.hostWidth, state.hostHeight) {
        if (state.pausedDanmakuId != null) {
            state.toggleDanmakuPaused(null)
        }
    }

    // A paused danmaku is released again after five seconds.
    LaunchedEffect(true) {
        // collectLatest cancels the pending delay whenever the paused id changes. A new pause
        // therefore restarts the five-second count, and a change to null just ends the timer.
        snapshotFlow { state.pausedDanmakuId }
            .collectLatest { pausedId ->
                if (pausedId != null) {
                    delay(5.seconds)
                    state.toggleDanmakuPaused(null)
                }
            }
    }

    val itemsState = rememberDanmakuItems(state)

    val hostWidth = state.hostWidth.toFloat()
    val hostHeight = state.hostHeight.toFloat()
    // DanmakuActionPopup with Copy and one more button: 8 + 40 + 12 + 40 + 8 wide, 16 + 40 + 8 high.
    val itemWidthDp = 108.dp
    val itemHeightDp = 64.dp
    // Offsets and host sizes are in pixels, so the popup size is converted before it is used in
    // position maths.
    val itemWidth = with(density) { itemWidthDp.toPx() }
    val itemHeight = with(density) { itemHeightDp.toPx() }
    val menuHalfWidth = itemWidth / 2

    Box(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds()
            .alpha(state.canvasAlpha)
            .then(
                if (showCopyForText) {
                    // This handler is attached only while the popup is showing. A completed tap
                    // clears the pause, while a cancelled gesture (up == null) leaves it in place.
                    Modifier.pointerInput(Unit) {
                        awaitEachGesture {
                            awaitFirstDown()
                            val up = waitForUpOrCancellation()
                            if (up != null) state.toggleDanmakuPaused(null)
                        }
                    }
                } else Modifier
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        itemsState.floatingDanmakuItems.forEach { item ->
            val danmakuId = item.danmaku.presentation.danmaku.id
            val itemContent = item.danmaku
            // Floating items are placed from the right edge. For example, a host 1080 wide with
            // distanceX 300 gives x = 780, and distanceX 0 puts the item's left edge on the right
            // border.
            val offset = Offset(hostWidth - item.distanceX, item.y)
            key(danmakuId) {
            DanmakuItemContent(state, danmakuId, itemContent, offset) { id, content, pos ->
                state.toggleDanmakuPaused(id)
                if (state.pausedDanmakuId != null) {
                    selectedId = id
                    selectedContent = content.presentation.danmaku.text
                    val popupPos = calculatePopupPosition(
                        pos, hostWidth, menuHalfWidth, hostHeight, itemHeight, content.danmakuHeight
                    )
                    textPopupPos = popupPos
                    // The popup lies below the press when calculatePopupPosition added
                    // danmakuHeight or clamped y to 0. It lies above when the function subtracted
                    // itemHeight.
                    textPopupBelow = popupPos.y >= pos.y
                    selectedIsSelf = content.presentation.isSelf
                    selectedCanReport = content.presentation.canReport
                    selectedReportable = content.presentation.reportableTarget
                    selectedCanBlock = content.presentation.canBlock
                }
            }
            }
        }

        itemsState.fixedDanmakuItems.forEach { item ->
            val danmakuId = item.danmaku.presentation.danmaku.id
            val itemContent = item.danmaku
            // Fixed items are centred horizontally. For example, a host 1080 wide and a danmaku
            // 200 wide give x = 440.
            val offset = Offset((hostWidth - item.danmaku.danmakuWidth) / 2, item.y)
            key(danmakuId) {
            DanmakuItemContent(state, danmakuId, itemContent, offset) { id, content, pos ->
                state.toggleDanmakuPaused(id)
                if (state.pausedDanmakuId != null) {
                    selectedId = id
                    selectedContent = content.presentation.danmaku.text
                    val popupPos = calculatePopupPosition(
                        pos, hostWidth, menuHalfWidth, hostHeight, itemHeight, content.danmakuHeight
                    )
                    textPopupPos = popupPos
                    textPopupBelow = popupPos.y >= pos.y
                    selectedIsSelf = content.presentation.isSelf
                    selectedCanReport = content.presentation.canReport
                    selectedReportable = content.presentation.reportableTarget
                    selectedCanBlock = content.presentation.canBlock
                }
            }
            }
        }

        // Text popup AnimatedVisibility
        val textPopupModifier = Modifier
            .size(itemWidthDp, itemHeightDp)
            .offset {
                val offsetForText = textPopupPos
                if (offsetForText != null) {
                    // The stored x is the popup's centre, so half the width is subtracted to get
                    // its left edge. toInt truncates toward zero.
                    val x = (offsetForText.x - menuHalfWidth).toInt()
                    val y = offsetForText.y.toInt()
                    IntOffset(x, y)
                } else IntOffset.Zero
            }
        val enterT = fadeIn(animationSpec = tween())
        val exitT = fadeOut(animationSpec = tween())
        AnimatedVisibility(
            visible = showCopyForText,
            modifier = textPopupModifier,
            enter = enterT,
            exit = exitT,
        ) {
            // Arguments are passed by position, so the order of the flags, icons and the four
            // action lambdas must match DanmakuActionPopup's parameters.
            DanmakuActionPopup(
                selectedIsSelf,
                showDelete,
                selectedCanReport,
                selectedReportable,
                copyIcon,
                deleteIcon,
                reportIcon,
                {
                    // The text is read before the pause is cleared, and the copy callback receives
                    // it afterwards.
                    val content = selectedContent
                    state.toggleDanmakuPaused(null)
                    onCopy(content)
                },
                {
                    // Without a selected id the action does nothing. Otherwise the danmaku is
                    // unpaused, removed from the host state, and only then reported to the caller.
                    val id = selectedId
                    if (id != null) {
                        state.toggleDanmakuPaused(null)
                        state.removeDanmakuById(id)
                        onDelete(id)
                    }
                },
                {
                    val id = selectedId
                    if (id != null) {
                        val content = selectedContent
                        state.toggleDanmakuPaused(null)
                        // The reported danmaku is pinned in the state before the caller is told.
                        // The callback receives the can-block, can-report and reportable flags
                        // captured at the long press.
                        state.pinDanmaku(id)
                        onReport(id, content, selectedCanBlock, selectedCanReport, selectedReportable)
                    }
                },
                {
                    // The dismiss action only releases the pause, which hides the popup.
                    state.toggleDanmakuPaused(null)
                },
                textPopupBelow,
                Modifier,
            )
        }
    }
}

// Keeps the popup centre inside the host horizontally and places it below the danmaku,
// or above it when there is no room left at the bottom.
fun calculatePopupPosition(
    offset: Offset,
    hostWidth: Float,
    menuHalfWidth: Float,
    hostHeight: Float,
    itemHeight: Float,
    danmakuHeight: Float,
): Offset {
    // Worked example with menuHalfWidth 150 and hostWidth 1080: x = 50 is clamped to 150, and x =
    // 1000 is clamped to 930. With hostHeight 600, itemHeight 176 and danmakuHeight 60: y = 200
    // becomes 260 (below the danmaku), and y = 400 becomes 224 because 400 + 176 + 60 > 600 (above
    // it).
    var x = offset.x
    var y = offset.y
    if (x - menuHalfWidth < 0f) {
        x = menuHalfWidth
    } else if (x + menuHalfWidth > hostWidth) {
        x = hostWidth - menuHalfWidth
    }
    // A negative y is clamped to 0 without adding danmakuHeight, so the popup can overlap the
    // danmaku at the top edge.
    if (y < 0f) {
        y = 0f
    } else if (y + itemHeight + danmakuHeight > hostHeight) {
        y -= itemHeight
    } else {
        y += danmakuHeight
    }
    return Offset(x, y)
}

@Composable
private fun DanmakuItemContent(
    state: DanmakuHostState,
    danmakuId: String,
    danmaku: StyledDanmaku,
    offset: Offset,
    onItemLongPress: (String, StyledDanmaku, Offset) -> Unit
) {
    // The paused flag is read from the host state on every composition, so each item follows pause
    // changes made by any handler or timer.
    val isPaused = state.isDanmakuPaused(danmakuId)
    key(danmakuId) {
        InteractiveDanmaku(
            danmaku,
            offset.x,
            offset.y,
            isPaused,
            { position -> onItemLongPress(danmakuId, danmaku, position) },
        )
    }
}
