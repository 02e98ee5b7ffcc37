package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.system.LocalContext
import com.yy.myuko.core.ui.foundation.effect.DarkStatusBarAppearance
import com.yy.myuko.core.ui.foundation.effect.KeepScreenOnEffect
import com.yy.myuko.core.ui.foundation.effect.OnLifecycleEvent
import com.yy.myuko.core.ui.foundation.layout.LocalPlatformWindow
import com.yy.myuko.core.ui.foundation.layout.currentAppWindowAdaptiveInfo
import com.yy.myuko.core.ui.foundation.viewmodel.collectSideEffects
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.feature.videoplayer.data.isPlayingOrStalled
import com.yy.myuko.feature.videoplayer.data.playbackStateWithStall
import com.yy.myuko.feature.videoplayer.data.playbackStateWithStallFlow
import com.yy.myuko.feature.videoplayer.data.playingOrStalledFlow
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.presentation.component.exchange.ExchangeAction
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheet
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputAutoPauseEffect
import com.yy.myuko.shared.presentation.screen.episode.component.LocalAppBrandIcon
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlayerLoginAction
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.component.rememberDanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.rememberInstalledAppIcon
import com.yy.myuko.shared.presentation.screen.episode.component.rememberNavigateToLogin
import com.yy.myuko.shared.presentation.screen.episode.component.rememberPlaybackPauseController
import com.yy.myuko.shared.presentation.screen.episode.danmaku.DanmakuInputOpenCoordinator
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerInteractionMode
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LocalEpisodeIsPlaying
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewAction
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewViewModel
import com.yy.myuko.shared.presentation.screen.episode.season.EpisodeSeasonsHost
import com.yy.myuko.shared.presentation.screen.episode.season.getSeasonTabs
import com.yy.myuko.shared.presentation.screen.episode.widget.rememberEpisodeContentState
import com.yy.myuko.shared.presentation.screen.episode.widget.rememberEpisodeRoutePreview
import com.yy.myuko.shared.presentation.screen.episode.widget.scrollToRecommendations
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.mp.KoinPlatform
import org.tallator.mediamp.features.AspectRatioMode
import org.tallator.mediamp.features.VideoAspectRatio

