package com.yy.myuko.shared.presentation.screen.episode.player

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.platform.Platform
import com.yy.myuko.core.system.LocalPlatform
import com.yy.myuko.core.ui.foundation.effect.blurEffect
import com.yy.myuko.feature.videoplayer.VideoPreviewSheet
import com.yy.myuko.feature.videoplayer.VideoPreviewSheetDefaults
import com.yy.myuko.feature.videoplayer.player.RenderModeStore
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureFamily
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState
import com.yy.myuko.feature.videoplayer.ui.pip.PipAspectRatio
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSlider
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressMarkerRange
import com.yy.myuko.feature.videoplayer.data.MediaCacheProgressInfo
import com.yy.myuko.shared.domain.playback.model.toAbsoluteMarkerRanges
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsController
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode
import com.yy.myuko.shared.presentation.screen.episode.playback
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.VideoAspectRatio

/*
 * The parts of the landscape player (PlayerContent) under the names PlayerContent calls them by.
 * Each part hands its values on to the piece of PlayerContent.kt that draws it; values those pieces
 * read through State holders are handed over in holders that read the current value.
 */

/** A holder that reads [current] and hands writes to [write]. */
private class ForwardingState<T>(
    private val current: State<T>,
    private val write: (T) -> Unit,
) : MutableState<T> {
    override var value: T
        get() = current.value
        set(value) = write(value)

    override fun component1(): T = value
    override fun component2(): (T) -> Unit = { value = it }
}

private class ForwardingFloatState(
    private val current: State<Float>,
    private val write: (Float) -> Unit,
) : MutableFloatState {
    override var floatValue: Float
        get() = current.value
        set(value) = write(value)

    override fun component1(): Float = floatValue
    override fun component2(): (Float) -> Unit = { floatValue = it }
}

@Composable
private fun <T> rememberForwardingState(value: T, write: (T) -> Unit = {}): MutableState<T> {
    val current = rememberUpdatedState(value)
    val currentWrite = rememberUpdatedState(write)
    return remember { ForwardingState(current) { currentWrite.value(it) } }
}

@Composable
private fun rememberForwardingFloatState(value: Float, write: (Float) -> Unit): MutableFloatState {
    val current = rememberUpdatedState(value)
    val currentWrite = rememberUpdatedState(write)
    return remember { ForwardingFloatState(current) { currentWrite.value(it) } }
}

/** The episode state a piece of the player reads, as it stands now. */
internal fun episodeStateOf(state: State<EpisodeState>): EpisodeState = state.value

/** Whether this device can show the player in a picture-in-picture window (Android 8 and later). */
internal fun isPipSupported(platform: Platform, context: Context, player: MediampPlayer): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

/** The PiP window ratio of these video bounds ([PipAspectRatio.Default] while they are empty). */
internal fun Rect.toPipAspectRatio(): PipAspectRatio = PipAspectRatio.fromRect(this)

/** Wide fullscreen always enters PiP at the default ratio; other modes use the video's own. */
internal fun autoEnterPipAspectRatio(screenMode: ScreenMode, videoRatio: PipAspectRatio): PipAspectRatio =
    if (screenMode == ScreenMode.WideFull) PipAspectRatio.Default else videoRatio

internal fun Context.isLandscape(): Boolean =
    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/** The blur of the player's backdrop, clipped to the blurred layer's bounds. */
@Composable
internal fun Modifier.blurEffect(radius: Dp): Modifier = blurEffect(radius, BlurredEdgeTreatment.Rectangle)

/**
 * A progress-bar seek: sent as [EpisodeAction.SeekTo] unless [dropsSeekCommit] drops it (no known
 * duration, no episode selected).
 */
internal fun EpisodeViewModel.seekTo(player: MediampPlayer, playbackState: PlaybackState, positionMs: Long) {
    val duration = player.mediaProperties.value?.durationMillis ?: 0L
    if (!com.yy.myuko.shared.presentation.screen.episode.dropsSeekCommit(playbackState, duration, false)) {
        invoke(EpisodeAction.SeekTo(positionMs))
    }
}

/** Opens the danmaku input at the current playback position. */
internal fun DanmakuInputPlaybackController.sendActionForCurrentPosition() = openInput()

/** Losing the editor's focus ends the editing pause the same way closing the input does. */
internal fun DanmakuInputPlaybackController.onInputFocusLost() = onInputClosed()

