package com.yy.myuko.shared.presentation.screen.episode

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import com.yy.myuko.core.system.window.PlatformWindow
import com.yy.myuko.core.ui.navigation.NavigationStartMarks
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.cast.CastSessionSnapshot
import com.yy.myuko.shared.presentation.component.exchange.ExchangeAction
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel
import com.yy.myuko.shared.presentation.navigation.EpisodeRouter
import com.yy.myuko.shared.presentation.navigation.episodePerfLogger
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.danmaku.DanmakuInputOpenCoordinator
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewViewModel
import kotlin.time.TimeMark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState

// Default no-op callbacks.
private fun noOpAction() {}

private fun noOpStringEvent(value: String) {}

private fun noOpPlayerEvent(itemId: Long, code: String) {}

private fun noOpCastEvent(sessionId: String, videoUrl: String, autoAssociate: Boolean) {}

private fun noOpFilmItemClick(
    feedbackSource: String?,
    videoId: String?,
    episodeNum: Int?,
    episodeName: String?,
    playerCode: String?
) {}

private fun noOpSecondaryAction() {}

private fun noOpStringPairEvent(first: String, second: String) {}

private fun isRouteLoaded(model: EpisodeViewModel, id: String): Boolean {
    return isEpisodeRouteLoaded(model.state.value, id, model.dispatchedRouteLoadVideoId)
}

private fun dispatchRouteLoad(
    model: EpisodeViewModel,
    episodeNum: Int?,
    playerCode: String?,
    episodeId: String?,
    positionMs: Long?,
    source: String?,
    id: String
) {
    // The id is recorded before Load is invoked, so isRouteLoaded compares against this id from
    // the moment Load starts running.
    model.dispatchedRouteLoadVideoId = id
    episodePerfLogger.i {
        val mark: TimeMark? = NavigationStartMarks.recentMark(EpisodeRouter::class)
        "event=load_dispatch videoId=" + id + " sinceNavMs=" +
            (mark?.elapsedNow()?.inWholeMilliseconds ?: -1L)
    }
    model.invoke(EpisodeAction.Load(id, episodeNum, playerCode, episodeId, positionMs, source))
}

internal fun episodeStateOf(state: State<EpisodeState>): EpisodeState = state.value

private fun selectSeason(model: EpisodeViewModel, id: String) {
    model.invoke(EpisodeAction.SelectSeason(id))
}

private fun loginStateOf(state: State<LoginState>): LoginState = state.value

internal fun playerOf(state: State<MediampPlayer?>): MediampPlayer? = state.value

private fun optionalIntOf(state: State<Int?>): Int? = state.value

private fun castSessionOf(state: State<CastSessionSnapshot?>): CastSessionSnapshot? = state.value

private fun sessionFlagOf(state: State<Boolean>): Boolean = state.value

private fun sessionTextOf(state: State<String?>): String? = state.value

private fun secondaryFlagOf(state: State<Boolean>): Boolean = state.value

private fun CreationExtras.createCommentViewModel(): CommentViewModel = CommentViewModel()

private fun commentStateOf(state: State<CommentState>): CommentState = state.value

private fun CreationExtras.createExchangeViewModel(): ExchangeViewModel = ExchangeViewModel()

private fun exchangeStateOf(state: State<ExchangeState>): ExchangeState = state.value

private fun CreationExtras.createReviewViewModel(): ReviewViewModel = ReviewViewModel()

private fun reviewStateOf(state: State<ReviewState>): ReviewState = state.value

private fun isFullScreenMode(model: EpisodeViewModel): Boolean = model.state.value.screenMode.isFull

private fun newFlagState(): MutableState<Boolean> = mutableStateOf(false)

private fun flagValue(state: MutableState<Boolean>): Boolean = state.value

internal fun setFlagValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun newNullableStringState(): MutableState<String?> = mutableStateOf(null)

private fun nullableStringValue(state: MutableState<String?>): String? = state.value

internal fun setNullableStringValue(state: MutableState<String?>, value: String?) {
    state.value = value
}

private fun newSheetVisibleState(): MutableState<Boolean> = mutableStateOf(false)

private fun sheetVisibleValue(state: MutableState<Boolean>): Boolean = state.value

internal fun setSheetVisibleValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun newTextState(): MutableState<String> = mutableStateOf("")

