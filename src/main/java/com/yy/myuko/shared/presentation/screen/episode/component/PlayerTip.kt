/*
 * Shows one transient player tip at a time over the player, at the top or in the centre, and
 * supplies helpers for its offset and texts. PlayerTipHost attaches itself to a
 * PlayerTipController for as long as it is composed. It observes the controller's tip flow,
 * dismisses each tip by id after its duration, and fades tips in and out. Two private composables
 * draw the top and centre layouts. The top-level functions compute where the top tip sits and
 * build the speed-change texts.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Immutable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.closeSmall
import kotlinx.coroutines.delay

/**
 * The host keys its countdown on id alone, so a tip emitted again with the same id does not
 * restart its timer.
 */
@Immutable
data class PlayerTip(
    val id: Long,
    val text: String,
    val position: PlayerTipPosition,
    val durationMs: Long,
    val actionLabel: String? = null,
    val onAction: (() -> Unit)? = null,
    val onClose: (() -> Unit)? = null,
)

/**
 * Used when no controller is provided higher in the composition.
 */
val LocalPlayerTipController = staticCompositionLocalOf { PlayerTipController() }

@Composable
fun PlayerTipHost(
    controller: PlayerTipController,
    topOffset: Dp,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Keying on the controller means a new controller parameter detaches the old one and attaches
    // the new one.
    DisposableEffect(controller) {
        val detach = controller.attachHost()
        onDispose { detach() }
    }
    val tip by controller.tip.collectAsState()
    val currentTip = tip
    // A new id cancels the previous countdown and starts its own, while a null tip ends the effect
    // at once. dismiss receives the id of the tip that expired.
    LaunchedEffect(currentTip?.id) {
        val current = currentTip ?: return@LaunchedEffect
        delay(current.durationMs)
        controller.dismiss(current.id)
    }
    // 防止 AnimatedVisibility 退场动画期间 tip 已被置 null 导致内容突兀消失。
    var latchedTopTip by remember { mutableStateOf<PlayerTip?>(null) }
    var latchedCenterTip by remember { mutableStateOf<PlayerTip?>(null) }
    // Each latch is overwritten only by a new tip of the same position and is never cleared. The
    // last tip's content therefore stays drawn during the 150 ms fade-out.
    if (tip?.position == PlayerTipPosition.Top) latchedTopTip = tip
    if (tip?.position == PlayerTipPosition.Center) latchedCenterTip = tip

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // Below the minimum host width a top tip is hidden but stays in the controller, and its
        // timer still runs.
        val showTop = enabled &&
            maxWidth >= PlayerTipDefaults.minTopTipHostWidth &&
            tip?.position == PlayerTipPosition.Top

        AnimatedVisibility(
            visible = showTop,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = topOffset),
            enter = fadeIn(animationSpec = tween(150)),
            exit = fadeOut(animationSpec = tween(150)),
        ) {
            // The width budget subtracts horizontal padding on both sides; were the padding 12dp,
            // a 360dp host would allow 336dp. Each button runs the tip's own callback first and
            // then dismisses the tip by id.
            latchedTopTip?.let { current ->
                PlayerTopTip(
                    tip = current,
                    maxWidth = maxWidth - PlayerTipDefaults.topHorizontalPadding * 2,
                    onAction = {
                        val action = current.onAction
                        action?.invoke()
                        controller.dismiss(current.id)
                    },
                    onClose = {
                        val close = current.onClose
                        close?.invoke()
                        controller.dismiss(current.id)
                    },
                )
            }
        }

        // The centre tip has no width check, only the enabled flag.
        val showCenter = enabled && tip?.position == PlayerTipPosition.Center
        AnimatedVisibility(
            visible = showCenter,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(animationSpec = tween(150)),
            exit = fadeOut(animationSpec = tween(150)),
        ) {
            latchedCenterTip?.let { current ->
                PlayerCenterTip(text = current.text)
            }
        }
    }
}

