package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.yy.myuko.feature.videoplayer.SettingsPage
import com.yy.myuko.feature.videoplayer.VideoPreviewSheetDefaults
import com.yy.myuko.feature.videoplayer.player.RenderMode
import com.yy.myuko.feature.videoplayer.player.RenderModeStore
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.getCurrentCatalog
import com.yy.myuko.shared.presentation.screen.episode.getSelection
import com.yy.myuko.shared.presentation.screen.episode.component.rememberRenderModeSwitching
import com.yy.myuko.shared.presentation.screen.episode.model.SpeedUiModel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LandscapeMorePanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.ResolutionPanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SelectEpisodePanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SpeedPanel
import org.tallator.mediamp.MediampPlayer

// This excerpt holds the composable side-sheet bodies of the episode player and their callbacks.

@Composable
private fun SpeedSideSheetContent(
    speedController: PlaybackSpeedControllerState,
    speedCallback: State<((Float) -> Unit)?>,
    model: EpisodeViewModel,
    fastSkipLock: PlayerFastSkipLockState,
    sideSheets: VideoSideSheetScope,
) {
    // A non-null callback from playerSpeedChangeCallback takes over the speed change; only when it
    // is null does the controller set the speed itself. The fast-skip lock is cleared after either
    // path. speedCallback.value is read at tap time, so the latest callback is used.
    SpeedPanel(
        onBack = { sideSheets.goBack() },
        speedList = speedController.speedList.map { SpeedUiModel("${it}X", it) },
        speedSwitchIndex = speedController.currentIndex,
        onSpeedChanged = { speed ->
            playerSpeedChangeCallback(
                source = PlayerSpeedChangeSource.SpeedPanel,
                speedCallback = speedCallback.value,
                dispatch = { model(it) },
            )?.invoke(speed) ?: speedController.setSpeed(speed)
            fastSkipLock.clear()
        },
    )
}

@Composable
private fun EpisodeSideSheetContent(
    episodeState: State<EpisodeState>,
    model: EpisodeViewModel,
    sideSheets: VideoSideSheetScope,
) {
    // With no catalog or no selection, nothing is drawn and the sheet stays empty.
    val catalogList = episodeState.value.getCurrentCatalog() ?: return
    val selection = episodeState.value.getSelection() ?: return
    SelectEpisodePanel(
        onBack = { sideSheets.goBack() },
        catalogList = catalogList,
        episodeViewSelect = selection,
        onEpisodeSelect = { uiItem ->
            model(EpisodeAction.SelectEpisode(episodeName = uiItem.episodeName, episodeNum = uiItem.episodeNum))
        },
    )
}

@Composable
private fun QualitySideSheetContent(
    playbackState: PlaybackState,
    onQualitySelected: (Any?) -> Unit,
    sideSheets: VideoSideSheetScope,
) {
    // Keyed on playbackState, so the index starts again at 0 whenever the playback state changes.
    // States other than Playing and Error.Source keep 0 with an empty option list.
    var resolutionSwitchIndex by remember(playbackState) { mutableStateOf(0) }
    val qualityOptions = when (playbackState) {
        is PlaybackState.Playing -> {
            resolutionSwitchIndex = playbackState.selectedQualityIndex
            playbackState.qualityOptions
        }
        is PlaybackState.Error.Source -> {
            // An error state may carry a negative index. It is raised to 0 so the panel always
            // gets an index of at least 0.
            resolutionSwitchIndex = playbackState.selectedQualityIndex.coerceAtLeast(0)
            playbackState.qualityOptions
        }
        else -> emptyList()
    }
    ResolutionPanel(
        onBack = { sideSheets.goBack() },
        qualityOptions = qualityOptions,
        qualitySwitchIndex = resolutionSwitchIndex,
        onQualitySelectionChanged = { onQualitySelected(it.quality) },
    )
}

@Composable
private fun MoreSideSheetContent(
    renderModeState: State<RenderModeStore.State?>,
    sideSheets: VideoSideSheetScope,
) {
    // False both when the effective mode is not DIRECT and when the store state is null.
    val renderMode = renderModeState.value?.effective == RenderMode.DIRECT
    val renderModeOverride = renderModeState.value?.let { rememberRenderModeSwitching(it) }
    // A null store state falls back to the general settings page instead of the render-mode panel.
    if (renderModeState.value != null) {
        LandscapeMorePanel(
            onBack = { sideSheets.goBack() },
            renderMode,
            changeRenderMode = ::renderModeChangeHandler,
            renderModeOverride = renderModeOverride,
        )
    } else {
        SettingsPage(
            preview = VideoPreviewSheetDefaults,
            onBack = { sideSheets.goBack() },
        )
    }
}

@Composable
private fun DanmakuSideSheetContent(
    model: EpisodeViewModel,
    player: MediampPlayer,
    episodeState: State<EpisodeState>,
    blockedWordsFlag: MutableState<Boolean>,
    sideSheets: VideoSideSheetScope,
) {
    // Config and blocked-word values are read from episodeState.value, so the panel recomposes
    // when danmaku state changes.
    DanmakuSettingsPanel(
        onBack = { sideSheets.goBack() },
        danmakuConfig = episodeState.value.danmaku.config,
        onUpdateConfig = { model(EpisodeAction.UpdateDanmakuConfig(it)) },
        player = player,
        blockedWords = episodeState.value.danmaku.blockedWords,
        blockedWordsEnabled = episodeState.value.danmaku.blockedWordsEnabled,
        blockedWordAddConfirmation = episodeState.value.danmaku.blockedWordAddConfirmation,
        onBlockedWordsPageVisibleChange = { visible ->
            blockedWordsFlag.value = visible
            if (visible) model(EpisodeAction.RefreshDanmakuBlockedWords)
        },
        onBlockedWordsEnabledChange = { model(EpisodeAction.SetDanmakuBlockedWordsEnabled(it)) },
        onBlockedWordSubmit = model::invoke,
        onAddBlockedWord = model::invoke,
    )
}