private fun textStateValue(state: MutableState<String>): String = state.value

internal fun setTextStateValue(state: MutableState<String>, value: String) {
    state.value = value
}

private fun newWasScreenActiveState(): MutableState<Boolean> = mutableStateOf(false)

private fun wasScreenActive(state: MutableState<Boolean>): Boolean = state.value

private fun setWasScreenActive(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun requestOpenDanmakuInput(
    coordinator: DanmakuInputOpenCoordinator,
    model: EpisodeViewModel,
    openInput: () -> Unit
) {
    // The token ties this open request to the registered callback. The view model gets only the
    // token, never the callback itself.
    val token: DanmakuInputRequestToken = coordinator.register(openInput)
    model.invoke(EpisodeAction.RequestOpenDanmakuInput(token))
}

private fun navigateOutsideEpisode(
    scope: CoroutineScope,
    context: Context,
    window: PlatformWindow,
    navigate: () -> Unit
) {
    // navigate runs inside scope's coroutine, so it does not run if scope is cancelled before the
    // coroutine starts.
    scope.launch {
        navigate()
    }
}

private fun requestCast(
    guard: (() -> Unit) -> Unit,
    onCast: (String, String, Boolean) -> Unit,
    sessionId: String,
    videoUrl: String,
    autoAssociate: Boolean
) {
    guard { onCast(sessionId, videoUrl, autoAssociate) }
}

// Removed or still-preparing content only shows a toast instead of running the action.
private fun requestPlayerAction(
    toaster: FullscreenCenteredToaster,
    guard: (() -> Unit) -> Unit,
    state: State<EpisodeState>,
    onPlayerAction: (Long, String) -> Unit,
    itemId: Long,
    code: String
) {
    // A removed detail is checked first, so if it is also preparing only the removed toast shows.
    // The guard runs only when neither flag is set.
    if (episodeStateOf(state).isDetailRemoved) {
        toaster.show("\u8d44\u6e90\u5df2\u4e0b\u67b6")
    } else if (episodeStateOf(state).isContentPreparing) {
        toaster.show("\u5185\u5bb9\u51c6\u5907\u4e2d")
    } else {
        guard { onPlayerAction(itemId, code) }
    }
}

private fun runGuarded(guard: (() -> Unit) -> Unit, action: () -> Unit) {
    guard(action)
}

private fun handleFilmItemClick(
    guard: (() -> Unit) -> Unit,
    state: State<EpisodeState>,
    onFilmItemClick: (String?, String?, Int?, String?, String?) -> Unit,
    videoId: String?
) {
    val videoDetailData: VideoDetailUiModel? = episodeStateOf(state).videoDetailData
    val selection = episodeStateOf(state).selection
    val activePlayerCode = episodeStateOf(state).activePlayerCode
    // Prefer the player's display name, falling back to its code.
    val playerName = activePlayerCode?.let { code ->
        videoDetailData?.playerCodeToName?.get(code) ?: code
    }
    // Everything is read from the state at click time, before the guard runs, so a later state
    // change does not alter what is sent.
    val feedbackSource = buildFilmDetailFeedbackSource(
        videoDetailData?.title,
        selection?.episodeName,
        selection?.episodeNum,
        playerName
    )
    guard {
        onFilmItemClick(
            feedbackSource,
            videoId,
            selection?.episodeNum,
            selection?.episodeName?.takeIf { it.isNotBlank() },
            activePlayerCode?.takeIf { it.isNotBlank() }
        )
    }
}

private fun handleLifecycleEvent(
    model: EpisodeViewModel,
    controller: DanmakuInputPlaybackController,
    exchangeViewModel: ExchangeViewModel,
    event: Lifecycle.Event
) {
    when (event) {
        Lifecycle.Event.ON_START -> {
            // Foreground is marked before the playback controller starts, and on stop the
            // controller stops before background is marked. The two branches keep this mirrored
            // order.
            model.markAppForegroundNow(true)
            controller.onPageStarted()
            model.invoke(EpisodeAction.ChangeAppForeground(true))
            exchangeViewModel.dispatchAction(ExchangeAction.ChangeAppForeground(true))
        }
        Lifecycle.Event.ON_STOP -> {
            controller.onPageStopped()
            model.markAppForegroundNow(false)
            model.invoke(EpisodeAction.ChangeAppForeground(false))
            exchangeViewModel.dispatchAction(ExchangeAction.ChangeAppForeground(false))
        }
        else -> Unit
    }
}

private fun onImeShown(controller: DanmakuInputPlaybackController) {
    controller.onImeVisibilityChanged(true)
}

private fun playbackStateOf(state: State<PlaybackState>): PlaybackState = state.value

private fun playbackFlagOf(state: State<Boolean>): Boolean = state.value

// Progress reports held back by a resume snap are dropped.
private fun reportPlaybackProgress(
    model: EpisodeViewModel,
    action: EpisodeAction.ReportPlaybackProgress
) {
    // Held reports are not queued for later. Whether a report is held is decided by
    // isProgressReportHeldByResumeSnap.
    if (!model.isProgressReportHeldByResumeSnap(action)) {
        model.invoke(action)
    }
}

// Re-applies the screen mode when the screen becomes active again.
private fun DisposableEffectScope.activateEpisodeScreen(
    model: EpisodeViewModel,
    wasActiveState: MutableState<Boolean>
): DisposableEffectResult {
    model.invoke(EpisodeAction.ChangeScreenActive(true))
    // wasActiveState starts false, so the first activation only marks the screen active. Every
    // later activation also reapplies the screen mode.
    if (wasScreenActive(wasActiveState)) {
        model.invoke(EpisodeAction.ReapplyScreenMode)
    }
    setWasScreenActive(wasActiveState, true)
    // Disposal only marks the screen inactive. wasActiveState stays true, so the next activation
    // reapplies the screen mode.
    return onDispose {
        model.invoke(EpisodeAction.ChangeScreenActive(false))
    }
}

private fun setFullscreen(model: EpisodeViewModel, state: State<EpisodeState>, fullscreen: Boolean) {
    // The current wide flag is passed through unchanged, so only fullscreen changes.
    model.invoke(EpisodeAction.SetFullscreen(episodeStateOf(state).screenMode.isWide, fullscreen))
}

private fun resetFlagAndString(flagState: MutableState<Boolean>, stringState: MutableState<String?>) {
    setFlagValue(flagState, false)
    setNullableStringValue(stringState, null)
}

private fun invokeIfNotHandled(handled: Boolean, action: () -> Unit) {
    if (!handled) {
        action()
    }
}

private fun handleBackPress(
    gate: EpisodeBackGate,
    exchangeVisible: Boolean,
    onDismissExchange: () -> Unit,
    overlayVisible: Boolean,
    state: State<EpisodeState>,
    model: EpisodeViewModel
) {
    gate.onBack {
        // The report flags are read inside the gate callback, so they reflect the state when back
        // is handled, not when this function was called.
        val visible = episodeStateOf(state).danmakuReport.isVisible
        val submitting = episodeStateOf(state).danmakuReport.isSubmitting
        handleEpisodeBack(
            exchangeVisible,
            onDismissExchange,
            { model.invoke(EpisodeAction.PressBack) },
            overlayVisible,
            visible,
            submitting,
            { model.invoke(EpisodeAction.DismissDanmakuReport) }
        )
    }
}

internal fun intStateValue(state: MutableState<Int>): Int = state.value

internal fun setIntStateValue(state: MutableState<Int>, value: Int) {
    state.value = value
}

private fun resetFlagAndStringFromSheet(flagState: MutableState<Boolean>, stringState: MutableState<String?>) {
    setFlagValue(flagState, false)
    setNullableStringValue(stringState, null)
}

private fun resetFlagAndStringFromDialog(flagState: MutableState<Boolean>, stringState: MutableState<String?>) {
    setFlagValue(flagState, false)
    setNullableStringValue(stringState, null)
}

private fun cancelDeleteComment(model: CommentViewModel) {
    model.dispatchAction(CommentAction.CancelDeleteComment)
}

private fun deleteComment(commentId: String?, model: CommentViewModel) {
    // A null id dispatches nothing, so the pending delete is left as it was.
    if (commentId != null) {
        model.dispatchAction(CommentAction.DeleteComment(commentId))
    }
}

private fun hideSheet(state: MutableState<Boolean>) {
    setSheetVisibleValue(state, false)
}

private fun hideSheetThen(action: () -> Unit, state: MutableState<Boolean>) {
    // The sheet is hidden before the action runs, so the action already sees it as not visible.
    setSheetVisibleValue(state, false)
    action()
}
