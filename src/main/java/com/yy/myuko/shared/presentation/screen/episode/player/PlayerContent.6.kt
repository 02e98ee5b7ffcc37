package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.yy.myuko.feature.videoplayer.SideSheets
import com.yy.myuko.feature.videoplayer.VideoPreviewSheet
import com.yy.myuko.feature.videoplayer.VideoPreviewSheetDefaults
import com.yy.myuko.feature.videoplayer.data.MediaCacheProgressInfo
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSlider
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressMarkerRange
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsController
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.playback.model.toAbsoluteMarkerRanges
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.getCurrentCatalog
import com.yy.myuko.shared.presentation.screen.episode.getSelection
import com.yy.myuko.shared.presentation.screen.episode.getActivePlayerCode
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.player.panel.AspectRatioPanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LinePanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanel
import kotlinx.coroutines.flow.MutableStateFlow
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.AspectRatioMode
import org.tallator.mediamp.features.VideoAspectRatio

/**
 * 为 true 时，把弹幕输入控制器的方法引用交给回调。
 */
private fun sendDanmakuIfEnabled(send: Boolean, onAction: (() -> Unit) -> Unit, danmakuController: DanmakuInputPlaybackController) {
    // This passes a bound method reference instead of calling it. The receiver of onAction decides
    // when it runs, and the position is read at that moment. When send is false, onAction is never
    // called.
    if (send) {
        onAction(danmakuController::sendActionForCurrentPosition)
    }
}

/**
 * 跳转到跳过设置面板。
 */
private fun navigateToSkipSheet(sideSheetsController: VideoSideSheetsController) {
    sideSheetsController.navigateTo(VideoPreviewSheet.Skip)
}

/**
 * 跳转到来源面板。
 */
private fun navigateToSourceSheet(sideSheetsController: VideoSideSheetsController) {
    sideSheetsController.navigateTo(VideoPreviewSheet.Source)
}

/**
 * 跳转到倍速面板。
 */
private fun navigateToSpeedSheet(sideSheetsController: VideoSideSheetsController) {
    sideSheetsController.navigateTo(VideoPreviewSheet.Speed)
}

/**
 * 跳转到剧集面板。
 */
private fun navigateToEpisodeSheet(sideSheetsController: VideoSideSheetsController) {
    sideSheetsController.navigateTo(VideoPreviewSheet.Episode)
}

/**
 * 跳转到清晰度面板。
 */
private fun navigateToResolutionSheet(sideSheetsController: VideoSideSheetsController) {
    sideSheetsController.navigateTo(VideoPreviewSheet.Resolution)
}

/**
 * 播放进度条，并标出跳过配置对应的片段。
 */
@Composable
private fun skipProgressSlider(
    progressState: PlayerProgressSliderState,
    onSeek: (Long, Boolean, Boolean) -> Unit,
    state: State<EpisodeState>,
) {
    // Marker ranges are rebuilt from the current total duration on each recomposition. If the
    // state is not Active, or skip or configuration is null, the slider gets an empty list and
    // shows no markers.
    MediaProgressSlider(
        state = progressState,
        cacheProgressProvider = { MediaCacheProgressInfo.Empty },
        onPreviewChange = onSeek,
        progressMarkerRanges = episodeStateOf(state)
            .let { state ->
                (state as? EpisodeState.Active)
                    ?.skip
                    ?.configuration
                    ?.toAbsoluteMarkerRanges(progressState.totalDurationMillis)
                    ?.map { range -> ProgressMarkerRange(range.first, range.last) }
            }
            .orEmpty(),
    )
}

/**
 * 组合视频预览的各类侧边面板。
 */
@Composable
private fun sideSheets(
    sideSheets: PlayerControllerState,
    sideSheetsController: VideoSideSheetsController,
    onSeek: (Long, Boolean, Boolean) -> Unit,
    aspectRatioState: VideoAspectRatio?,
    model: EpisodeViewModel,
    progressState: PlayerProgressSliderState,
    isProgressSliderDragging: MutableState<Boolean>,
    state: State<EpisodeState>,
    playbackSpeedSettings: List<Float>?,
    playbackSpeedState: PlaybackSpeedControllerState,
    currentPlaybackSpeed: State<Float>,
    fastSkipControllerState: PlayerFastSkipLockState,
    playbackState: PlaybackState,
    onPlaybackAction: (EpisodeAction) -> Unit,
    skipConfigState: State<SkipConfiguration>,
    player: MediampPlayer,
    playerLoadLogGuard: MutableState<Boolean>,
) {
    // Each sheet's content is a lambda, so a panel is composed only while its sheet is shown. This
    // is what lets skipSheet's effect track the panel's visibility.
    VideoPreviewSheetDefaults.SideSheets(
        state = sideSheets,
        sideSheetsController = sideSheetsController,
        onSeek = onSeek,
        aspectRatioContent = {
            aspectRatioSheet(aspectRatioState, model, this)
        },
        skipContent = {
            skipSheet(
                sideSheetsController = sideSheetsController,
                model = model,
                progressState = progressState,
                sideSheets = sideSheets,
                isProgressSliderDragging = isProgressSliderDragging,
                state = state,
            )
        },
        sourceContent = {
            linePanelSheet(
                state = state,
                qualities = playbackSpeedSettings,
                model = model,
                scope = this,
            )
        },
        speedContent = {
            SpeedSheetContent(
                settings = playbackSpeedState,
                currentSpeed = currentPlaybackSpeed.value,
                model = model,
                fastSkipControllerState = fastSkipControllerState,
            )
        },
        catalogContent = {
            CatalogSheetContent(
                state = state,
                model = model,
            )
        },
        episodeContent = {
            EpisodeSheetContent(
                playbackState = playbackState,
                onPlaybackAction = onPlaybackAction,
            )
        },
        skipInfoContent = {
            SkipInfoSheetContent(
                skipConfiguration = skipConfigState,
            )
        },
        resolutionContent = {
            ResolutionSheetContent(
                model = model,
                player = player,
                state = state,
                playerLoadLogGuard = playerLoadLogGuard,
            )
        },
    )
}

