package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.platform.Platform
import com.yy.myuko.core.system.LocalPlatform
import com.yy.myuko.feature.videoplayer.VideoPreviewSheet
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureFamily
import com.yy.myuko.feature.videoplayer.ui.gesture.LevelController
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressMarkerRange
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsController
import com.yy.myuko.shared.domain.playback.model.toAbsoluteMarkerRanges
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.PlayLocked
import com.yy.myuko.shared.presentation.res.icon.PlayUnlocked
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.currentCatalog
import com.yy.myuko.shared.presentation.screen.episode.errorPanelTriedLines
import com.yy.myuko.shared.presentation.screen.episode.fullscreenQualityLabel
import com.yy.myuko.shared.presentation.screen.episode.selection
import com.yy.myuko.shared.presentation.screen.episode.showNextEpisode
import com.yy.myuko.shared.presentation.screen.episode.showPlaySource
import com.yy.myuko.shared.presentation.screen.episode.showResolution
import com.yy.myuko.shared.presentation.screen.episode.showSelectEpisode
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.component.switchToNextLineFromErrorPanel
import org.tallator.mediamp.MediampPlayer

/**
 * Switches the error panel to the next untried line of the current catalog.
 */
private fun switchToNextLine(
    lineTips: Map<String, String>,
    controller: PlayerTipController,
    state: State<EpisodeState>,
    model: EpisodeViewModel,
) {
    // Reads the state at click time, so the panel sees the current catalog, the selected player
    // code (null when nothing is selected) and the lines already tried.
    switchToNextLineFromErrorPanel(
        state.value.currentCatalog,
        state.value.selection?.playerCode,
        lineTips,
        { code: String, tip: String -> selectPlayer(model, code, tip) },
        controller::show,
        state.value.errorPanelTriedLines,
    )
}

/**
 * Each helper below sends a single EpisodeAction to the view model and keeps no state of its own.
 */
private fun selectPlayer(model: EpisodeViewModel, code: String, tip: String) {
    model.invoke(EpisodeAction.SelectPlayer(code, tip))
}

private fun browseRecommendations(model: EpisodeViewModel) {
    model.invoke(EpisodeAction.BrowseRecommendations)
}

private fun openVipExchange(model: EpisodeViewModel) {
    model.invoke(EpisodeAction.OpenVipExchange)
}

private fun previousEpisode(model: EpisodeViewModel) {
    model.invoke(EpisodeAction.PreviousEpisode)
}

private fun watchAdToContinue(model: EpisodeViewModel) {
    model.invoke(EpisodeAction.WatchAdToContinue)
}

private fun replayTrial(model: EpisodeViewModel) {
    model.invoke(EpisodeAction.ReplayTrial)
}

@Composable
private fun ColumnScope.PlayerTopBarSlot(showPlatformContent: Boolean) {
    // Platform content is read only when the caller asks for it.
    if (showPlatformContent) {
        val platform: Platform = LocalPlatform.current
    }
}

@Composable
private fun RowScope.PlayerLockControls(controllerState: PlayerControllerState) {
    val visibility = controllerState.visibility
    // Unlock button is only offered while the gesture lock is visible and the player is locked
    AnimatedVisibility(visibility.gestureLock && controllerState.isLocked) {
        // This button can only unlock. The toggle below handles both directions.
        IconButton(onClick = { controllerState.isLocked = false }) {
            Icon(AppIcons.PlayLocked, contentDescription = null, tint = Color.Unspecified)
        }
    }
    // The weighted spacer pushes the lock toggle to the far end of the row, away from the unlock
    // button.
    Spacer(Modifier.weight(1f))
    AnimatedVisibility(visibility.gestureLock) {
        // Flipping isLocked also swaps the icon between locked and unlocked on the next
        // recomposition.
        IconButton(onClick = { controllerState.isLocked = !controllerState.isLocked }) {
            Icon(
                if (controllerState.isLocked) AppIcons.PlayLocked else AppIcons.PlayUnlocked,
                "\u9501\u5b9a",
                tint = Color.Unspecified,
            )
        }
    }
}