@Composable
internal fun rememberMediaProgressSliderState(
    player: MediampPlayer,
    onPreview: (Long) -> Any?,
    onSeek: (Long) -> Unit,
    seekDisabled: Boolean,
    errorResumePositionMs: Long?,
): PlayerProgressSliderState = com.yy.myuko.feature.videoplayer.ui.progress.rememberMediaProgressSliderState(
    player,
    { onPreview(it) },
    onSeek,
    seekDisabled,
    errorResumePositionMs,
)

/** The long-press speed callback may be absent; the fast skip then changes the speed without reporting it. */
@Composable
internal fun rememberPlayerFastSkipState(
    playbackSpeed: org.tallator.mediamp.features.PlaybackSpeed,
    indicatorState: GestureIndicatorState,
    scope: kotlinx.coroutines.CoroutineScope,
    lockState: PlayerFastSkipLockState,
    fastSkipSpeed: Float,
    onSpeedChange: ((Float) -> Unit)?,
): PlayerFastSkipState = com.yy.myuko.feature.videoplayer.ui.gesture.rememberPlayerFastSkipState(
    playbackSpeed,
    indicatorState,
    scope,
    lockState,
    fastSkipSpeed,
) { onSpeedChange?.invoke(it) }

/** Picks the switching render mode from the more-settings sheet. */
internal fun renderModeChangeHandler(smooth: Boolean) = RenderModeSmoothToggle(smooth)

/** The error panel's line switch, with the line names ([tips]) by player code. */
internal fun switchSourceWithTip(
    tips: Map<*, *>,
    tipController: PlayerTipController,
    episodeState: State<EpisodeState>,
    model: EpisodeViewModel,
) = switchToNextLine(
    tips.entries.associate { it.key.toString() to it.value.toString() },
    tipController,
    episodeState,
    model,
)

/** The line-broken panel's way back: the play sources are fetched again. */
internal fun selectSource(model: EpisodeViewModel) = model.invoke(EpisodeAction.RefreshPlayCatalog)

internal fun playNextEpisode(model: EpisodeViewModel) = model.invoke(EpisodeAction.NextEpisode)

internal fun playPreviousEpisode(model: EpisodeViewModel) = model.invoke(EpisodeAction.PreviousEpisode)

internal fun reloadEpisode(model: EpisodeViewModel) = model.invoke(EpisodeAction.RetryLoad)

/** The landscape error panel's secondary action loads the page again. */
internal fun openFeedback(model: EpisodeViewModel) = model.invoke(EpisodeAction.RetryLoad)

@Composable
internal fun RowScope.PlayerTopBar(
    title: String,
    onBackPressed: () -> Unit,
    vm: EpisodeViewModel,
    state: EpisodeState,
    autoEnterAspectRatio: PipAspectRatio,
    sheetsController: VideoSideSheetsController,
    videoBounds: Rect,
    renderMode: RenderModeStore.State?,
) {
    playerTopBarSlot(
        title,
        onBackPressed,
        vm,
        rememberUpdatedState(state),
        rememberUpdatedState(autoEnterAspectRatio),
        sheetsController,
        rememberForwardingState(videoBounds),
        rememberUpdatedState(renderMode),
        this,
    )
}

/** The video, covered by the episode's cover while an episode switch is pending. */
@Composable
internal fun BoxScope.PlayerVideoSurface(
    isInspectionMode: Boolean,
    player: MediampPlayer,
    modifier: Modifier,
    episodeSwitchPending: Boolean,
    state: EpisodeState,
    onBoundsChanged: (Rect) -> Unit,
) {
    PlayerSurfaceHost(
        isInspectionMode,
        player,
        modifier,
        episodeSwitchPending,
        rememberForwardingState(Rect.Zero, onBoundsChanged),
        rememberUpdatedState(state),
    )
}

/**
 * The player's gestures, with [topContent] (the danmaku gesture host) over them. A vertical drag
 * moves the player by up to [swipeMaxOffset]: down enters PiP, up toggles fullscreen. While the
 * settings panel is shown the controller does not hide by itself.
 */
