package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.visible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.system.LocalPlatform
import com.yy.myuko.core.system.util.MonoTasker
import com.yy.myuko.feature.videoplayer.VideoPreviewSheet
import com.yy.myuko.feature.videoplayer.data.isPlayingOrStalled
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState
import com.yy.myuko.feature.videoplayer.ui.gesture.LevelController
import com.yy.myuko.feature.videoplayer.ui.gesture.LockedScreenGestureHost
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHost
import com.yy.myuko.feature.videoplayer.ui.gesture.SwipeSeekerState
import com.yy.myuko.feature.videoplayer.ui.gesture.mouseFamily
import com.yy.myuko.feature.videoplayer.ui.gesture.rememberSwipeSeekerState
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsController
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.canSwitchSource
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlay
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.menuQualityOptions
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.AudioLevelController
import org.tallator.mediamp.metadata.MediaProperties

private val PlayerRetryTraceLogger = logger("PlayRetryTrace")

@Composable
internal fun BoxWithConstraintsScope.videoGestureLayer(
    player: MediampPlayer,
    controllerState: PlayerControllerState,
    mode: PlayerInteractionMode,
    fastSkipState: PlayerFastSkipState,
    gestureIndicatorState: GestureIndicatorState,
    isSeekDisabled: Boolean,
    progressSliderState: PlayerProgressSliderState,
    speedControllerState: PlaybackSpeedControllerState,
    onTogglePlayback: () -> Unit,
    callback: (Boolean) -> Unit,
    isFullscreen: Boolean,
    canOpenDanmakuSheet: Boolean,
    controller: VideoSideSheetsController,
    dragThresholdPx: Float,
    dragOffsetDp: State<Dp>,
    model: EpisodeViewModel,
    episodeState: State<EpisodeState>,
    aspectRatioState: State<PipAspectRatio>,
    controlsVisibilityObserver: (Any?, Any?) -> Unit,
    brightnessControllerState: State<LevelController>,
    volumeControllerState: State<LevelController>,
    isManualFullscreen: MutableState<Boolean>,
    dragAccumulator: MutableFloatState,
    dragThresholdDp: Float,
    videoBoundsRef: MutableState<Rect>,
) {
    val maxWidth = constraints.maxWidth
    // Keyed on player, so the seeker gets the same lambda across recompositions until the player
    // changes.
    val seekPlayer = remember(player) { player.seekBySeconds() }

    val swipeSeekerState = rememberSwipeSeekerState(
        screenWidth = maxWidth,
        seek = seekPlayer
    )
    val mediaPropertiesState = player.mediaProperties.collectAsState()
    // derivedStateOf means readers recompose only when the boolean flips, not on every
    // mediaProperties update.
    val hasDurationState = remember { derivedStateOf { mediaPropertiesState.hasKnownDuration() } }
    val scope = rememberCoroutineScope()
    // Indicator animations run in this composition's scope, so they end when the layer leaves
    // composition.
    val tasker = remember(scope) { MonoTasker(scope) }
    // The lock applies only in Normal mode. Other modes get the full gesture host even while the
    // controller is locked.
    val isLockedNormal = controllerState.isLocked && mode == PlayerInteractionMode.Normal

    val longPressForFastSkip = LocalPlatform.current.mouseFamily.longPressForFastSkip
    // The locked host receives fastSkipState only when the platform maps long-press to fast skip;
    // otherwise it gets null.
    if (isLockedNormal) {
        val lockedCallback = remember(controllerState) { controllerState.lockableGestureCallback() }
        LockedScreenGestureHost(
            lockedCallback,
            controllerState.setFullVisible,
            Modifier.testTag("LockedScreenGestureHost"),
            if (longPressForFastSkip) fastSkipState else null,
            gestureIndicatorState
        )
    } else {
        gestureHostContent(
            isSeekDisabled,
            player,
            mode,
            controllerState,
            swipeSeekerState,
            progressSliderState,
            gestureIndicatorState,
            speedControllerState,
            fastSkipState,
            tasker,
            onTogglePlayback,
            callback,
            isFullscreen,
            canOpenDanmakuSheet,
            controller,
            dragThresholdPx,
            dragOffsetDp,
            model,
            episodeState,
            aspectRatioState,
            controlsVisibilityObserver,
            hasDurationState,
            brightnessControllerState,
            volumeControllerState,
            isManualFullscreen,
            dragAccumulator,
            dragThresholdDp,
            videoBoundsRef,
        )
    }
}

/**
 * The seeker works in whole seconds and skip takes milliseconds. A delta of -10 becomes
 * skip(-10000).
 */
private fun MediampPlayer.seekBySeconds(): (Int) -> Unit = { delta ->
    skip(delta * 1000L)
}

private fun State<MediaProperties?>.readMediaProperties(): MediaProperties? = value

private fun State<MediaProperties?>.hasKnownDuration(): Boolean {
    val mediaProperties = readMediaProperties()
    // A null properties value or a zero duration counts as unknown. That turns gestures off in
    // gestureHostContent.
    return mediaProperties != null && mediaProperties.durationMillis != 0L
}

