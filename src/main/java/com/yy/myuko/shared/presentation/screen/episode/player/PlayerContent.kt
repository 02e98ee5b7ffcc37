/*
 * Builds the episode player's layers: the video surface and cover, the gesture host, the center
 * overlay, tips, danmaku input, the top and bottom bars and the side sheets. It turns taps, drags
 * and panel choices into EpisodeAction values sent through EpisodeViewModel.invoke, or into
 * VideoSideSheetsController.navigateTo calls. Most inputs arrive as State holders and are read
 * when used, often inside callbacks, so a remembered lambda still sees current values. Callers
 * share a few mutable holders: the video's window bounds, a drag offset that gestures clamp and
 * handleDragEnd resets, and a flag that skipSheet holds true while it is shown.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.ui.unit.dp
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewmodel.CreationExtras
import com.yy.myuko.core.platform.Platform
import com.yy.myuko.core.system.features.StreamType
import com.yy.myuko.core.system.features.getAudioManager
import com.yy.myuko.core.system.features.getBrightnessManager
import com.yy.myuko.feature.videoplayer.VideoPreviewSheet
import com.yy.myuko.feature.videoplayer.player.RenderModeStore
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.gesture.LevelController
import com.yy.myuko.feature.videoplayer.ui.gesture.NoOpLevelController
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState
import com.yy.myuko.feature.videoplayer.ui.gesture.asLevelController
import com.yy.myuko.feature.videoplayer.ui.pip.PipAspectRatio
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressSeekCommit
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsController
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.dropsSeekCommit
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.model.playbackSpeedOptions
import org.tallator.mediamp.MediampPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import com.yy.myuko.core.ui.foundation.theme.OnDarkSurface
import com.yy.myuko.core.ui.foundation.util.toHexString
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.getVideoDetailData
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBar
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerPanelScrim
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipHost
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipMode
import com.yy.myuko.shared.presentation.screen.episode.component.playerTipTopOffset
import com.yy.myuko.shared.presentation.screen.episode.component.toDanmakuType
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideo
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.visible
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.testTag
import com.yy.myuko.core.system.LocalPlatform
import com.yy.myuko.core.system.util.MonoTasker
import com.yy.myuko.feature.videoplayer.data.isPlayingOrStalled
import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedControllerState
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState
import com.yy.myuko.feature.videoplayer.ui.gesture.LockedScreenGestureHost
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHost
import com.yy.myuko.feature.videoplayer.ui.gesture.SwipeSeekerState
import com.yy.myuko.feature.videoplayer.ui.gesture.mouseFamily
import com.yy.myuko.feature.videoplayer.ui.gesture.rememberSwipeSeekerState
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import com.yy.myuko.shared.presentation.screen.episode.canSwitchSource
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlay
import com.yy.myuko.shared.presentation.screen.episode.menuQualityOptions
import org.tallator.mediamp.features.AudioLevelController
import org.tallator.mediamp.metadata.MediaProperties
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureFamily
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressMarkerRange
import com.yy.myuko.shared.domain.playback.model.toAbsoluteMarkerRanges
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.PlayLocked
import com.yy.myuko.shared.presentation.res.icon.PlayUnlocked
import com.yy.myuko.shared.presentation.screen.episode.currentCatalog
import com.yy.myuko.shared.presentation.screen.episode.errorPanelTriedLines
import com.yy.myuko.shared.presentation.screen.episode.fullscreenQualityLabel
import com.yy.myuko.shared.presentation.screen.episode.selection
import com.yy.myuko.shared.presentation.screen.episode.showNextEpisode
import com.yy.myuko.shared.presentation.screen.episode.showPlaySource
import com.yy.myuko.shared.presentation.screen.episode.showResolution
import com.yy.myuko.shared.presentation.screen.episode.showSelectEpisode
import com.yy.myuko.shared.presentation.screen.episode.component.switchToNextLineFromErrorPanel
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import com.yy.myuko.feature.videoplayer.SideSheets
import com.yy.myuko.feature.videoplayer.VideoPreviewSheetDefaults
import com.yy.myuko.feature.videoplayer.data.MediaCacheProgressInfo
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSlider
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.presentation.screen.episode.getCurrentCatalog
import com.yy.myuko.shared.presentation.screen.episode.getSelection
import com.yy.myuko.shared.presentation.screen.episode.getActivePlayerCode
import com.yy.myuko.shared.presentation.screen.episode.player.panel.AspectRatioPanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LinePanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanel
import kotlinx.coroutines.flow.MutableStateFlow
import org.tallator.mediamp.features.AspectRatioMode
import org.tallator.mediamp.features.VideoAspectRatio
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.yy.myuko.feature.videoplayer.SettingsPage
import com.yy.myuko.feature.videoplayer.player.RenderMode
import com.yy.myuko.shared.presentation.screen.episode.component.rememberRenderModeSwitching
import com.yy.myuko.shared.presentation.screen.episode.model.SpeedUiModel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LandscapeMorePanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.ResolutionPanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SelectEpisodePanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SpeedPanel
import com.yy.myuko.shared.presentation.screen.episode.component.adGateCenterOverlayState

private val FullscreenBlockedWordsBackdropBlurRadius = 5.dp

/**
 * Logger tagged "PlayRetryTrace". The retry callback in centerOverlayLayer writes one info line
 * per click through it, recording the overlay class, the playback class and the player state at
 * that moment.
 */
