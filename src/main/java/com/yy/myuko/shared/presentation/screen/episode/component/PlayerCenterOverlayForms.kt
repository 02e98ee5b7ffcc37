package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The centre overlay as the half-screen player and the movable player call it, with their own
 * action names, mapped onto [PlayerCenterOverlay]'s actions: play is [onPlayPauseClick] or
 * [onPlayClick] (else [onStartPlayback]), the VIP panel's back is [onPreviousEpisode], the ad gate
 * is [onWatchAdToContinue], the trial gate is [onLoginClick]/[onReplayTrial]; [compact] is the
 * half-height form, [isFullscreen] the landscape one, and [showFeedback] offers the line switch.
 * While another overlay is shown ([isOverlayVisible]) the panels draw no scrim of their own, and
 * "next episode" is offered only with [showNextButton]. The overlay has no entry for
 * [onBrowseRecommendations] or [allowFullscreenActions]; they are taken for the callers' sake.
 */
@Composable
fun PlayerCenterOverlay(
    state: CenterOverlayState,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
    onLoginClick: () -> Unit,
    onReplayTrial: () -> Unit = {},
    onQualityClick: (() -> Unit)? = null,
    onStartPlayback: () -> Unit = onRetry,
    onSwitchSource: () -> Unit = {},
    onFeedbackClick: () -> Unit = {},
    onPlayPauseClick: (() -> Unit)? = null,
    onPlayClick: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    onNextClick: (() -> Unit)? = null,
    onBrowseRecommendations: () -> Unit = {},
    onOpenVipExchange: () -> Unit = {},
    onPreviousEpisode: () -> Unit = {},
    onWatchAdToContinue: () -> Unit = {},
    compact: Boolean = false,
    isFullscreen: Boolean = false,
    showFeedback: Boolean = false,
    isOverlayVisible: Boolean = false,
    showNextButton: Boolean = true,
    allowFullscreenActions: Boolean = true,
) {
    PlayerCenterOverlay(
        state = state,
        modifier = modifier,
        onRetry = onRetry,
        onSwitchSource = onSwitchSource,
        onFeedback = onFeedbackClick,
        onPlay = onPlayPauseClick ?: onPlayClick ?: onStartPlayback,
        onBack = onBack ?: onBackClick ?: {},
        onVipAction = onOpenVipExchange,
        onVipBack = onPreviousEpisode,
        onAdAction = onWatchAdToContinue,
        onTrialLogin = onLoginClick,
        onTrialRetry = onReplayTrial,
        showVipTrialEntry = compact,
        showScrim = !isOverlayVisible,
        landscape = isFullscreen,
        showSwitchQuality = onQualityClick != null,
        showSwitchSource = showFeedback,
        onSwitchEpisode = onNextClick?.takeIf { showNextButton },
    )
}