private fun State<Boolean>.readBooleanFlag(): Boolean = value

@Composable
private fun gestureHostContent(
    isSeekDisabled: Boolean,
    player: MediampPlayer,
    mode: PlayerInteractionMode,
    controllerState: PlayerControllerState,
    swipeSeekerState: SwipeSeekerState,
    progressSliderState: PlayerProgressSliderState,
    gestureIndicatorState: GestureIndicatorState,
    speedControllerState: PlaybackSpeedControllerState,
    fastSkipState: PlayerFastSkipState,
    tasker: MonoTasker,
    onTogglePlayback: () -> Unit,
    callback: (Boolean) -> Unit,
    isFullscreen: Boolean,
    canOpenDanmakuSheet: Boolean,
    controller: VideoSideSheetsController,
    dragThresholdPx: Float,
    dragOffsetDp: State<androidx.compose.ui.unit.Dp>,
    model: EpisodeViewModel,
    episodeState: State<EpisodeState>,
    aspectRatioState: State<PipAspectRatio>,
    controlsVisibilityObserver: (Any?, Any?) -> Unit,
    hasDurationState: State<Boolean>,
    brightnessControllerState: State<LevelController>,
    volumeControllerState: State<LevelController>,
    isManualFullscreen: MutableState<Boolean>,
    dragOffset: MutableFloatState,
    dragThresholdDp: Float,
    videoBoundsRef: MutableState<Rect>,
) {
    // Seek-related gestures need a known duration, and they stay off while seeking is disabled.
    val effectiveGesturesEnabled = hasDurationState.readBooleanFlag() && !isSeekDisabled
    val brightnessController = brightnessControllerState.value
    val audioLevelController = player.features[AudioLevelController]
    val volumeController = volumeControllerState.value
    val isVideoMode = mode == PlayerInteractionMode.Normal
    val screenMode = episodeState.value.screenMode
    val isManualFullscreenMode = isManualFullscreen.value
    val autoHideController =
        playerAutoHideController(screenMode, isManualFullscreenMode)
    val onClick = remember(player, tasker, gestureIndicatorState, onTogglePlayback) {
        { player.togglePlaybackOnTap(tasker, onTogglePlayback, gestureIndicatorState) }
    }
    // Both remember calls are keyed on their inputs, so the captured isFullscreen is refreshed
    // whenever it changes. 2x toggles fullscreen and 3x always passes false.
    val onSpeed2xClick = remember(callback, isFullscreen) { callback.invokeNegated(isFullscreen) }
    val onSpeed3xClick = remember(callback) { callback.invokeFalse() }
    val onDanmakuSwipeUp = remember(canOpenDanmakuSheet, controller) {
        controller.openDanmakuSheetIf(canOpenDanmakuSheet)
    }
    val dragAccumulator = remember(dragThresholdPx) { dragOffset.accumulateDrag(dragThresholdPx) }
    // The State and MutableState arguments are read only when the drag ends, so PiP gets the
    // latest bounds, aspect ratio and danmaku flag.
    val onDragEnd = remember(dragOffsetDp, model, episodeState, aspectRatioState, callback, isFullscreen) {
        {
            handleDragEnd(
                dragThresholdDp,
                model,
                callback,
                isFullscreen,
                dragOffsetDp,
                episodeState,
                videoBoundsRef,
                aspectRatioState,
                dragOffset,
            )
        }
    }

    PlayerGestureHost(
        controllerState = controllerState,
        swipeSeekerState = swipeSeekerState,
        playerProgressSliderState = progressSliderState,
        gestureIndicatorState,
        effectiveGesturesEnabled,
        brightnessController,
        volumeController,
        speedControllerState,
        fastSkipState = fastSkipState,
        audioLevelController = audioLevelController,
        autoHideController = autoHideController,
        isVideoMode = isVideoMode,
        onClick = onClick,
        onSpeed2xClick = onSpeed2xClick,
        onSpeed3xClick = onSpeed3xClick,
        onDanmakuSwipeUp = onDanmakuSwipeUp,
        dragAccumulator = dragAccumulator,
        onDragEnd = onDragEnd,
        controlsVisibilityObserver = controlsVisibilityObserver,
    )
}

private fun MediampPlayer.togglePlaybackOnTap(
    tasker: MonoTasker,
    onToggle: () -> Unit,
    indicatorState: GestureIndicatorState,
) {
    // Playback state is read before onToggle runs, so the indicator choice reflects the state at
    // the moment of the tap.
    if (isPlayingOrStalled()) {
        tasker.launch { indicatorState.showPlaying() }
    } else {
        tasker.launch { indicatorState.showPaused() }
    }
    onToggle()
}

private fun ((Boolean) -> Unit).invokeNegated(current: Boolean): () -> Unit = { invoke(!current) }

private fun ((Boolean) -> Unit).invokeFalse(): () -> Unit = { invoke(false) }

/**
 * The flag is captured when the lambda is built. The remember key on canOpenDanmakuSheet rebuilds
 * the lambda when the flag changes.
 */