@Composable
private fun BoxScope.PlayerBottomBarSlot(
    playbackState: PlaybackState,
    progressSliderState: PlayerProgressSliderState,
    player: MediampPlayer,
    controllerState: PlayerControllerState,
    isFullscreen: Boolean,
    gestureFamily: GestureFamily,
    speedControllerState: PlaybackSpeedControllerState,
    onFullscreenChange: (Boolean) -> Unit,
    onBack: () -> Unit,
    controlsEnabled: Boolean,
    danmakuEnabled: Boolean,
    sideSheets: VideoSideSheetsController,
    onSettingsClick: () -> Unit,
    trailingContent: @Composable RowScope.() -> Unit,
    model: EpisodeViewModel,
    onDanmakuInput: (DanmakuInputPlaybackController) -> Unit,
    danmakuInputController: DanmakuInputPlaybackController,
    levelControllerState: State<LevelController>,
    episodeStateHolder: State<EpisodeState>,
) {
    // Reading .value here makes this slot recompose whenever the level controller or episode state
    // changes.
    val levelController = levelControllerState.value
    // All flags below come from the same episode state read, so one recomposition never mixes two
    // states.
    val danmakuOn = episodeStateHolder.value.isDanmakuOn
    val showNextEpisode = episodeStateHolder.value.showNextEpisode
    val showPlaySource = episodeStateHolder.value.showPlaySource
    val showSelectEpisode = episodeStateHolder.value.showSelectEpisode
    val showResolution = episodeStateHolder.value.showResolution
    val fullscreenQualityLabel = playbackState.fullscreenQualityLabel
    // Skip markers of the active episode, converted to absolute positions on the progress bar
    val markerRanges = (episodeStateHolder.value as? EpisodeState.Active)
        ?.skip
        ?.configuration
        ?.toAbsoluteMarkerRanges(progressSliderState.totalDurationMillis)
        ?.map { range -> ProgressMarkerRange(range.first, range.last) }
        ?: emptyList()

    // Arguments are positional and several lambdas share a type, so reordering them silently
    // rewires buttons. The trailing lambdas run: next episode, danmaku toggle, danmaku input, then
    // the play source, episode, resolution, speed and settings sheets. markerRanges is empty
    // unless the state is Active with a skip configuration.
    PlayerBottomBar(
        player,
        controllerState,
        isFullscreen,
        gestureFamily,
        progressSliderState,
        speedControllerState,
        levelController,
        onFullscreenChange,
        onBack,
        controlsEnabled,
        {
            // When danmaku is disabled the danmaku button still renders but this click does
            // nothing.
            if (danmakuEnabled) {
                sideSheets.navigateTo(VideoPreviewSheet.Danmaku)
            }
        },
        onSettingsClick,
        showNextEpisode,
        danmakuOn,
        danmakuEnabled,
        showPlaySource,
        showSelectEpisode,
        showResolution,
        fullscreenQualityLabel,
        trailingContent,
        markerRanges,
        { model.invoke(EpisodeAction.NextEpisode) },
        {
            // The toggle is dispatched only while danmaku is enabled, so a disabled button cannot
            // change isDanmakuOn.
            if (danmakuEnabled) {
                model.invoke(EpisodeAction.ToggleDanmaku)
            }
        },
        {
            // The input controller is handed out only while danmaku is enabled.
            if (danmakuEnabled) {
                onDanmakuInput(danmakuInputController)
            }
        },
        { sideSheets.navigateTo(VideoPreviewSheet.PlaySource) },
        { sideSheets.navigateTo(VideoPreviewSheet.SelectEpisode) },
        { sideSheets.navigateTo(VideoPreviewSheet.Resolution) },
        { sideSheets.navigateTo(VideoPreviewSheet.Speed) },
        { sideSheets.navigateTo(VideoPreviewSheet.Settings) },
    )
}
