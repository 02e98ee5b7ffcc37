package com.yy.myuko.shared.presentation.screen.episode.player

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

private fun onOpenInputRequested(
    openInput: () -> Unit,
) {
    openInput()
}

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
    // The currentThing flag is read as whether the menu is open; when it is false the controls are
    // always visible.
    val menuOpen = menuOpenOf(currentThing)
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

private fun onSpeedActionSent(
    model: EpisodeViewModel,
    it: EpisodeAction,
) = model.invoke(it)

/**
 * Flag changes passed here are discarded.
 */
private fun ignoreFlagChange(value: Boolean) {}

private fun episodeIndexOf(state: State<Int?>): Int? = state.value

/**
 * A null fast-skip state is a no-op, and the position is not used; only the long press is
 * cancelled.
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
    // Unknown media properties give a duration of 0, which is what dropsSeekCommit sees before any
    // metadata arrives.
    val duration = player.mediaProperties.value?.durationMillis ?: 0L
    // A dropped commit is settled at once so the progress bar does not stay waiting for a seek
    // that is never sent.
    if (dropsSeekCommit(state, duration, errorResumePending)) {
        commit.settle()
    } else {
        // The commit is settled only from onFinished, so the bar keeps the committed position
        // until the player reports back.
        model.invoke(EpisodeAction.SeekTo(commit.positionMillis, onFinished = { onSeekSettled(commit, it) }))
    }
}

/**
 * Settles whether the seek succeeded or failed; the flag is ignored, so a failed seek still
 * releases the commit.
 */
private fun onSeekSettled(
    commit: ProgressSeekCommit,
    succeeded: Boolean,
) = commit.settle()

// Swipe volume adjusts the music stream.
private fun createVolumeController(
    platform: Platform,
    context: Context,
    player: MediampPlayer,
): LevelController = getAudioManager(context).asLevelController(
    StreamType.MUSIC,
)

private fun levelControllerOf(state: State<LevelController>): LevelController = state.value

private fun rectOf(state: MutableState<Rect>): Rect = state.value

private fun setRect(
    state: MutableState<Rect>,
    rect: Rect,
) {
    state.value = rect
}

private fun pipAspectRatioFromRect(state: MutableState<Rect>): PipAspectRatio {
    return PipAspectRatio.fromRect(rectOf(state))
}

/**
 * PiP aspect changes passed here are discarded.
 */
private fun onPipAspectChanged(value: Boolean) {}

private fun pipRatioOf(state: State<PipAspectRatio>): PipAspectRatio = state.value

private fun pipRatioForScreen(
    state: State<EpisodeState>,
    ratioState: State<PipAspectRatio>,
): PipAspectRatio {
    val screenMode = episodeStateOf(state).screenMode
    // Wide fullscreen always uses the default PiP ratio; other modes use the stored ratio.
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
 * Returns the raw dp number with no density conversion, e.g. 16.dp gives 16f.
 */
private fun dpValueOf(state: State<Dp>): Float = state.value.value

private fun brightnessControllerOf(context: Context): LevelController =
    getBrightnessManager(context)?.asLevelController() ?: NoOpLevelController

private fun levelControllerFrom(state: State<LevelController>): LevelController = state.value

private fun mediampStateOf(
    state: State<org.tallator.mediamp.PlaybackState>,
): org.tallator.mediamp.PlaybackState = state.value

private fun noOpUnitSecond() = Unit

private fun flagValueSecond(state: State<Boolean>): Boolean = state.value

private fun flagValueThird(state: State<Boolean>): Boolean = state.value

private fun longValueOf(state: State<Long>): Long = state.value

private fun centerOverlayOf(state: MutableState<CenterOverlayState?>): CenterOverlayState? = state.value

private fun setCenterOverlay(
    state: MutableState<CenterOverlayState?>,
    overlay: CenterOverlayState?,
) {
    state.value = overlay
}

/**
 * Selecting a quality through this handler has no effect.
 */
private fun onQualitySelected(it: VideoQualityUi) {
}

private fun flagValueFourth(state: MutableState<Boolean>): Boolean = state.value

private fun setFlagFourth(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

private fun onTogglePause(
    controller: DanmakuInputPlaybackController,
    player: MediampPlayer,
    model: EpisodeViewModel,
) {
    // The danmaku input controller is notified before the pause toggle is sent.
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

private fun createEpisodeViewModel(extras: CreationExtras): EpisodeViewModel {
    // The creation extras are not read; every call builds a fresh view model with no arguments.
    return EpisodeViewModel()
}

@Composable
private fun playerTopBarSlot(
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
    val isPipSupported = episodeStateOf(state).isPipSupported

    val isCastAvailable = episodeStateOf(state).isCastAvailable

    // Only WideFull counts as fullscreen here; every other screen mode reports false.
    val isFullscreen = episodeStateOf(state).screenMode == ScreenMode.WideFull

    // The lambda reads the states only when tapped, so the danmaku flag, rect and ratio sent are
    // the ones current at that moment, not at composition.
    val openPip: () -> Unit =
        remember(model, state, pipRatioState) { { onEnterPip(model, state, rectState, pipRatioState) } }

    val openAspectRatio: () -> Unit = remember(controller) { { onAspectSheetRequested(controller) } }

    val openCast: () -> Unit = remember(model) { { onCastRequested(model) } }

    val openShare: () -> Unit = remember(model) { { onShareRequested(model) } }

    // The settings entry is only offered in wide fullscreen once a render mode is known.
    val openSettings: (() -> Unit)? =
        if (episodeStateOf(state).screenMode == ScreenMode.WideFull && renderModeOf(renderModeState) != null) {
            // Outside this branch openSettings is null, so PlayerTopBar receives no settings
            // handler; the lambda is remembered only while the branch is taken.
            remember(controller) { { onSettingsSheetRequested(controller) } }
        } else {
            null
        }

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

private fun onEnterPip(
    model: EpisodeViewModel,
    state: State<EpisodeState>,
    rectState: MutableState<Rect>,
    ratioState: State<PipAspectRatio>,
) {
    // All three values are read at call time from their states, so this action reflects the latest
    // layout rect and chosen ratio.
    model.invoke(
        EpisodeAction.EnterPip(
            isDanmakuOn = episodeStateOf(state).isDanmakuOn,
            rect = rectOf(rectState),
            ratio = pipRatioValue(ratioState),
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