private fun VideoSideSheetsController.openDanmakuSheetIf(enabled: Boolean): () -> Unit = {
    if (enabled) {
        navigateTo(VideoPreviewSheet.Danmaku)
    }
}

/**
 * Keeps the accumulated drag within ±dragThresholdPx, so a long drag cannot run past the trigger
 * point. With a threshold of 48, a value of 40 and a delta of 20 give 48, and a value of -40 and a
 * delta of -20 give -48.
 */
private fun MutableFloatState.accumulateDrag(dragThresholdPx: Float): (Float) -> Unit = { delta ->
    value = (value + delta).coerceIn(-dragThresholdPx, dragThresholdPx)
}

private fun handleDragEnd(
    dragThresholdDp: Float,
    model: EpisodeViewModel,
    callback: (Boolean) -> Unit,
    isFullscreen: Boolean,
    dragOffsetDp: State<androidx.compose.ui.unit.Dp>,
    episodeState: State<EpisodeState>,
    videoBoundsRef: MutableState<Rect>,
    aspectRatioState: State<PipAspectRatio>,
    dragOffset: MutableFloatState,
) {
    // A downward drag past the threshold enters PiP and an upward one toggles fullscreen. The
    // comparisons are strict, so an offset exactly at ±threshold does nothing.
    when {
        dragOffsetDp.value > dragThresholdDp.dp -> {
            model.invoke(
                EpisodeAction.EnterPip(
                    episodeState.value.isDanmakuOn,
                    videoBoundsRef.value,
                    aspectRatioState.value
                )
            )
        }
        dragOffsetDp.value < (-dragThresholdDp).dp -> {
            callback(!isFullscreen)
        }
    }
    // Runs on every branch, including when no action fires, so the next drag starts from zero.
    dragOffset.value = 0f // 释放后回中
}

@Composable
private fun BoxScope.centerOverlayLayer(
    playbackState: PlaybackState,
    controller: VideoSideSheetsController,
    isFullscreen: Boolean,
    overlayState: CenterOverlayState,
    mediampState: State<org.tallator.mediamp.PlaybackState>,
    model: EpisodeViewModel,
    episodeState: State<EpisodeState>,
    tips: Map<*, *>,
    tipController: PlayerTipController,
    onSkip: () -> Unit,
    onRestart: () -> Unit,
    onDismiss: () -> Unit,
    elapsedMillisState: State<Long>,
) {
    // The quality action is passed only when there are options to pick from; otherwise
    // onOpenQuality is null.
    val onOpenQuality = if (playbackState.menuQualityOptions().isNotEmpty()) {
        remember(controller) { { controller.openResolutionSheet() } }
    } else {
        null
    }
    val canSwitchSource = episodeState.value.canSwitchSource
    val elapsedMillis = elapsedMillisState.value
    // Source and episode actions are offered only outside fullscreen.
    val isNotFullscreen = !isFullscreen
    // The overlay is made invisible while the state is Paused rather than being removed from the
    // tree.
    val modifier = Modifier.fillMaxSize().visible(overlayState !is CenterOverlayState.Paused)
    // Keyed on the values it logs, so the trace records the overlay and playback state current at
    // the time of the click.
    val onRetryPlay = remember(overlayState, playbackState, mediampState, model) {
        {
            // The overlay, playback and player state are logged before PlayClicked is dispatched,
            // so a retry can be matched to what was on screen.
            PlayerRetryTraceLogger.i {
                "onRetry click overlay=${overlayState::class.simpleName} " +
                    "playback=${playbackState::class.simpleName} player=${mediampState.value}"
            }
            model.invoke(EpisodeAction.PlayClicked)
        }
    }
    val onSwitchSource = remember(episodeState, tips, model, tipController) {
        { switchSourceWithTip(tips, tipController, episodeState, model) }
    }
    val onSelectSource = remember(model) { { selectSource(model) } }
    val onNextEpisode = remember(model) { { playNextEpisode(model) } }
    val onPreviousEpisode = remember(model) { { playPreviousEpisode(model) } }
    val onReload = remember(model) { { reloadEpisode(model) } }
    val onFeedback = remember(model) { { openFeedback(model) } }
    PlayerCenterOverlay(
        overlayState,
        modifier,
        onRetryPlay,
        onSwitchSource,
        onSkip,
        onRestart,
        onSelectSource = onSelectSource,
        onNextEpisode = onNextEpisode,
        onPreviousEpisode = onPreviousEpisode,
        elapsedMillis = elapsedMillis,
        onReload = onReload,
        onDismiss = onDismiss,
        onFeedback = onFeedback,
        isFullscreen = isFullscreen,
        showDetails = false,
        showSourceActions = isNotFullscreen,
        showEpisodeActions = isNotFullscreen,
        canSwitchSource = canSwitchSource,
        onOpenQuality = onOpenQuality,
    )
}

private fun VideoSideSheetsController.openResolutionSheet() {
    navigateTo(VideoPreviewSheet.Resolution)
}