@Composable
internal fun BoxWithConstraintsScope.PlayerGestureLayer(
    player: MediampPlayer,
    playerControllerState: PlayerControllerState,
    interactionMode: PlayerInteractionMode,
    fastSkipState: PlayerFastSkipState?,
    gestureIndicatorState: GestureIndicatorState,
    episodeSwitchPending: Boolean,
    progressState: PlayerProgressSliderState,
    playbackSpeedControllerState: PlaybackSpeedControllerState,
    onDanmakuClick: () -> Unit,
    onDanmakuReportChanged: (Boolean) -> Unit,
    isLocked: Boolean,
    danmakuInteractionAvailable: Boolean,
    sheetsController: VideoSideSheetsController,
    swipeThresholdPx: Float,
    animatedOffset: Dp,
    vm: EpisodeViewModel,
    state: EpisodeState,
    autoEnterAspectRatio: PipAspectRatio,
    topContent: @Composable () -> Unit,
    pipSupported: Boolean,
    isLandscape: Boolean,
    showSettingsPanel: Boolean,
    onShowSettingsPanelChange: (Boolean) -> Unit,
    playerOffsetPx: Float,
    onPlayerOffsetChange: (Float) -> Unit,
    swipeMaxOffset: Dp,
    videoBounds: Rect,
) {
    val context = com.yy.myuko.core.system.LocalContext.current
    val platform = LocalPlatform.current
    val brightness = rememberUpdatedState(remember(context) { brightnessControllerOf(context) })
    val volume = rememberUpdatedState(remember(platform, context, player) { createVolumeController(platform, context, player) })
    // Without a speed feature there is no fast skip, and the player takes no gestures.
    if (fastSkipState != null) {
        videoGestureLayer(
            player,
            playerControllerState,
            interactionMode,
            fastSkipState,
            gestureIndicatorState,
            episodeSwitchPending,
            progressState,
            playbackSpeedControllerState,
            onDanmakuClick,
            onDanmakuReportChanged,
            state.screenMode.isFull,
            danmakuInteractionAvailable,
            sheetsController,
            swipeThresholdPx,
            rememberUpdatedState(animatedOffset),
            vm,
            rememberUpdatedState(state),
            rememberUpdatedState(autoEnterAspectRatio),
            { _, _ -> },
            brightness,
            volume,
            rememberForwardingState(showSettingsPanel, onShowSettingsPanelChange),
            rememberForwardingFloatState(playerOffsetPx, onPlayerOffsetChange),
            swipeMaxOffset.value,
            rememberForwardingState(videoBounds),
        )
    }
    topContent()
}

/** The centre overlay with its actions (retry, line switch, login, play); none in PiP. */
@Composable
internal fun ColumnScope.PlayerFloatingContent(
    playbackState: PlaybackState,
    sheetsController: VideoSideSheetsController,
    isInPiPMode: Boolean,
    centerOverlay: CenterOverlayState,
    playerState: org.tallator.mediamp.PlaybackState,
    vm: EpisodeViewModel,
    state: EpisodeState,
    playerCodeToName: Map<String, String>,
    tipController: PlayerTipController,
    onSwitchSource: () -> Unit,
    onDanmakuClick: () -> Unit,
    loginAction: () -> Unit,
    downloadSpeedBps: Long,
) {
    if (isInPiPMode) return
    val playerStateHolder = rememberUpdatedState(playerState)
    val stateHolder = rememberUpdatedState(state)
    val speedHolder = rememberUpdatedState(downloadSpeedBps)
    Box(Modifier.fillMaxSize()) {
        centerOverlayLayer(
            playbackState,
            sheetsController,
            state.screenMode.isFull,
            centerOverlay,
            playerStateHolder,
            vm,
            stateHolder,
            playerCodeToName,
            tipController,
            onSwitchSource,
            onDanmakuClick,
            loginAction,
            speedHolder,
        )
    }
}

@Composable
internal fun PlayerLockIndicator(isLocked: Boolean) {
    if (isLocked) lockedIcon()
}

/** Tells the user the screen is locked while the lock button is up. */
@Composable
internal fun PlayerControllerHint(playerControllerState: PlayerControllerState) {
    if (playerControllerState.isLocked && playerControllerState.visibility.gestureLock) {
        androidx.compose.material3.Text("屏幕已锁定", color = Color.White)
    }
}

/**
 * The bar under the video. [onDanmakuClick] is the play/pause toggle, [guardedAction] guards opening
 * the danmaku input, and [onToggleFullscreen] is the fullscreen button.
 */
