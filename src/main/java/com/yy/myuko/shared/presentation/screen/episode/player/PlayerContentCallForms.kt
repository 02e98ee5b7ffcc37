package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import org.tallator.mediamp.MediampPlayer

/*
 * The shared episode widgets in the forms the landscape player's pieces call them, each handed on
 * to the widget itself.
 */

/**
 * The centre overlay of the landscape player: play is [onRestart], the ad gate and VIP panel act
 * through [onSkip], the trial gate logs in through [onDismiss] and replays through [onReload], a
 * broken line goes back through [onSelectSource]. Source and episode actions are offered only where
 * [showSourceActions] and [showEpisodeActions] allow; [elapsedMillis] is the download speed shown
 * while buffering.
 */
@Composable
internal fun PlayerCenterOverlay(
    state: CenterOverlayState,
    modifier: Modifier,
    onRetry: () -> Unit,
    onSwitchSource: () -> Unit,
    onSkip: () -> Unit,
    onRestart: () -> Unit,
    onSelectSource: () -> Unit,
    onNextEpisode: () -> Unit,
    onPreviousEpisode: () -> Unit,
    elapsedMillis: Long,
    onReload: () -> Unit,
    onDismiss: () -> Unit,
    onFeedback: () -> Unit,
    isFullscreen: Boolean,
    showDetails: Boolean,
    showSourceActions: Boolean,
    showEpisodeActions: Boolean,
    canSwitchSource: Boolean,
    onOpenQuality: (() -> Unit)?,
) {
    com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlay(
        state = state,
        modifier = modifier,
        onRetry = onRetry,
        onSwitchSource = onSwitchSource,
        onFeedback = onFeedback,
        onPlay = onRestart,
        onLineBrokenBack = onSelectSource,
        onVipAction = onSkip,
        onVipBack = onPreviousEpisode,
        speedBytes = elapsedMillis,
        onAdAction = onSkip,
        onTrialLogin = onDismiss,
        onTrialRetry = onReload,
        landscape = isFullscreen,
        showSwitchQuality = onOpenQuality != null,
        showSwitchSource = showSourceActions && canSwitchSource,
        onSwitchEpisode = if (showEpisodeActions) onNextEpisode else null,
    )
}

/** The tip host, drawn only while [visible]. */
@Composable
internal fun PlayerTipHost(controller: PlayerTipController, topOffset: Dp, visible: Boolean) =
    com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipHost(controller, topOffset, enabled = visible)

/** The danmaku input bar with the landscape player's names for its draft and focus callbacks. */
@Composable
internal fun DanmakuInputBar(
    onSend: (String, DanmakuSendConfig) -> Unit,
    sendConfig: DanmakuSendConfig,
    onSendColorChange: (DanmakuSendConfig) -> Unit,
    externalText: String,
    externalTextVersion: Long,
    isSending: Boolean,
    onDraftChange: (String) -> Unit,
    onFocused: () -> Unit,
    onFocusLost: () -> Unit,
    onDismiss: () -> Unit,
) = com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBar(
    onSendDanmaku = onSend,
    sendConfig = sendConfig,
    onConfigChange = onSendColorChange,
    draftText = externalText,
    resetVersion = externalTextVersion,
    isSending = isSending,
    onTextChange = onDraftChange,
    onOpen = {},
    onEditing = onFocused,
    onClose = onDismiss,
)

/** The episode's video surface; [videoModifier] (the backdrop blur) applies to the video itself. */
@Composable
internal fun EpisodeVideo(player: MediampPlayer, modifier: Modifier, videoModifier: Modifier) =
    com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideo(player, modifier.then(videoModifier))

@Composable
internal fun AsyncImage(url: String, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) =
    com.yy.myuko.core.ui.foundation.widgets.AsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
    )