@Composable
private fun EpisodeScreenImpl(
    videoId: String,
    initialEpisodeIndex: Int? = null,
    coverUrl: String? = null,
    selectedAnimeId: String? = null,
    initialPositionMs: Long? = null,
    intentAnimeId: String? = null,
    intentAnimeName: String? = null,
    intentAnimeName9Anime: String? = null,
    intentAnimeUrl: String? = null,
    intentImageUrl: String? = null,
    onBack: () -> Unit = {},
    navigateToSearch: (String) -> Unit = {},
    onNavigateToMinimap: (Long, String) -> Unit = { _, _ -> },
    onNavigateToEpisode: (String, String, Boolean) -> Unit = { _, _, _ -> },
    onNavigateToShortDrama: (String, String, Int, String, String) -> Unit = { _, _, _, _, _ -> },
    onNavigateToHome: () -> Unit = {},
    onSelectAnime: (coverImageUrl: String, coverText: String) -> Unit = { _, _ -> },
    vm: EpisodeViewModel,
) {
    // Load carries every route argument. Reload carries only the requested id.
    DispatchEpisodeLoadOnFirstComposition(
        videoId,
        { requestedVideoId -> vm(EpisodeAction.Reload(requestedVideoId)) },
        { requestedVideoId ->
            vm(
                EpisodeAction.Load(
                    requestedVideoId,
                    initialEpisodeIndex,
                    coverUrl,
                    selectedAnimeId,
                    initialPositionMs,
                    intentAnimeId,
                ),
            )
        },
    )

    val state by vm.stateCollectAsStateWithLifecycle()

    // Prefers the id of the loaded Active state and falls back to the route id until a state is
    // active.
    val contentVideoId = (state as? EpisodeState.Active)?.videoId ?: videoId
    val seasonTabs = getSeasonTabs(state)
    val routePreview = rememberEpisodeRoutePreview(
        videoId,
        intentAnimeUrl,
        intentImageUrl,
        (state as? EpisodeState.Active)?.videoId,
    )
    val seasonsHost = remember(seasonTabs, vm) {
        // Season switching is offered only with two or more tabs.
        if (seasonTabs.size < 2) {
            EpisodeSeasonsHost.None
        } else {
            EpisodeSeasonsHost(seasonTabs) { season -> vm(EpisodeAction.SelectSeason(season)) }
        }
    }
    val loginState by vm.loginState.collectAsStateWithLifecycle()

    // Both dependencies are optional: the screen works without them.
    val downloadNetworkMonitor = remember { KoinPlatform.getKoin().getOrNull<DownloadNetworkMonitor>() }
    // Without a network monitor, the screen assumes it is online.
    val isOnline = downloadNetworkMonitor?.isOnline?.collectAsStateWithLifecycle()?.value ?: true
    val watchAdVipBannerDecisionCache = remember {
        KoinPlatform.getKoin().getOrNull<WatchAdVipBannerDecisionCache>()
    }

    val activePlayerState = vm.activePlayer.collectAsStateWithLifecycle()
    val playerState by activePlayerState
    val activeEpisodeNum by vm.activeEpisodeNum.collectAsStateWithLifecycle()

    // Parsed again only when the raw default ratio changes.
    val defaultAspectRatio = remember(state.videoDetailData?.defaultAspectRatio) {
        parseMediaAspectRatio(state.videoDetailData?.defaultAspectRatio)
    }
    // Falls back to FIT when the player has no aspect-ratio feature.
    val aspectRatioMode = playerState.features[VideoAspectRatio]?.mode?.collectAsStateWithLifecycle()?.value
        ?: AspectRatioMode.FIT

    val castSnapshot by collectEpisodeCastSnapshot(vm.castSessionSnapshot)
    val castOccupancy = remember(castSnapshot, state) {
        effectiveCastOccupancyOf(castSnapshot, state)
    }
    val activeEpisodeKey = vm.activeEpisodeKeyForPlayerOrNull(playerState)
    val preRollGateActive by vm.preRollGateActive.collectAsStateWithLifecycle()
    val introSkipSeekingTag by vm.introSkipSeekingTag.collectAsStateWithLifecycle()

    val pausePlaybackController = rememberPlaybackPauseController(playerState)
    val danmakuInputPlaybackController = rememberDanmakuInputPlaybackController(
        playerState,
        pausePlaybackController,
    )

    val context = LocalContext.current
    val window = LocalPlatformWindow.current

    val availablePlayerCodes = state.currentCatalog?.availablePlayerCodes ?: emptyList()

    // Keyed on the route videoId, so a new video gets a fresh content state instead of reusing the
    // old one.
    val episodeContentState = key(videoId) { rememberEpisodeContentState() }

    // Hint for the cast entry: resolved once per video, giving up after 12 seconds.
    val isCastAvailable = state.isCastAvailable
    // Restarts for a new video, context or availability flag. Each restart starts again from the
    // last produced value, not from the initial one.
    val castEntryHint by produceState(
        initialValue = isCastAvailable && vm.isCastConnected,
        videoId,
        context,
        isCastAvailable,
    ) {
        if (!isCastAvailable) {
            value = false
            return@produceState
        }
        // If the cast session was already connected when this started, the probe is skipped and
        // the hint stays true.
        if (value) {
            return@produceState
        }
        // A probe that takes longer than 12 seconds yields null from withTimeoutOrNull, which
        // becomes false, so a slow probe hides the hint rather than blocking it.
        value = withTimeoutOrNull(12.seconds) {
            vm.isCastEntryAvailable(context)
        } ?: false
    }

    val commentVm = viewModel<CommentViewModel> { KoinPlatform.getKoin().get() }
    val commentState by commentVm.stateCollectAsStateWithLifecycle()
    // The explicit key keeps this exchange view model separate from any other one of the same
    // class in the same store.
    val exchangeVm = viewModel<ExchangeViewModel>(key = "episode-vip-exchange") { KoinPlatform.getKoin().get() }
    val exchangeState by exchangeVm.stateCollectAsStateWithLifecycle()
    val reviewVm = viewModel<ReviewViewModel> { KoinPlatform.getKoin().get() }
    val reviewState by reviewVm.stateCollectAsStateWithLifecycle()

    val localToaster = LocalToaster.current
    // Rebuilt when the ambient toaster or the view model changes. Every dismissal is reported to
    // the view model.
    val toaster = remember(localToaster, vm) {
        FullscreenCenteredToaster(localToaster) {
            vm.onToasterDismiss()
        }
    }
    val scope = rememberCoroutineScope()
    val fastSkipLockState = vm.fastSkipLockState
    val clipboardManager = LocalClipboardManager.current

    // Survives configuration changes via rememberSaveable.
    var isExchangeSheetVisible by rememberSaveable { mutableStateOf(false) }
    var preferredExchangeLevelId by rememberSaveable { mutableStateOf<String?>(null) }
    var isDanmakuCoinPromptVisible by rememberSaveable { mutableStateOf(false) }
    var danmakuCoinPromptMessage by rememberSaveable { mutableStateOf("") }

    val danmakuInputOpenCoordinator = remember { DanmakuInputOpenCoordinator() }

    var hasEnteredScreen by rememberSaveable { mutableStateOf(false) }

    // Leaves fullscreen first and runs the action only after that suspend call returns, so
    // navigation never starts from a fullscreen window.
    val exitFullscreenThen: (() -> Unit) -> Unit = { action ->
        scope.launch {
            window.exitFullscreen(context)
            action()
        }
    }
    val navigateToCast: (String, String, Boolean) -> Unit = { castVideoId, episodeId, resume ->
        exitFullscreenThen { onNavigateToEpisode(castVideoId, episodeId, resume) }
    }
    // Opens the minimap only for an active episode. In any other state it just dismisses the
    // toaster.
    val openMinimap: (Long, String) -> Unit = { position, title ->
        if (state is EpisodeState.Active) {
            exitFullscreenThen { onNavigateToMinimap(position, title) }
        } else {
            toaster.dismiss()
        }
    }
    val goToTaskCenter: () -> Unit = {
        exitFullscreenThen { onNavigateToHome() }
    }
    val openShortDrama: () -> Unit = {
        val detail = state.videoDetailData
        exitFullscreenThen {
            onNavigateToShortDrama(
                contentVideoId,
                detail?.title.orEmpty(),
                detail?.episodeCount ?: 0,
                detail?.coverUrl.orEmpty(),
                detail?.description.orEmpty(),
            )
        }
    }

    LaunchedEffect(contentVideoId) {
        // Skips Init when the comment view model already holds this video, so recomposition or a
        // return to the screen does not reload page 1.
        if (commentVm.state.value.videoId != contentVideoId) {
            commentVm.dispatchAction(CommentAction.Init(contentVideoId, 1))
        }
    }
    LaunchedEffect(contentVideoId) {
        // Same guard as for comments: reviews reload only for a different video.
        if (reviewVm.state.value.videoId != contentVideoId) {
            reviewVm.dispatchAction(ReviewAction.Init(contentVideoId))
        }
    }

    DarkStatusBarAppearance()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Seeds the foreground flag from the current lifecycle state once per owner, without waiting
    // for a lifecycle event.
    LaunchedEffect(lifecycleOwner) {
        val isForeground = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        vm.invoke(EpisodeAction.ChangeAppForeground(isForeground))
    }

    OnLifecycleEvent { event ->
        when (event) {
            // Exchange data is refreshed on every resume.
            Lifecycle.Event.ON_RESUME -> exchangeVm.dispatchAction(ExchangeAction.RefreshData)
            Lifecycle.Event.ON_STOP -> danmakuInputPlaybackController.onAppBackgrounded()
            else -> Unit
        }
        // Runs for every event. Foreground means the target state is at least STARTED.
        vm(EpisodeAction.ChangeAppForeground(event.targetState.isAtLeast(Lifecycle.State.STARTED)))
    }

    DanmakuInputAutoPauseEffect(danmakuInputPlaybackController.isInputVisible) {
        danmakuInputPlaybackController.dismissInput()
    }

    // Both flows are rebuilt per player. Their initial values are read synchronously so the first
    // frame already matches the player.
    val mediaPlaybackState by remember(playerState) { playbackStateWithStallFlow(playerState) }
        .collectAsStateWithLifecycle(playbackStateWithStall(playerState))
    val isPlaybackActive by remember(playerState) { playingOrStalledFlow(playerState) }
        .collectAsStateWithLifecycle(isPlayingOrStalled(playerState))

    LaunchedEffect(danmakuInputPlaybackController, mediaPlaybackState) {
        danmakuInputPlaybackController.onPlaybackStateChanged(playerState, mediaPlaybackState)
    }

    // The screen stays on only while playing or stalled. Leaving this branch removes the effect.
    if (isPlaybackActive) {
        KeepScreenOnEffect()
    }

    // Keyed on the flag, so the view model is synced on first composition and on every change.
    LaunchedEffect(state.isAutoPlayEnabled) {
        vm(EpisodeAction.SyncAutoPlay(state.isAutoPlayEnabled))
    }

    // Position the player was at when this player/episode pair became active.
    val phoneFallbackBaseline = remember(playerState, activeEpisodeKey) {
        PhoneFallbackBaseline(playerState.getCurrentPositionMillis())
    }
    LaunchedEffect(phoneFallbackBaseline) {
        vm.castSessionSnapshot.collect { snapshot ->
            phoneFallbackBaseline.onCastSnapshot(snapshot, playerState.getCurrentPositionMillis())
        }
    }
    PlayerSwitchFallbackReportEffect(
        activePlayerState,
        activeEpisodeKey,
        phoneFallbackBaseline,
        vm::isEpisodeProgressRecordedByCast,
        { report -> vm.reportPlayerSwitchFallback(report) },
    )

    DisposableEffect(Unit) {
        // hasEnteredScreen is saveable, so the first entry passes false and an entry restored from
        // saved state passes true. It is set only after the call so the call sees the old value.
        vm.onScreenEntered(hasEnteredScreen)
        hasEnteredScreen = true
        onDispose { }
    }

    val windowAdaptiveInfo = currentAppWindowAdaptiveInfo()
    // Wide means at least 840 wide, or less than 480 tall, so a short landscape phone window also
    // counts. isExpandedWidth checks only the width.
    val isWideViewport = windowAdaptiveInfo.windowSizeClass.isWidthAtLeastBreakpoint(840) ||
        !windowAdaptiveInfo.windowSizeClass.isHeightAtLeastBreakpoint(480)
    val isExpandedWidth = windowAdaptiveInfo.windowSizeClass.isWidthAtLeastBreakpoint(840)
    val renderedScreenMode = rememberFullscreenExitRenderedMode(
        state.screenMode,
        isWideViewport,
        state.isInPictureInPictureMode,
    )
    val enteredFromFullscreenExit = rememberEnteredFromFullscreenExit(renderedScreenMode)

    val isLoggedIn = loginState is LoginState.LoggedIn
    LaunchedEffect(isLoggedIn) {
        // After logout the exchange sheet is closed and its preferred level is cleared, so logging
        // in again does not reopen it.
        if (!isLoggedIn) {
            isExchangeSheetVisible = false
            preferredExchangeLevelId = null
        }
    }

    val showExchangePresentation = shouldShowExchangePresentation(isExchangeSheetVisible, isLoggedIn)
    val isLandscapeExchangeVisible = shouldShowLandscapeExchangeOverlay(showExchangePresentation, renderedScreenMode)
    val showExchangeSideSheet = shouldShowExchangeSideSheet(
        showExchangePresentation,
        isExpandedWidth,
        renderedScreenMode,
    )
    val showExchangeBottomSheet = shouldShowExchangeBottomSheet(
        showExchangePresentation,
        renderedScreenMode,
        isExpandedWidth,
    )
    val playerInteractionMode by rememberUpdatedState(
        if (isLandscapeExchangeVisible) PlayerInteractionMode.ExchangeEmbedded else PlayerInteractionMode.Normal,
    )

    EpisodeSystemNavigationEffect(renderedScreenMode, state.isInPictureInPictureMode)

    LaunchedEffect(isLandscapeExchangeVisible) {
        // Exchange data is refreshed each time the landscape overlay appears.
        if (isLandscapeExchangeVisible) {
            exchangeVm.dispatchAction(ExchangeAction.RefreshData)
        }
    }

    // Resets the danmaku input coordinator whenever presentation, selection or the danmaku
    // session, playback or screen mode change, so nothing carries over into the new context.
    LaunchedEffect(danmakuInputPlaybackController, renderedScreenMode, state.isInPictureInPictureMode) {
        danmakuInputOpenCoordinator.clear()
        danmakuInputPlaybackController.onScreenPresentationChanged(
            renderedScreenMode,
            state.isInPictureInPictureMode,
        )
    }
    LaunchedEffect(danmakuInputPlaybackController, state.selection) {
        danmakuInputOpenCoordinator.clear()
        danmakuInputPlaybackController.onPlaybackSessionChanged(state.selection)
    }
    LaunchedEffect(state.danmaku.accountSession, state.playback, state.screenMode) {
        danmakuInputOpenCoordinator.clear()
    }
    // The view model gets the viewport shape on first composition and on each change.
    LaunchedEffect(isWideViewport) {
        vm.invoke(EpisodeAction.ChangeViewportRatio(isWideViewport))
    }

    val isExchangeInProgress = isLandscapeExchangeVisible && exchangeState.isExchanging
    val closeExchangeSheet: () -> Unit = {
        isExchangeSheetVisible = false
        preferredExchangeLevelId = null
    }
    // While an exchange is running, the landscape overlay ignores dismissal.
    val dismissLandscapeExchange: () -> Unit = {
        if (!isExchangeInProgress) {
            closeExchangeSheet()
        }
    }

    // Remembered once. Its first argument always returns true.
    val backGate = remember {
        EpisodeBackGate({ true }, castRecoveryLeaveGateShared())
    }
    // The order matters. While an exchange is running, back is swallowed. An open exchange
    // presentation is closed before anything else. Only then does the back gate decide whether
    // Back reaches the view model.
    val handleBack: () -> Unit = {
        when {
            isExchangeInProgress -> Unit
            showExchangePresentation -> closeExchangeSheet()
            else -> backGate.onBack(state) { vm(EpisodeAction.Back) }
        }
    }
    BackHandler(onBack = handleBack)

    // A counter rather than a flag lets every BrowseRecommendations side effect restart this
    // effect, even when two arrive in a row. The starting value 0 means no request yet, so the
    // first composition does nothing.
    var browseRecommendationsSeq by remember { mutableStateOf(0) }
    LaunchedEffect(browseRecommendationsSeq) {
        if (browseRecommendationsSeq == 0) {
            return@LaunchedEffect
        }
        // With no recommendations, or on error, there is nothing to scroll to, so the screen is
        // left instead. A failed scroll also leaves.
        val hasRecommendations = state.recommendations.isNotEmpty() && !state.isError
        if (!hasRecommendations) {
            onBack()
            return@LaunchedEffect
        }
        if (!episodeContentState.scrollToRecommendations()) {
            onBack()
        }
    }

    // Side effects not handled here are passed back to the view model as SideEffectHandled.
    vm.collectSideEffects { sideEffect ->
        when (sideEffect) {
            is EpisodeSideEffect.NavigateBack -> onBack()
            is EpisodeSideEffect.BrowseRecommendations -> browseRecommendationsSeq++
            is EpisodeSideEffect.NavigateToCast ->
                navigateToCast(sideEffect.videoId, sideEffect.episodeId, sideEffect.resume)
            is EpisodeSideEffect.ShowToast -> toaster.show(sideEffect.message)
            is EpisodeSideEffect.ShowDanmakuCoinPrompt -> {
                // Resets the input coordinator before the coin prompt shows.
                danmakuInputOpenCoordinator.clear()
                danmakuCoinPromptMessage = sideEffect.message
                isDanmakuCoinPromptVisible = true
            }
            is EpisodeSideEffect.OpenExchange -> {
                preferredExchangeLevelId = sideEffect.levelId
                isExchangeSheetVisible = true
            }
            is EpisodeSideEffect.RefreshComments ->
                commentVm.dispatchAction(CommentAction.Init(state.videoId, 1))
            is EpisodeSideEffect.RefreshExchange -> exchangeVm.dispatchAction(ExchangeAction.RefreshData)
            is EpisodeSideEffect.EnterPictureInPicture -> window.enterPictureInPicture(context)
            else -> vm(EpisodeAction.SideEffectHandled(sideEffect))
        }
    }
    commentVm.collectSideEffects { sideEffect ->
        when (sideEffect) {
            is CommentSideEffect.CopyText -> {
                // Copies the text first, then shows the confirmation message.
                clipboardManager.setText(androidx.compose.ui.text.AnnotatedString(sideEffect.text))
                toaster.show(sideEffect.message)
            }
            is CommentSideEffect.ShowToast -> toaster.show(sideEffect.message)
            else -> vm(EpisodeAction.CommentSideEffect(sideEffect))
        }
    }
    reviewVm.collectSideEffects { sideEffect ->
        when (sideEffect) {
            is ReviewSideEffect.ShowToast -> toaster.show(sideEffect.message)
            else -> vm(EpisodeAction.ReviewSideEffect(sideEffect))
        }
    }
    exchangeVm.collectSideEffects { sideEffect ->
        when (sideEffect) {
            is ExchangeSideEffect.ShowToast -> toaster.show(sideEffect.message)
            is ExchangeSideEffect.ExchangeSucceeded -> {
                // Closes the sheet the same way as the sheet's own success callback.
                isExchangeSheetVisible = false
                preferredExchangeLevelId = null
            }
            else -> Unit
        }
    }

    // One sheet composable serves both layouts. useSideSheet picks the side variant.
    ExchangeBottomSheet(
        showExchangeBottomSheet || showExchangeSideSheet,
        preferredLevelId = preferredExchangeLevelId,
        onDismissRequest = {
            isExchangeSheetVisible = false
            preferredExchangeLevelId = null
        },
        onExchangeSuccess = {
            isExchangeSheetVisible = false
            preferredExchangeLevelId = null
        },
        onNavigateToTaskCenter = goToTaskCenter,
        useSideSheet = showExchangeSideSheet,
        state = exchangeState,
        onAction = exchangeVm.dispatchAction,
    )

    val pendingDeleteCommentId = commentState.pendingDeleteCommentId
    // Visible only while a deletion is pending. The id is read once per composition, so confirm
    // deletes the comment that was shown.
    ConfirmDialog(
        pendingDeleteCommentId != null,
        "确定要删除这条评论吗？",
        { commentVm.dispatchAction(CommentAction.CancelDelete) },
        {
            if (pendingDeleteCommentId != null) {
                commentVm.dispatchAction(CommentAction.ConfirmDelete(pendingDeleteCommentId))
            }
        },
    )
    ConfirmDialog(
        isDanmakuCoinPromptVisible,
        danmakuCoinPromptMessage,
        { isDanmakuCoinPromptVisible = false },
        {
            // Hides the prompt before leaving for the task center. goToTaskCenter exits fullscreen
            // first.
            isDanmakuCoinPromptVisible = false
            goToTaskCenter()
        },
        "去任务中心",
    )

    val navigateToLogin = rememberNavigateToLogin()
    val appBrandIcon = rememberInstalledAppIcon(context)
    // Content below sees the fullscreen-centered toaster in place of the ambient one.
    CompositionLocalProvider(
        LocalPlayerTipController provides vm.playerTips,
        LocalEpisodeIsPlaying provides isPlaybackActive,
        LocalToaster provides toaster,
        LocalPlayerLoginAction provides navigateToLogin,
        LocalAppBrandIcon provides appBrandIcon,
    ) {
        EpisodeScreenContent(
            vm = vm,
            renderedScreenMode = renderedScreenMode,
            intentAnimeName = intentAnimeName,
            player = playerState,
            state = state,
            danmakuInputPlaybackController = danmakuInputPlaybackController,
            onDanmakuEditClick = { groupIds ->
                danmakuInputOpenCoordinator.requestOpen {
                    vm(EpisodeAction.OpenDanmakuInput(groupIds))
                }
            },
            pausePlaybackController = pausePlaybackController,
            castOccupancy = castOccupancy,
            seasonsHost = seasonsHost,
            routePreview = routePreview,
            intentAnimeName9Anime = intentAnimeName9Anime,
            playerInteractionMode = playerInteractionMode,
            fastSkipLockState = fastSkipLockState,
            onEpisodeAction = { action ->
                if (state is EpisodeState.Active) {
                    vm(action)
                }
            },
            onOpenShortDrama = openShortDrama,
            onBackClick = handleBack,
            castEntryHint = castEntryHint,
            episodeContentState = episodeContentState,
            availablePlayerCodes = availablePlayerCodes,
            contentVideoId = contentVideoId,
            isOnline = isOnline,
            watchAdVipBannerDecisionCache = watchAdVipBannerDecisionCache,
            commentVm = commentVm,
            reviewVm = reviewVm,
            onBack = onBack,
            navigateToSearch = navigateToSearch,
            onNavigateToMinimap = openMinimap,
            exitFullscreenThen = exitFullscreenThen,
            onSelectAnime = onSelectAnime,
            enteredFromFullscreenExit = enteredFromFullscreenExit,
            onNavigateToTaskCenter = goToTaskCenter,
            isLandscapeExchangeVisible = isLandscapeExchangeVisible,
            exchangeVm = exchangeVm,
            onDismissLandscapeExchange = dismissLandscapeExchange,
            defaultAspectRatio = defaultAspectRatio,
            aspectRatioMode = aspectRatioMode,
            commentState = commentState,
            reviewState = reviewState,
            activeEpisodeNum = activeEpisodeNum,
            loginState = loginState,
            preRollGateActive = preRollGateActive,
            introSkipSeekingTag = introSkipSeekingTag,
            exchangeState = exchangeState,
            castSnapshot = castSnapshot,
        )
    }
}