@Composable
internal fun RowScope.PlayerBottomBar(
    playbackState: PlaybackState,
    progressState: PlayerProgressSliderState,
    player: MediampPlayer,
    playerControllerState: PlayerControllerState,
    isLocked: Boolean,
    family: GestureFamily,
    playbackSpeedControllerState: PlaybackSpeedControllerState,
    onDanmakuReportChanged: (Boolean) -> Unit,
    onToggleFullscreen: () -> Unit,
    isFullscreen: Boolean,
    danmakuInteractionAvailable: Boolean,
    sheetsController: VideoSideSheetsController,
    onDanmakuClick: () -> Unit,
    overlayContent: @Composable (BoxScope.() -> Unit)?,
    vm: EpisodeViewModel,
    guardedAction: (() -> Unit) -> Unit,
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    pipSupported: Boolean,
    state: EpisodeState,
) {
    val context = com.yy.myuko.core.system.LocalContext.current
    val brightness = rememberUpdatedState(remember(context) { brightnessControllerOf(context) })
    Box(Modifier.weight(1f)) {
        PlayerBottomBarSlot(
            playbackState,
            progressState,
            player,
            playerControllerState,
            isFullscreen,
            family,
            playbackSpeedControllerState,
            onDanmakuReportChanged,
            onToggleFullscreen,
            !isLocked,
            danmakuInteractionAvailable,
            sheetsController,
            onDanmakuClick,
            {},
            vm,
            { controller -> guardedAction { controller.openInput() } },
            danmakuInputPlaybackController,
            brightness,
            rememberUpdatedState(state),
        )
    }
}

/** The progress bar with the skip markers of the episode. */
@Composable
internal fun PlayerProgressRow(
    progressState: PlayerProgressSliderState,
    overlayContent: @Composable (BoxScope.() -> Unit)?,
    state: EpisodeState,
) {
    val stateHolder = rememberUpdatedState(state)
    if (overlayContent == null) {
        skipProgressSlider(progressState, { _, _, _ -> }, stateHolder)
    } else {
        // A skin thumb replaces the slider's own thumb; the skip markers stay the same.
        MediaProgressSlider(
            state = progressState,
            cacheProgressProvider = { MediaCacheProgressInfo.Empty },
            customThumbContent = { Box { overlayContent() } },
            progressMarkers = (state as? EpisodeState.Active)
                ?.skip
                ?.configuration
                ?.toAbsoluteMarkerRanges(progressState.totalDurationMillis)
                ?.map { range -> ProgressMarkerRange(range.first, range.last) }
                .orEmpty(),
        )
    }
}

/**
 * The side sheets: the danmaku settings, the render-mode settings, quality, speed and episode
 * sheets, the danmaku report ([sideSheetContent]); aspect ratio, skip and play source go through
 * the shared sheet host.
 */