@Composable
private fun PlayerTopTip(
    tip: PlayerTip,
    maxWidth: Dp,
    onAction: () -> Unit,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier
            .testTag("player_tip_top")
            .widthIn(max = maxWidth)
            .height(PlayerTipDefaults.topHeight)
            .clip(RoundedCornerShape(PlayerTipDefaults.topCornerRadius))
            .background(PlayerTipDefaults.topBackground)
            .padding(horizontal = PlayerTipDefaults.topHorizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val textStyle = MyukoTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium)
        // A weight with fill = false lets the text take only the width it needs, yet shrink and
        // ellipsize first, so the action and close buttons keep their width.
        Text(
            text = tip.text,
            modifier = Modifier.weight(1f, fill = false),
            color = Color.White,
            style = textStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The action appears only when both a label and a callback exist.
        tip.actionLabel?.let {
            if (tip.onAction != null) {
                // The start padding comes before clickable, so the gap is not part of the tap
                // area, and there is no ripple indication.
                Box(
                    modifier = Modifier
                        .testTag("player_tip_action")
                        .fillMaxHeight()
                        .padding(start = PlayerTipDefaults.actionGap)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onAction,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = it, color = MyukoTheme.colorScheme.brandColor, style = textStyle, maxLines = 1)
                }
            }
        }
        if (tip.onClose != null) {
            // The description sits on the tappable box, so the icon inside carries none.
            Box(
                modifier = Modifier
                    .testTag("player_tip_close")
                    .fillMaxHeight()
                    .padding(start = PlayerTipDefaults.closeGap)
                    .semantics { contentDescription = "关闭提示" }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClose,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = AppIcons.closeSmall,
                    contentDescription = null,
                    modifier = Modifier.size(PlayerTipDefaults.closeIconSize),
                    tint = Color.White,
                )
            }
        }
    }
}

@Composable
private fun PlayerCenterTip(text: String) {
    // Reuses the top tip's horizontal padding. There is no width limit here, so the one-line text
    // ellipsizes only when the parent constrains it.
    Box(
        modifier = Modifier
            .testTag("player_tip_center")
            .height(PlayerTipDefaults.centerHeight)
            .clip(RoundedCornerShape(PlayerTipDefaults.centerCornerRadius))
            .background(PlayerTipDefaults.centerBackground)
            .padding(horizontal = PlayerTipDefaults.topHorizontalPadding),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = Color.White,
            style = MyukoTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

fun playerTipTopOffset(mode: PlayerTipMode, topBarHeight: Dp?, statusBarInset: Dp = 0.dp): Dp {
    // A positive top bar height overrides the mode. A null or 0dp height falls back to the
    // per-mode values.
    if (topBarHeight != null && topBarHeight > 0.dp) {
        return PlayerTipDefaults.belowTopBarGap + topBarHeight
    }
    return when (mode) {
        PlayerTipMode.LandscapeFull -> PlayerTipDefaults.landscapeFullTop
        PlayerTipMode.PortraitFull -> {
            // 全屏竖屏：基础间距扣除 statusBarInset，且不小于 statusBarGap
            val basePadding = PlayerTipDefaults.portraitFullTop
            // For example, were the base 40dp and the inset 24dp, the result would be 16dp unless
            // statusBarGap is larger.
            maxOf(basePadding - statusBarInset, PlayerTipDefaults.statusBarGap)
        }
        PlayerTipMode.PortraitHalf, PlayerTipMode.Embedded -> PlayerTipDefaults.embeddedTop
    }
}

/**
 * Float's toString is interpolated, so 1.5f reads "1.5" and 2f reads "2.0".
 */
fun playbackSpeedTipText(speed: Float): String = "已切换至 $speed 倍速"

fun speedClampedTipText(requested: Float, actual: Float): String {
    // Both values print as Float, so a requested 3f clamped to 2f reads "3.0" and "2.0".
    return "当前音频设备不支持 $requested 倍速，已切换为 $actual 倍速"
}

/**
 * Routes the text through a Toaster as a ShortPlayerTipToast, not through PlayerTipController.
 */
fun Toaster.showShortPlayerTip(text: String) {
    show(ShortPlayerTipToast(text))
}

/**
 * Sends the speed-change text through the controller's showShort.
 */
fun PlayerTipController.showSpeedChanged(speed: Float) {
    showShort(playbackSpeedTipText(speed))
}
