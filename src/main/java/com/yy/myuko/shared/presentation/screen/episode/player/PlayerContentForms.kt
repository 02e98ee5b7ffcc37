package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import org.tallator.mediamp.MediampPlayer

/**
 * The landscape player as the movable player calls it: [danmakuHost] lies over the gestures and
 * [danmaku] over the video, [sideSheetContent] is the danmaku report sheet shown while
 * [sideSheetVisible], [isOverlayVisible] is the picture-in-picture state, [onDismiss] the back button,
 * [onTrialCta] the gate panels' action and [progressThumb] the progress bar's skin thumb. Episodes are
 * picked in the player's own sheet, so [onNext] is not called here.
 */
@Composable
fun PlayerContent(
    player: MediampPlayer,
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    onOpenInput: (() -> Unit) -> Unit,
    fastSkipLockState: PlayerFastSkipLockState,
    modifier: Modifier = Modifier,
    danmakuHost: @Composable () -> Unit,
    danmaku: @Composable () -> Unit,
    sideSheetVisible: Boolean,
    sideSheetContent: @Composable VideoSideSheetScope.() -> Unit,
    onSideSheetVisibilityChange: (Boolean) -> Unit,
    isLocked: Boolean,
    isFullscreen: Boolean,
    isOverlayVisible: Boolean,
    onFullscreenChanged: (Boolean) -> Unit,
    onTrialCta: () -> Unit,
    onNext: () -> Unit,
    onDismiss: () -> Unit,
    onSelectQuality: (VideoQualityUi) -> Unit,
    onPlaybackSpeedChange: (Float) -> Unit,
    progressThumb: (@Composable () -> Unit)?,
    playback: PlaybackState,
    interactionMode: PlayerInteractionMode,
) {
    PlayerContent(
        player = player,
        danmakuInputPlaybackController = danmakuInputPlaybackController,
        guardedAction = onOpenInput,
        fastSkipLockState = fastSkipLockState,
        modifier = modifier,
        topContent = danmakuHost,
        bottomContent = danmaku,
        showDanmakuReport = sideSheetVisible,
        sideSheetContent = sideSheetContent,
        onModalLayerVisibilityChange = onSideSheetVisibilityChange,
        isLocked = isLocked,
        isFullscreen = isFullscreen,
        isInPiPMode = isOverlayVisible,
        onDanmakuReportChanged = onFullscreenChanged,
        onToggleFullscreen = { onFullscreenChanged(!isFullscreen) },
        onBackPressed = onDismiss,
        onSwitchSource = onTrialCta,
        onSelectQuality = onSelectQuality,
        onProgressChanged = onPlaybackSpeedChange,
        overlayContent = progressThumb?.let { thumb -> { thumb() } },
        playbackState = playback,
        interactionMode = interactionMode,
    )
}