@Composable
internal fun PlayerSideSheets(
    playerControllerState: PlayerControllerState,
    sheetsController: VideoSideSheetsController,
    sideSheetContent: @Composable VideoSideSheetScope.() -> Unit,
    videoAspectRatio: VideoAspectRatio?,
    vm: EpisodeViewModel,
    progressState: PlayerProgressSliderState,
    showSettingsPanel: Boolean,
    onShowSettingsPanelChange: (Boolean) -> Unit,
    state: EpisodeState,
    playSourceItems: List<VerticalPlaySourcePanelItem>,
    playbackSpeedControllerState: PlaybackSpeedControllerState,
    onProgressChanged: ((Float) -> Unit)?,
    fastSkipLockState: PlayerFastSkipLockState,
    playbackState: PlaybackState,
    onSelectQuality: (VideoQualityUi) -> Unit,
    renderMode: RenderModeStore.State?,
    player: MediampPlayer,
    showBlockedWordsPanel: Boolean,
    onShowBlockedWordsPanelChange: (Boolean) -> Unit,
) {
    val stateHolder = rememberUpdatedState(state)
    val blockedWordsFlag = rememberForwardingState(showBlockedWordsPanel, onShowBlockedWordsPanelChange)
    val page = sheetsController.currentPage
    LaunchedEffect(page) {
        if (page != null) playerControllerState.toggleFullVisible(false)
    }
    CompositionLocalProvider(LocalPlaySourcePanelItems provides playSourceItems) {
        when (page) {
            VideoPreviewSheet.Danmaku -> DanmakuSideSheetContent(vm, player, stateHolder, blockedWordsFlag, sheetsController)
            VideoPreviewSheet.Settings -> MoreSideSheetContent(rememberUpdatedState(renderMode), sheetsController)
            VideoPreviewSheet.Resolution -> QualitySideSheetContent(
                playbackState,
                { quality -> (quality as? VideoQualityUi)?.let(onSelectQuality) },
                sheetsController,
            )
            VideoPreviewSheet.Speed -> SpeedSideSheetContent(
                playbackSpeedControllerState,
                rememberUpdatedState(onProgressChanged),
                vm,
                fastSkipLockState,
                sheetsController,
            )
            VideoPreviewSheet.SelectEpisode, VideoPreviewSheet.Episode ->
                EpisodeSideSheetContent(stateHolder, vm, sheetsController)
            VideoPreviewSheet.DanmakuReport -> sheetsController.sideSheetContent()
            else -> sideSheets(
                playerControllerState,
                sheetsController,
                { _, _, _ -> },
                videoAspectRatio,
                vm,
                progressState,
                rememberForwardingState(showSettingsPanel, onShowSettingsPanelChange),
                stateHolder,
                playbackSpeedControllerState.speedList,
                playbackSpeedControllerState,
                rememberUpdatedState(playbackSpeedControllerState.speedList.getOrElse(playbackSpeedControllerState.currentIndex) { 1f }),
                fastSkipLockState,
                playbackState,
                { action -> vm.invoke(action) },
                rememberUpdatedState(
                    (state as? EpisodeState.Active)?.skip?.configuration ?: SkipConfiguration.Default,
                ),
                player,
                blockedWordsFlag,
            )
        }
    }
}

@Composable
internal fun DanmakuInputPanel(
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    vm: EpisodeViewModel,
    state: EpisodeState,
) {
    DanmakuInputOverlay(danmakuInputPlaybackController, vm, rememberUpdatedState(state))
}

/** The tip host of the landscape player; hidden in PiP. */
@Composable
internal fun PlayerTip(tipController: PlayerTipController, isLocked: Boolean, isInPiPMode: Boolean) {
    PlayerTipLayer(tipController, true, isInPiPMode, 0.dp)
}

/* The sheet bodies the shared sheet host asks for, handed on to the player's own sheet bodies. */

@Composable
internal fun VideoSideSheetScope.SpeedSheetContent(
    settings: PlaybackSpeedControllerState,
    currentSpeed: Float,
    model: EpisodeViewModel,
    fastSkipControllerState: PlayerFastSkipLockState,
) {
    SpeedSideSheetContent(settings, rememberUpdatedState<((Float) -> Unit)?>(null), model, fastSkipControllerState, this)
}

@Composable
internal fun VideoSideSheetScope.CatalogSheetContent(state: State<EpisodeState>, model: EpisodeViewModel) {
    EpisodeSideSheetContent(state, model, this)
}

@Composable
internal fun VideoSideSheetScope.EpisodeSheetContent(
    playbackState: PlaybackState,
    onPlaybackAction: (EpisodeAction) -> Unit,
) {
    QualitySideSheetContent(
        playbackState,
        { quality -> (quality as? VideoQualityUi)?.let { onPlaybackAction(EpisodeAction.SelectQuality(it)) } },
        this,
    )
}

/** A line under the skip panel saying what the switch does. */
@Composable
internal fun VideoSideSheetScope.SkipInfoSheetContent(skipConfiguration: State<SkipConfiguration>) {
    val text = if (skipConfiguration.value.isEnabled) "已开启：播放时自动跳过片头片尾" else "未开启跳过片头片尾"
    androidx.compose.material3.Text(text, color = Color.White.copy(alpha = 0.66f))
}

@Composable
internal fun VideoSideSheetScope.ResolutionSheetContent(
    model: EpisodeViewModel,
    player: MediampPlayer,
    state: State<EpisodeState>,
    playerLoadLogGuard: MutableState<Boolean>,
) {
    QualitySideSheetContent(
        state.value.playback,
        { quality -> (quality as? VideoQualityUi)?.let { model.invoke(EpisodeAction.SelectQuality(it)) } },
        this,
    )
}