private val PlayerRetryTraceLogger: Logger = logger("PlayRetryTrace")

private fun onOpenInputRequested(
    openInput: () -> Unit,
) {
    openInput()
}

/**
 * Each of the one-line accessors below reads or writes the value of a single state holder. When a
 * read happens during composition, it subscribes the calling composable to that state, so a later
 * change recomposes it.
 */
private fun readFlag(state: State<Boolean>): Boolean {
    return state.value
}

private fun mutableFlagOf(state: MutableState<Boolean>): Boolean = state.value

private fun setFlag(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

private fun menuOpenOf(state: State<Boolean>): Boolean = state.value

/** Controls stay visible while the menu is closed, a bar or slider is shown, or replies are open. */
private fun isControllerVisible(
    state: PlayerControllerState,
    currentThing: State<Boolean>,
    repliesOpen: State<Boolean>,
): Boolean {
    val menuOpen = menuOpenOf(currentThing)
    // Any one true term keeps the controls shown. For example, with the menu open, the bottom bar
    // and detached slider hidden and replies closed, the result is false; opening replies alone
    // turns it true.
    return !menuOpen ||
        state.visibility.bottomBar ||
        state.visibility.detachedSlider ||
        readFlag(repliesOpen)
}

private fun flagValueFirst(state: State<Boolean>): Boolean = state.value

private fun playbackSpeedOptionsFor() = playbackSpeedOptions

private fun speedSelectorOf(state: State<(Float) -> Unit>): (Float) -> Unit = state.value

private fun playbackSpeedOptionsSecond() = playbackSpeedOptions

private fun speedSelectorSecond(state: State<(Float) -> Unit>): (Float) -> Unit = state.value

/**
 * Forwards a speed-related action to the view model and returns whatever invoke returns.
 */
private fun onSpeedActionSent(
    model: EpisodeViewModel,
    it: EpisodeAction,
) = model.invoke(it)

private fun ignoreFlagChange(value: Boolean) {}

private fun episodeIndexOf(state: State<Int?>): Int? = state.value

/**
 * The safe call makes this a no-op when no fast-skip state is given; otherwise only the long press
 * is cancelled.
 */
private fun onRewindCancelled(state: PlayerFastSkipState?, position: Long) {
    state?.cancelLongPress()
}

/** Settles the seek right away when the commit is dropped, otherwise seeks and settles once done. */
private fun onProgressSeekFinished(
    state: PlaybackState,
    player: MediampPlayer,
    errorResumePending: Boolean,
    model: EpisodeViewModel,
    commit: ProgressSeekCommit,
) {
    // The duration falls back to 0 while media properties are still unknown, so dropsSeekCommit
    // judges the seek against a zero duration in that window.
    val duration = player.mediaProperties.value?.durationMillis ?: 0L
    // A dropped commit is settled at once, because no seek will run to report completion.
    if (dropsSeekCommit(state, duration, errorResumePending)) {
        commit.settle()
    } else {
        // Settling is deferred to onFinished, so the slider keeps the committed position until the
        // view model reports the seek done.
        model.invoke(EpisodeAction.SeekTo(commit.positionMillis, onFinished = { onSeekSettled(commit, it) }))
    }
}

/**
 * Settles whether the seek succeeded or not, so a failed seek still releases the slider.
 */
private fun onSeekSettled(
    commit: ProgressSeekCommit,
    succeeded: Boolean,
) = commit.settle()

// Swipe volume adjusts the music stream.
internal fun createVolumeController(
    platform: Platform,
    context: Context,
    player: MediampPlayer,
): LevelController = getAudioManager(context).asLevelController(
    StreamType.MUSIC,
)

private fun levelControllerOf(state: State<LevelController>): LevelController = state.value

private fun rectOf(state: MutableState<Rect>): Rect = state.value

/**
 * Replaces the stored window rect. Readers such as onEnterPip pick up the new value on their next
 * call, because they read the holder rather than a captured copy.
 */
private fun setRect(
    state: MutableState<Rect>,
    rect: Rect,
) {
    state.value = rect
}

/**
 * Derives the PiP ratio from whatever rect is stored at call time, using PipAspectRatio.fromRect.
 */
private fun pipAspectRatioFromRect(state: MutableState<Rect>): PipAspectRatio {
    return PipAspectRatio.fromRect(rectOf(state))
}

private fun onPipAspectChanged(value: Boolean) {}

private fun pipRatioOf(state: State<PipAspectRatio>): PipAspectRatio = state.value

/**
 * Chooses the PiP ratio by screen mode.
 */
private fun pipRatioForScreen(
    state: State<EpisodeState>,
    ratioState: State<PipAspectRatio>,
): PipAspectRatio {
    val screenMode = episodeStateOf(state).screenMode
    // In WideFull the default ratio is used regardless of the measured one; in every other mode
    // the supplied ratio state decides.
    return if (screenMode == ScreenMode.WideFull) PipAspectRatio.Default else pipRatioOf(ratioState)
}

private fun pipRatioValue(state: State<PipAspectRatio>): PipAspectRatio = state.value

private fun floatValueOf(state: MutableFloatState): Float = state.floatValue

private fun setFloatValue(
    state: MutableFloatState,
    value: Float,
) {
    state.floatValue = value
}

/**
 * Nullable flag, so null is a third value alongside true and false.
 */
private fun boxedFlagOf(state: MutableState<Boolean?>): Boolean? = state.value

private fun setBoxedFlag(
    state: MutableState<Boolean?>,
    value: Boolean?,
) {
    state.value = value
}

private fun noOpUnit() = Unit

private fun pipRatioState(state: MutableState<PipAspectRatio>): PipAspectRatio = state.value

private fun setPipRatioState(
    state: MutableState<PipAspectRatio>,
    ratio: PipAspectRatio,
) {
    state.value = ratio
}

/**
 * Drops the Dp unit and returns the raw number; for example, 12.dp gives 12f.
 */
private fun dpValueOf(state: State<Dp>): Float = state.value.value

/**
 * When getBrightnessManager yields null, NoOpLevelController is returned, so callers get a
 * LevelController in both cases.
 */
internal fun brightnessControllerOf(context: Context): LevelController =
    getBrightnessManager(context)?.asLevelController() ?: NoOpLevelController

private fun levelControllerFrom(state: State<LevelController>): LevelController = state.value

/**
 * Fully qualified because the episode package's own PlaybackState is imported under the same
 * simple name; this one is the mediamp player's state.
 */
private fun mediampStateOf(
    state: State<org.tallator.mediamp.PlaybackState>,
): org.tallator.mediamp.PlaybackState = state.value

private fun noOpUnitSecond() = Unit

private fun flagValueSecond(state: State<Boolean>): Boolean = state.value

private fun flagValueThird(state: State<Boolean>): Boolean = state.value

private fun longValueOf(state: State<Long>): Long = state.value

/**
 * Null means no center overlay is set.
 */
private fun centerOverlayOf(state: MutableState<CenterOverlayState?>): CenterOverlayState? = state.value

private fun setCenterOverlay(
    state: MutableState<CenterOverlayState?>,
    overlay: CenterOverlayState?,
) {
    state.value = overlay
}

private fun onQualitySelected(it: VideoQualityUi) {
}

private fun flagValueFourth(state: MutableState<Boolean>): Boolean = state.value

private fun setFlagFourth(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

/**
 * The danmaku input controller is told about the user toggle before togglePauseByUser runs, and
 * any action that call produces goes to the view model through onPauseToggleSent.
 */
internal fun onTogglePause(
    controller: DanmakuInputPlaybackController,
    player: MediampPlayer,
    model: EpisodeViewModel,
) {
    controller.onPlaybackToggledByUser()
    togglePauseByUser(
        player = player,
        sendAction = { onPauseToggleSent(model, it) },
    )
}

private fun onPauseToggleSent(
    model: EpisodeViewModel,
    it: EpisodeAction,
) = model.invoke(it)

private fun renderModeOf(state: State<RenderModeStore.State?>): RenderModeStore.State? = state.value

/**
 * Builds an EpisodeViewModel through its no-argument constructor.
 */
private fun createEpisodeViewModel(extras: CreationExtras): EpisodeViewModel {
    return EpisodeViewModel()
}

/**
 * Derives the top bar's flags and callbacks from the episode state and hands them to PlayerTopBar.
 */
@Composable
internal fun playerTopBarSlot(
    title: String,
    onBack: () -> Unit,
    model: EpisodeViewModel,
    state: State<EpisodeState>,
    pipRatioState: State<PipAspectRatio>,
    controller: VideoSideSheetsController,
    rectState: MutableState<Rect>,
    renderModeState: State<RenderModeStore.State?>,
    scope: RowScope,
) {
    // Each flag is read from the episode state during composition, so the bar recomposes when that
    // state changes.
    val isPipSupported = episodeStateOf(state).isPipSupported

    val isCastAvailable = episodeStateOf(state).isCastAvailable

    val isFullscreen = episodeStateOf(state).screenMode == ScreenMode.WideFull

    // The lambda reads the rect and the ratio only when invoked. Even though it is remembered
    // across recompositions, the PiP request therefore carries the bounds and ratio current at
    // click time.
    val openPip: () -> Unit =
        remember(model, state, pipRatioState) { { onEnterPip(model, state, rectState, pipRatioState) } }

    val openAspectRatio: () -> Unit = remember(controller) { { onAspectSheetRequested(controller) } }

    val openCast: () -> Unit = remember(model) { { onCastRequested(model) } }

    val openShare: () -> Unit = remember(model) { { onShareRequested(model) } }

    // The settings entry is only offered in wide fullscreen once a render mode is known.
    val openSettings: (() -> Unit)? =
        if (episodeStateOf(state).screenMode == ScreenMode.WideFull && renderModeOf(renderModeState) != null) {
            // Calling remember inside the branch is allowed in Compose; the remembered lambda is
            // dropped whenever the condition turns false and is rebuilt when it turns true again.
            remember(controller) { { onSettingsSheetRequested(controller) } }
        } else {
            null
        }

    // Arguments are positional, so their order has to match PlayerTopBar's parameter list.
    PlayerTopBar(
        title,
        isPipSupported,
        isCastAvailable,
        isFullscreen,
        onBack,
        openPip,
        openAspectRatio,
        openCast,
        openShare,
        openSettings,
    )
}

/**
 * Produces the same EnterPip action that a drag past the threshold sends in handleDragEnd. The
 * danmaku flag, window rect and ratio are all read when the action is built.
 */
private fun onEnterPip(
    model: EpisodeViewModel,
    state: State<EpisodeState>,
    rectState: MutableState<Rect>,
    ratioState: State<PipAspectRatio>,
) {
    model.invoke(
        EpisodeAction.EnterPip(
            danmakuEnabled = episodeStateOf(state).isDanmakuOn,
            sourceRect = rectOf(rectState),
            aspectRatio = pipRatioValue(ratioState),
        ),
    )
}

private fun onAspectSheetRequested(controller: VideoSideSheetsController) {
    controller.navigateTo(VideoPreviewSheet.AspectRatio)
}

private fun onCastRequested(model: EpisodeViewModel) = model.invoke(EpisodeAction.Cast)

private fun onShareRequested(model: EpisodeViewModel) = model.invoke(EpisodeAction.Share)

private fun onSettingsSheetRequested(controller: VideoSideSheetsController) {
    controller.navigateTo(VideoPreviewSheet.Settings)
}

/**
 * The size-matching modifiers rely on BoxScope, so this has to be placed inside a Box.
 */
@Composable
internal fun BoxScope.PlayerSurfaceHost(
    isPreview: Boolean,
    player: MediampPlayer,
    videoModifier: Modifier,
    backgroundCoverShown: Boolean,
    videoBounds: MutableState<Rect>,
    state: State<EpisodeState>,
) {
    // In preview only a centered label is drawn. Otherwise the video surface writes its window
    // bounds into videoBounds on every layout pass, and onEnterPip and handleDragEnd later pass
    // that rect as the PiP source bounds.
    if (isPreview) {
        // Preview mode: show placeholder
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "Preview Mode",
                modifier = Modifier.align(Alignment.Center),
            )
        }
    } else {
        // Real player surface
        EpisodeVideo(
            player,
            Modifier
                .matchParentSize()
                .onGloballyPositioned { coordinates ->
                    videoBounds.value = coordinates.boundsInWindow()
                },
            videoModifier = videoModifier,
        )

        // Cover image drawn over the video surface
        if (backgroundCoverShown) {
            // The black box is drawn after the video, so it covers the surface completely whenever
            // the cover is requested, even if no image loads.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black),
                contentAlignment = Alignment.TopStart,
            ) {
                // Reading state.value here ties the cover to the current episode state.
                val coverUrl = state.value.getVideoDetailData()?.coverUrl
                // A null or blank URL leaves only the black backdrop.
                if (!coverUrl.isNullOrBlank()) {
                    // ContentScale.Fit keeps the whole cover visible, letterboxed on black.
                    AsyncImage(
                        url = coverUrl,
                        contentDescription = "剧集封面",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
    }
}

@Composable
internal fun PlayerPanelScrimLayer(centerState: CenterOverlayState) {
    PlayerPanelScrim(centerState)
}

/**
 * The tip offset depends on the layout: fullscreen uses the landscape mode, anything else uses the
 * embedded mode, and both add the given top inset.
 */
@Composable
internal fun PlayerTipLayer(
    tipController: PlayerTipController,
    isFullscreen: Boolean,
    isPreview: Boolean,
    topInset: Dp,
) {
    // In preview the host receives visible = false instead of being removed from composition.
    PlayerTipHost(
        tipController,
        playerTipTopOffset(
            if (isFullscreen) PlayerTipMode.LandscapeFull else PlayerTipMode.Embedded,
            topInset,
        ),
        visible = !isPreview,
    )
}

private fun closeDanmakuInput(controller: DanmakuInputPlaybackController) {
    controller.onInputClosed()
}

/**
 * Each input event becomes an EpisodeAction, while focus and dismiss events go to the playback
 * controller instead of the view model.
 */
@Composable
internal fun DanmakuInputOverlay(
    controller: DanmakuInputPlaybackController,
    viewModel: EpisodeViewModel,
    state: State<EpisodeState>,
) {
    // Wrapping the bar in OnDarkSurface gives it the on-dark styling.
    OnDarkSurface {
        // The draft text, its reset version and the sending flag all come from EpisodeState, and
        // every edit goes back as UpdateDanmakuDraft, so the state holds the draft. On send, the
        // position becomes a danmaku type and the color a hex string.
        DanmakuInputBar(
            onSend = { content, config ->
                viewModel.invoke(
                    EpisodeAction.SendDanmaku(
                        content,
                        config.position.toDanmakuType(),
                        config.color.toHexString(),
                    )
                )
            },
            sendConfig = DanmakuSendConfig(
                color = state.value.danmaku.sendColor,
            ),
            onSendColorChange = { config ->
                viewModel.invoke(EpisodeAction.UpdateDanmakuSendColor(config.color))
            },
            externalText = state.value.danmaku.inputDraft.text,
            externalTextVersion = state.value.danmaku.inputDraft.resetVersion,
            isSending = state.value.danmaku.inputDraft.isSending,
            onDraftChange = { viewModel.invoke(EpisodeAction.UpdateDanmakuDraft(it)) },
            onFocused = controller::onInputFocused,
            onFocusLost = controller::onInputFocusLost,
            onDismiss = controller::onInputDismissed,
        )
    }
}

/**
 * The caller's modifier is applied after fillMaxSize, so it can add behaviour but starts from a
 * full-size box.
 */
@Composable
private fun renderOverlayContainer(
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

/**
 * Chooses between the locked gesture host and the full gesture host. The width from the enclosing
 * constraints sizes the swipe seeker.
 */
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
    // constraints.maxWidth is in pixels, and that value is passed as the seeker's screen width.
    val maxWidth = constraints.maxWidth
    // Remembered per player so the seeker receives a stable seek function until the player
    // changes.
    val seekPlayer = remember(player) { player.seekBySeconds() }

    val swipeSeekerState = rememberSwipeSeekerState(
        screenWidth = maxWidth,
        seek = seekPlayer
    )
    val mediaPropertiesState = player.mediaProperties.collectAsState()
    // derivedStateOf means only a flip of the true/false result recomposes readers, not every
    // change to the media properties.
    val hasDurationState = remember { derivedStateOf { mediaPropertiesState.hasKnownDuration() } }
    val scope = rememberCoroutineScope()
    // One MonoTasker per coroutine scope. The tap handler launches its indicator animations
    // through it.
    val tasker = remember(scope) { MonoTasker(scope) }
    // The locked host is used only in Normal mode; in any other mode the regular host is shown
    // even while the controller is locked.
    val isLockedNormal = controllerState.isLocked && mode == PlayerInteractionMode.Normal

    // Fast skip by long press is handed to the locked host only when the platform's mouse family
    // enables it; otherwise null is passed.
    val longPressForFastSkip = LocalPlatform.current.mouseFamily.longPressForFastSkip
    if (isLockedNormal) {
        // Remembered per controller state, so the locked host keeps the same callback object
        // across recompositions.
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
 * Converts a seek in seconds to milliseconds; for example, a delta of -10 calls skip(-10000).
 */
private fun MediampPlayer.seekBySeconds(): (Int) -> Unit = { delta ->
    skip(delta * 1000L)
}

private fun State<MediaProperties?>.readMediaProperties(): MediaProperties? = value

/**
 * Both a missing properties object and a zero duration count as unknown, and in either case
 * gestures are turned off by gestureHostContent.
 */
private fun State<MediaProperties?>.hasKnownDuration(): Boolean {
    val mediaProperties = readMediaProperties()
    return mediaProperties != null && mediaProperties.durationMillis != 0L
}

private fun State<Boolean>.readBooleanFlag(): Boolean = value

/**
 * Builds every callback for PlayerGestureHost from the current states.
 */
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
    // Gestures need both a known duration and seeking to be allowed. For example, a live duration
    // of 0 makes this false even when seeking is allowed.
    val effectiveGesturesEnabled = hasDurationState.readBooleanFlag() && !isSeekDisabled
    val brightnessController = brightnessControllerState.value
    // The player's audio level feature is looked up by its key and passed on alongside the system
    // volume controller.
    val audioLevelController = player.features[AudioLevelController]
    val volumeController = volumeControllerState.value
    val isVideoMode = mode == PlayerInteractionMode.Normal
    val screenMode = episodeState.value.screenMode
    val isManualFullscreenMode = isManualFullscreen.value
    // Auto-hide follows the rules in playerAutoHideController, using the screen mode and the
    // manual-fullscreen flag read here.
    val autoHideController =
        playerAutoHideController(screenMode, isManualFullscreenMode)
    // Rebuilt only when the player, tasker, indicator state or toggle callback changes.
    val onClick = remember(player, tasker, gestureIndicatorState, onTogglePlayback) {
        { player.togglePlaybackOnTap(tasker, onTogglePlayback, gestureIndicatorState) }
    }
    // The 2x click hands callback the negation of isFullscreen, the same value a drag past the
    // negative threshold sends. Keying on isFullscreen rebuilds the lambda so it never negates an
    // old value.
    val onSpeed2xClick = remember(callback, isFullscreen) { callback.invokeNegated(isFullscreen) }
    // The 3x click sends false to callback, whatever the current fullscreen state is.
    val onSpeed3xClick = remember(callback) { callback.invokeFalse() }
    // The enable flag is captured in the lambda, so the remember key on it rebuilds the lambda
    // when the flag changes.
    val onDanmakuSwipeUp = remember(canOpenDanmakuSheet, controller) {
        controller.openDanmakuSheetIf(canOpenDanmakuSheet)
    }
    // Rebuilt when the pixel threshold changes, so clamping uses the current bound.
    val dragAccumulator = remember(dragThresholdPx) { dragOffset.accumulateDrag(dragThresholdPx) }
    // The lambda reads the offset, the bounds and the ratio states only when the drag ends, so it
    // acts on their values at release.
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

/**
 * Picks the indicator from the state before onToggle runs: playing or stalled shows the playing
 * indicator, any other state shows the paused one. The animation is launched through the tasker,
 * then the toggle follows immediately.
 */
private fun MediampPlayer.togglePlaybackOnTap(
    tasker: MonoTasker,
    onToggle: () -> Unit,
    indicatorState: GestureIndicatorState,
) {
    if (isPlayingOrStalled()) {
        tasker.launch { indicatorState.showPlaying() }
    } else {
        tasker.launch { indicatorState.showPaused() }
    }
    onToggle()
}

/**
 * Wraps the callback so it is invoked with the opposite of the captured value.
 */
private fun ((Boolean) -> Unit).invokeNegated(current: Boolean): () -> Unit = { invoke(!current) }

private fun ((Boolean) -> Unit).invokeFalse(): () -> Unit = { invoke(false) }

/**
 * The flag is checked each time the lambda runs, but it is the value captured when the lambda was
 * built.
 */
private fun VideoSideSheetsController.openDanmakuSheetIf(enabled: Boolean): () -> Unit = {
    if (enabled) {
        navigateTo(VideoPreviewSheet.Danmaku)
    }
}

/**
 * Adds each delta and clamps to plus or minus the threshold. With a threshold of 100, a value of
 * 80 plus a delta of 50 gives 100, and 80 minus 250 gives -100.
 */
private fun MutableFloatState.accumulateDrag(dragThresholdPx: Float): (Float) -> Unit = { delta ->
    value = (value + delta).coerceIn(-dragThresholdPx, dragThresholdPx)
}

/**
 * Decides what a finished vertical drag does, then clears the accumulated offset.
 */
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
    // The comparisons are strict. With a threshold of 60, an offset of 75 dp enters PiP, -70 dp
    // flips fullscreen, and 30 dp or exactly 60 dp does neither.
    when {
        // A positive offset past the threshold sends the same EnterPip request as the top bar
        // button, using the live window bounds.
        dragOffsetDp.value > dragThresholdDp.dp -> {
            model.invoke(
                EpisodeAction.EnterPip(
                    episodeState.value.isDanmakuOn,
                    videoBoundsRef.value,
                    aspectRatioState.value
                )
            )
        }
        // A negative offset past the threshold passes the opposite of the current fullscreen flag
        // to callback.
        dragOffsetDp.value < (-dragThresholdDp).dp -> {
            callback(!isFullscreen)
        }
    }
    // The reset runs after every outcome, including no action.
    dragOffset.value = 0f // 释放后回中
}

/**
 * Wires the center overlay's buttons to view model actions and sheet navigation.
 */
@Composable
internal fun BoxScope.centerOverlayLayer(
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
    // The quality entry gets a callback only when menu quality options exist; otherwise null is
    // passed.
    val onOpenQuality = if (playbackState.menuQualityOptions().isNotEmpty()) {
        remember(controller) { { controller.openResolutionSheet() } }
    } else {
        null
    }
    val canSwitchSource = episodeState.value.canSwitchSource
    val elapsedMillis = elapsedMillisState.value
    val isNotFullscreen = !isFullscreen
    // Only a Paused overlay state makes the layer invisible; every other state is shown.
    val modifier = Modifier.fillMaxSize().visible(overlayState !is CenterOverlayState.Paused)
    // The log line is written before PlayClicked is dispatched, so the trace records the state
    // that the click saw.
    val onRetryPlay = remember(overlayState, playbackState, mediampState, model) {
        {
            PlayerRetryTraceLogger.i {
                "onRetry click overlay=${overlayState::class.simpleName} " +
                    "playback=${playbackState::class.simpleName} player=${mediampState.value}"
            }
            model.invoke(EpisodeAction.PlayClicked)
        }
    }
    // The tip map and the episode state are keys, so a change to either rebuilds the switch-source
    // callback.
    val onSwitchSource = remember(episodeState, tips, model, tipController) {
        { switchSourceWithTip(tips, tipController, episodeState, model) }
    }
    val onSelectSource = remember(model) { { selectSource(model) } }
    val onNextEpisode = remember(model) { { playNextEpisode(model) } }
    val onPreviousEpisode = remember(model) { { playPreviousEpisode(model) } }
    val onReload = remember(model) { { reloadEpisode(model) } }
    val onFeedback = remember(model) { { openFeedback(model) } }
    // Details are hidden here, and the source and episode actions are offered only outside
    // fullscreen.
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

/**
 * Switches the error panel to the next untried line of the current catalog.
 */
internal fun switchToNextLine(
    lineTips: Map<String, String>,
    controller: PlayerTipController,
    state: State<EpisodeState>,
    model: EpisodeViewModel,
) {
    // The current player code is null when there is no selection. The already-tried lines come
    // from the same state, so lines tried earlier in the current error panel are skipped.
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
 * Sends the chosen player code together with the tip text that goes with it.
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
    if (showPlatformContent) {
        val platform: Platform = LocalPlatform.current
    }
}

/**
 * Lays out the lock controls in a row: an unlock button at the start, a spacer, and a lock toggle
 * at the end.
 */
@Composable
private fun RowScope.PlayerLockControls(controllerState: PlayerControllerState) {
    val visibility = controllerState.visibility
    // Unlock button is only offered while the gesture lock is visible and the player is locked
    AnimatedVisibility(visibility.gestureLock && controllerState.isLocked) {
        // This button only unlocks; it never locks.
        IconButton(onClick = { controllerState.isLocked = false }) {
            Icon(AppIcons.PlayLocked, contentDescription = null, tint = Color.Unspecified)
        }
    }
    // The weighted spacer pushes the toggle to the end of the row whether or not the unlock button
    // is shown.
    Spacer(Modifier.weight(1f))
    AnimatedVisibility(visibility.gestureLock) {
        // Flips the lock both ways, and the icon below follows the new value on the next
        // recomposition.
        IconButton(onClick = { controllerState.isLocked = !controllerState.isLocked }) {
            // Color.Unspecified leaves the icon's own colors untinted.
            Icon(
                if (controllerState.isLocked) AppIcons.PlayLocked else AppIcons.PlayUnlocked,
                "\u9501\u5b9a",
                tint = Color.Unspecified,
            )
        }
    }
}

/**
 * Derives the bottom bar's flags, markers and callbacks from the episode state and forwards them
 * positionally.
 */
@Composable
internal fun BoxScope.PlayerBottomBarSlot(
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
    // The level controller is read here and passed straight to the bottom bar.
    val levelController = levelControllerState.value
    val danmakuOn = episodeStateHolder.value.isDanmakuOn
    val showNextEpisode = episodeStateHolder.value.showNextEpisode
    val showPlaySource = episodeStateHolder.value.showPlaySource
    val showSelectEpisode = episodeStateHolder.value.showSelectEpisode
    val showResolution = episodeStateHolder.value.showResolution
    // The quality label comes from the playback state rather than from the episode state.
    val fullscreenQualityLabel = playbackState.fullscreenQualityLabel
    // Skip markers of the active episode, converted to absolute positions on the progress bar
    val markerRanges = (episodeStateHolder.value as? EpisodeState.Active)
        ?.skip
        ?.configuration
        ?.toAbsoluteMarkerRanges(progressSliderState.totalDurationMillis)
        ?.map { range -> ProgressMarkerRange(range.first, range.last) }
        ?: emptyList()

    // Markers exist only for an Active episode with a skip configuration; each range's first and
    // last become one ProgressMarkerRange, and any other state gives an empty list. Arguments are
    // positional, so their order must match PlayerBottomBar's parameters.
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
            // The danmaku sheet, the danmaku toggle and the danmaku input all do nothing while
            // danmaku is disabled. The other bar actions run unconditionally.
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
            // Toggling sends an action instead of changing local state, so the on/off value comes
            // back through isDanmakuOn.
            if (danmakuEnabled) {
                model.invoke(EpisodeAction.ToggleDanmaku)
            }
        },
        {
            // The input opener receives the playback controller so it can coordinate playback with
            // the input bar.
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

/**
 * 为 true 时，把弹幕输入控制器的方法引用交给回调。
 */
private fun sendDanmakuIfEnabled(send: Boolean, onAction: (() -> Unit) -> Unit, danmakuController: DanmakuInputPlaybackController) {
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
internal fun skipProgressSlider(
    progressState: PlayerProgressSliderState,
    onSeek: (Long, Boolean, Boolean) -> Unit,
    state: State<EpisodeState>,
) {
    // Cache progress is always empty, so no buffered range is drawn. Markers follow the same rule
    // as the bottom bar: an Active episode with skip data gets markers, and anything else gets an
    // empty list through orEmpty.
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
internal fun sideSheets(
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
    // Each slot lambda runs in the sheet's scope, and that scope is passed as this to the panels
    // that need goBack. Values such as the current speed are read inside their own slot.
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
    // Without a VideoAspectRatio, a remembered flow starting at FIT supplies the mode, so the
    // panel still has a current value.
    val modeFlow = aspectRatioState?.mode ?: remember { MutableStateFlow(AspectRatioMode.FIT) }
    val mode by modeFlow.collectAsState()
    // A selection only sends SetAspectRatioMode; the highlighted mode changes when the collected
    // flow emits.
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
    // Keyed on Unit, so the effect runs once per entry: the flag is true from the moment the sheet
    // enters composition until it leaves.
    DisposableEffect(Unit) {
        isProgressSliderDragging.value = true
        onDispose {
            isProgressSliderDragging.value = false
        }
    }
    // Back closes the whole side sheet here rather than going back one level. Outside an Active
    // episode the panel gets the default configuration, a loaded flag of false and revision 0.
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
    // Nothing is drawn when the state has no current catalog.
    if (episodeStateOf(state).getCurrentCatalog() == null) {
        return
    }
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

// This excerpt holds the composable side-sheet bodies of the episode player and their callbacks.
@Composable
internal fun SpeedSideSheetContent(
    speedController: PlaybackSpeedControllerState,
    speedCallback: State<((Float) -> Unit)?>,
    model: EpisodeViewModel,
    fastSkipLock: PlayerFastSkipLockState,
    sideSheets: VideoSideSheetScope,
) {
    // Labels append X to the speed value; for example, 1.5 becomes "1.5X".
    SpeedPanel(
        onBack = { sideSheets.goBack() },
        speedList = speedController.speedList.map { SpeedUiModel("${it}X", it) },
        speedSwitchIndex = speedController.currentIndex,
        onSpeedChanged = { speed ->
            playerSpeedChangeCallback(
                source = PlayerSpeedChangeSource.SpeedPanel,
                onSpeedChange = speedCallback.value,
                dispatch = { model(it) },
            )?.invoke(speed) ?: speedController.setSpeed(speed)
            fastSkipLock.clear()
        },
    )
}

@Composable
internal fun EpisodeSideSheetContent(
    episodeState: State<EpisodeState>,
    model: EpisodeViewModel,
    sideSheets: VideoSideSheetScope,
) {
    // Either missing value ends the composable early, leaving the sheet empty.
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
internal fun QualitySideSheetContent(
    playbackState: PlaybackState,
    onQualitySelected: (Any?) -> Unit,
    sideSheets: VideoSideSheetScope,
) {
    // The index is remembered per playback state, so it resets to 0 whenever that state changes,
    // and the branches below overwrite it during composition.
    var resolutionSwitchIndex by remember(playbackState) { mutableStateOf(0) }
    val qualityOptions = when (playbackState) {
        is PlaybackState.Playing -> {
            resolutionSwitchIndex = playbackState.selectedQualityIndex
            playbackState.qualityOptions
        }
        is PlaybackState.Error.Source -> {
            // A negative index from a source error is clamped to 0; for example, -1 selects the
            // first option. States other than Playing and Error.Source get no options.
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
internal fun MoreSideSheetContent(
    renderModeState: State<RenderModeStore.State?>,
    sideSheets: VideoSideSheetScope,
) {
    // True only when the effective mode is DIRECT; a null render state gives false.
    val renderMode = renderModeState.value?.effective == RenderMode.DIRECT
    // rememberRenderModeSwitching is composed only while a render state exists.
    val renderModeOverride = renderModeState.value?.let { rememberRenderModeSwitching(it) }
    // With a render state, the landscape panel is shown; without one, the generic settings page is
    // shown.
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
internal fun DanmakuSideSheetContent(
    model: EpisodeViewModel,
    player: MediampPlayer,
    episodeState: State<EpisodeState>,
    blockedWordsFlag: MutableState<Boolean>,
    sideSheets: VideoSideSheetScope,
) {
    // Every setting is read from danmaku state and every change goes back as an action; the
    // blocked-word submit and add callbacks pass their EpisodeAction straight to invoke.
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

// An ad gate overlay takes precedence over the preparing, buffering and waiting states.
fun landscapePlayerWaitingOverlay(
    playback: PlaybackState,
    isBuffering: Boolean,
    isRebuffering: Boolean,
    isAwaitingPlayback: Boolean,
    hasRenderedFrame: Boolean,
): CenterOverlayState? {
    // Checks run in a fixed order and the first match wins, so a later condition never hides an
    // earlier one.
    val adGateState = adGateCenterOverlayState(playback)
    if (adGateState != null) {
        return adGateState
    }
    if (playback is PlaybackState.Preparing) {
        // The preparing state's stuck level is carried into the loading overlay.
        return CenterOverlayState.Loading(playback.stuckLevel)
    }
    if (isBuffering) {
        return CenterOverlayState.Buffering
    }
    // Rebuffering shows the same overlay as initial buffering.
    if (isRebuffering) {
        return CenterOverlayState.Buffering
    }
    // Waiting counts only until a frame has rendered. For example, awaiting playback with no frame
    // gives Loading, and once a frame renders the result is null.
    if (isAwaitingPlayback && !hasRenderedFrame) {
        return CenterOverlayState.Loading()
    }
    return null
}

/**
 * Auto-hide is off in NarrowFull and whenever it is suppressed. For example, WideFull with no
 * suppression gives true.
 */
fun playerAutoHideController(screenMode: ScreenMode, autoHideSuppressed: Boolean): Boolean {
    return screenMode != ScreenMode.NarrowFull && !autoHideSuppressed
}

/**
 * && binds tighter than ||, so a visible modal layer blurs on its own, while an overlay blurs only
 * when blur is allowed. For example, no modal, an overlay shown and blur not allowed gives false.
 */
fun isPlayerContentBackdropBlurred(
    isModalLayerVisible: Boolean,
    isOverlayShown: Boolean,
    isBlurAllowed: Boolean,
): Boolean {
    return isModalLayerVisible || isOverlayShown && isBlurAllowed
}

/**
 * Either a side sheet or a dialog is enough to count the modal layer as visible.
 */
fun isPlayerContentModalLayerVisible(isSideSheetVisible: Boolean, isDialogVisible: Boolean): Boolean {
    return isSideSheetVisible || isDialogVisible
}