/**
 * 构建画面比例设置内容。
 */
@Composable
private fun aspectRatioSheet(
    aspectRatioState: VideoAspectRatio?,
    model: EpisodeViewModel,
    scope: VideoSideSheetScope,
) {
    // With no aspect-ratio feature, a remembered local flow fixed at FIT stands in so the panel
    // still shows a mode. The remember keeps one instance across recompositions, so collectAsState
    // does not resubscribe to a fresh flow each time. Nothing writes to this local flow, so a
    // selection only sends the action.
    val modeFlow = aspectRatioState?.mode ?: remember { MutableStateFlow(AspectRatioMode.FIT) }
    val mode by modeFlow.collectAsState()
    AspectRatioPanel(
        onBack = {
            scope.goBack()
        },
        currentMode = mode,
        onSelect = { newMode ->
            model.invoke(EpisodeAction.SetAspectRatioMode(newMode))
        },
    )
}

/**
 * 构建跳过设置内容，并在面板显示期间设置标记。
 */
@Composable
private fun skipSheet(
    sideSheetsController: VideoSideSheetsController,
    model: EpisodeViewModel,
    progressState: PlayerProgressSliderState,
    sideSheets: PlayerControllerState,
    isProgressSliderDragging: MutableState<Boolean>,
    state: State<EpisodeState>,
) {
    // Keyed on Unit, so the flag is set once when the skip panel enters composition and cleared
    // only when it leaves, however often the panel recomposes in between.
    DisposableEffect(Unit) {
        isProgressSliderDragging.value = true
        onDispose {
            isProgressSliderDragging.value = false
        }
    }
    // Outside the Active state the panel gets SkipConfiguration.Default, isSkipConfigurationLoaded
    // false and revision 0L, so it can still render before the episode loads.
    SkipPanel(
        onBack = {
            sideSheetsController.closeSideSheet()
        },
        skipConfiguration = episodeStateOf(state)
            .let { it as? EpisodeState.Active }
            ?.skip
            ?.configuration
            ?: SkipConfiguration.Default,
        isSkipConfigurationLoaded = episodeStateOf(state)
            .let { it as? EpisodeState.Active }
            ?.skip
            ?.isLoaded == true,
        onUpdateSkipConfiguration = { update ->
            model.invoke(EpisodeAction.UpdateSkipConfiguration(update))
        },
        skipConfigurationRevision = episodeStateOf(state)
            .let { it as? EpisodeState.Active }
            ?.skip
            ?.configurationRevision
            ?: 0L,
        currentPositionMillis = progressState.currentPositionMillis,
        totalDurationMillis = progressState.totalDurationMillis,
        visibility = sideSheets.visibility.bottomBar,
    )
}

/**
 * 构建线路设置内容。
 */
@Composable
private fun linePanelSheet(
    state: State<EpisodeState>,
    qualities: List<Float>?,
    model: EpisodeViewModel,
    scope: VideoSideSheetScope,
) {
    // Without a current catalog the source sheet draws nothing, so opening it shows an empty sheet
    // instead of a line list.
    if (episodeStateOf(state).getCurrentCatalog() == null) {
        return
    }
    // The explicit selection's playerCode wins; the active player code is used only when there is
    // no selection or its code is null.
    LinePanel(
        onBack = {
            scope.goBack()
        },
        qualities = qualities,
        selectedCode = episodeStateOf(state)
            .getSelection()
            ?.playerCode
            ?: episodeStateOf(state).getActivePlayerCode(),
        onSelectQuality = { selectedCode ->
            model.invoke(EpisodeAction.SelectPlayer(playerCode = selectedCode))
        },
    )
}
