/*
 * Builds the episode playback screen and the helpers behind it. EpisodeScreenImpl dispatches the
 * route load once and collects state from the episode, comment, review and exchange view models.
 * From that state it derives presentation flags: the rendered screen mode, which exchange form to
 * show, and the cast hints. It then wires lifecycle, back and side-effect handling, and passes
 * everything to EpisodeScreenContent under a set of composition locals. Saveable MutableState
 * holders for the exchange sheet, the preferred exchange level and the danmaku coin prompt are
 * shared by the screen, its side-effect collectors and its dialogs. Below it sit pure decision
 * functions, the frame-based fullscreen-exit hold, the player and overlay hosts, and thin
 * forwarders to the view models.
 */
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
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewmodel.CreationExtras
import com.yy.myuko.core.system.window.PlatformWindow
import com.yy.myuko.core.ui.navigation.NavigationStartMarks
import com.yy.myuko.shared.domain.cast.CastSessionSnapshot
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState
import com.yy.myuko.shared.presentation.navigation.EpisodeRouter
import com.yy.myuko.shared.presentation.navigation.episodePerfLogger
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState
import kotlin.time.TimeMark
import kotlinx.coroutines.CoroutineScope
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.shared.presentation.screen.cast.CastEntitlementUnlockSheet
import com.yy.myuko.shared.presentation.screen.cast.CastRecoveryOverlay
import com.yy.myuko.shared.presentation.screen.episode.component.localEpisodeEntryCoverUrl
import com.yy.myuko.shared.presentation.screen.episode.component.rememberGuardedQualitySelect
import com.yy.myuko.shared.presentation.screen.episode.component.showSpeedChanged
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.visibleDanmakuList
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentState
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapper
import com.yy.myuko.shared.domain.category.model.toPositiveCategoryIdOrNull
import com.yy.myuko.shared.presentation.app.DrawBehindAppNavigationBarEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.cast.castSessionStateLogKey
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.withFrameNanos
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.screen.episode.EpisodeFeedbackSourceKt.buildFilmDetailFeedbackSource
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentEffect
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewEffect

/**
 * Root composable of the episode screen. Reads from the view models flow down into
 * EpisodeScreenContent, and user actions flow back as EpisodeAction, CommentAction, ReviewAction
 * or ExchangeAction dispatches. Navigation callbacks that leave the page go through
 * exitFullscreenThen, so the window leaves fullscreen first. Unlike most helpers here, vm has no
 * default and must be supplied by the caller.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
internal fun EpisodeScreenImpl(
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
    // Load carries every route argument; a video the view model already holds is not loaded again.
    DispatchEpisodeLoadOnFirstComposition(
        videoId,
        { requestedVideoId -> isRouteLoaded(vm, requestedVideoId) },
        { requestedVideoId ->
            dispatchRouteLoad(vm, initialEpisodeIndex, coverUrl, selectedAnimeId, initialPositionMs, intentAnimeId, requestedVideoId)
        },
    )

    // Kept as a State object, not only delegated. Lambdas built once, such as autoPlayOnReady,
    // handleBackPress and the side-effect collector, can then read the latest state when they run
    // instead of a value captured at composition.
    val stateHolder = vm.stateCollectAsStateWithLifecycle()
    val state by stateHolder

    // Until the view model reaches Active, the route's videoId is used. After that, the id the
    // view model actually holds wins, so comments, reviews and the short-drama route follow the
    // loaded video.
    val contentVideoId = (state as? EpisodeState.Active)?.videoId ?: videoId
    val seasonTabs = getSeasonTabs(state)
    val routePreview = rememberEpisodeRoutePreview(
        videoId,
        intentAnimeUrl,
        intentImageUrl,
        (state as? EpisodeState.Active)?.videoId,
    )
    // Keyed on the tabs and the view model, so the selection lambda stays stable between
    // recompositions. A single tab or none gives EpisodeSeasonsHost.None, and no season switch is
    // offered; two or more tabs give a host that dispatches SelectSeason.
    val seasonsHost = remember(seasonTabs, vm) {
        if (seasonTabs.size < 2) {
            EpisodeSeasonsHost.None
        } else {
            EpisodeSeasonsHost(seasonTabs) { season -> vm(EpisodeAction.SelectSeason(season)) }
        }
    }
    val loginState by vm.loginState.collectAsStateWithLifecycle()

    // Both dependencies are optional: the screen works without them.
    val downloadNetworkMonitor = remember { KoinPlatform.getKoin().getOrNull<DownloadNetworkMonitor>() }
    // Without a monitor the screen counts as online, so no offline-only branch is taken on
    // platforms that do not bind one.
    val isOnline = downloadNetworkMonitor?.isOnline?.collectAsStateWithLifecycle()?.value ?: true
    val watchAdVipBannerDecisionCache = remember {
        KoinPlatform.getKoin().getOrNull<WatchAdVipBannerDecisionCache>()
    }

    // The State itself is passed to PlayerSwitchFallbackReportEffect below; playerState is the
    // delegated value for direct reads.
    val activePlayerState = vm.activePlayer.collectAsStateWithLifecycle()
    val playerState by activePlayerState
    val activeEpisodeNum by vm.activeEpisodeNum.collectAsStateWithLifecycle()

    // Parsed only when the detail's ratio string changes. For example, "16:9" becomes about 1.778,
    // and a missing or malformed string becomes null.
    val defaultAspectRatio = remember(state.videoDetailData?.defaultAspectRatio) {
        parseMediaAspectRatio(state.videoDetailData?.defaultAspectRatio)
    }
    // A player without the VideoAspectRatio feature falls back to AspectRatioMode.FIT, as does one
    // whose mode flow yields nothing.
    val aspectRatioMode = playerState.features[VideoAspectRatio]?.mode?.collectAsStateWithLifecycle()?.value
        ?: AspectRatioMode.FIT

    val castSnapshot by vm.castSessionSnapshot.collectEpisodeCastSnapshot()
    // Recomputed whenever either the cast snapshot or the episode state changes, because the
    // occupancy depends on both.
    val castOccupancy = remember(castSnapshot, state) {
        effectiveCastOccupancyOf(castSnapshot, state)
    }
    val activeEpisodeKey = vm.activeEpisodeKeyForPlayerOrNull(playerState)
    val preRollGateActive by vm.preRollGateActive.collectAsStateWithLifecycle()
    val introSkipSeekingTag by vm.introSkipSeekingTag.collectAsStateWithLifecycle()

    // The danmaku input controller receives this pause controller. The effects below feed the
    // danmaku controller lifecycle, playback, presentation and selection changes.
    val pausePlaybackController = rememberPlaybackPauseController(playerState)
    val danmakuInputPlaybackController = rememberDanmakuInputPlaybackController(
        playerState,
        pausePlaybackController,
    )

    val context = LocalContext.current
    val window = LocalPlatformWindow.current

    // An empty list when no catalog is loaded yet.
    val availablePlayerCodes = state.currentCatalog?.availablePlayerCodes ?: emptyList()

    // key(videoId) creates a fresh content state whenever the route video id changes, so state
    // from one video does not carry into the next.
    val episodeContentState = key(videoId) { rememberEpisodeContentState() }

    // Hint for the cast entry: resolved once per video, giving up after 12 seconds.
    val isCastAvailable = state.isCastAvailable
    // Restarts when the video, context or cast availability changes. The initial value is true
    // only when casting is available and a cast session is already connected.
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
        // Already true from the connected check, so the slower lookup is skipped.
        if (value) {
            return@produceState
        }
        // A lookup that does not finish within 12 seconds yields null, which becomes false, so the
        // hint stays hidden rather than pending.
        value = withTimeoutOrNull(12.seconds) {
            vm.isCastEntryAvailable(context)
        } ?: false
    }

    // Comment and review view models use the default key, so they are shared within the current
    // ViewModelStoreOwner. The exchange one has its own explicit key.
    val commentVm = viewModel<CommentViewModel> { createCommentViewModel() }
    val commentState by commentVm.stateCollectAsStateWithLifecycle()
    // The explicit key keeps this exchange instance apart from any other ExchangeViewModel in the
    // same store owner.
    val exchangeVm = viewModel<ExchangeViewModel>(key = "episode-vip-exchange") { createExchangeViewModel() }
    val exchangeState by exchangeVm.stateCollectAsStateWithLifecycle()
    val reviewVm = viewModel<ReviewViewModel> { createReviewViewModel() }
    val reviewState by reviewVm.stateCollectAsStateWithLifecycle()

    val localToaster = LocalToaster.current
    // Rebuilt when the ambient toaster or the view model changes. Toasts are centred while the
    // page is in fullscreen.
    val toaster = remember(localToaster, vm) {
        // The fullscreen check reads vm.currentState when a toast is shown, not when the toaster
        // is built, so it reflects the screen mode at that moment.
        FullscreenCenteredToaster(localToaster) {
            vm.currentState.screenMode.isFull
        }
    }
    // Coroutines launched from this scope are cancelled when the screen leaves composition,
    // including a pending exitFullscreen followed by navigation.
    val scope = rememberCoroutineScope()
    val fastSkipLockState = vm.fastSkipLockState
    val clipboardManager = LocalClipboardManager.current

    // Survives configuration changes via rememberSaveable.
    val exchangeSheetVisibleState = rememberSaveable { mutableStateOf(false) }
    var isExchangeSheetVisible by exchangeSheetVisibleState
    val preferredExchangeLevelIdState = rememberSaveable { mutableStateOf<String?>(null) }
    var preferredExchangeLevelId by preferredExchangeLevelIdState
    val danmakuCoinPromptVisibleState = rememberSaveable { mutableStateOf(false) }
    var isDanmakuCoinPromptVisible by danmakuCoinPromptVisibleState
    // The prompt text starts as an empty string, and the dialog below reads it through orEmpty, so
    // null and empty show the same.
    val danmakuCoinPromptMessageState = rememberSaveable { mutableStateOf<String?>("") }
    var danmakuCoinPromptMessage by danmakuCoinPromptMessageState

    // Holds the open-input callbacks registered by requestOpenDanmakuInput. Several effects below
    // clear it when the presentation, the selection or the danmaku session changes.
    val danmakuInputOpenCoordinator = remember { DanmakuInputOpenCoordinator() }

    // Saveable, so onScreenEntered receives false only on the very first entry. After recreation
    // or a return it receives true.
    var hasEnteredScreen by rememberSaveable { mutableStateOf(false) }

    // exitFullscreen is awaited before action runs, so navigation always starts after the window
    // has left fullscreen.
    val exitFullscreenThen: (() -> Unit) -> Unit = { action ->
        scope.launch {
            window.exitFullscreen(context)
            action()
        }
    }
    // Cast navigation reuses the episode route callback with the cast video id, episode id and
    // resume flag.
    val navigateToCast: (String, String, Boolean) -> Unit = { castVideoId, episodeId, resume ->
        exitFullscreenThen { onNavigateToEpisode(castVideoId, episodeId, resume) }
    }
    // The minimap opens only once the state is Active. Before that, a toast is shown instead of
    // navigating.
    val openMinimap: (Long, String) -> Unit = { position, title ->
        if (state is EpisodeState.Active) {
            exitFullscreenThen { onNavigateToMinimap(position, title) }
        } else {
            toaster.show("\u5185\u5bb9\u51c6\u5907\u4e2d")
        }
    }
    // The task-center entry forwards to onNavigateToHome after leaving fullscreen.
    val goToTaskCenter: () -> Unit = {
        exitFullscreenThen { onNavigateToHome() }
    }
    // 反馈 and the error panel's 问题反馈: the film, the selected episode and the line it plays on.
    val openShortDrama: () -> Unit = {
        val selection = state.selection
        exitFullscreenThen {
            // A missing selection sends episode number 0 and an empty episode name, and a missing
            // title or player code is sent as an empty string.
            onNavigateToShortDrama(
                contentVideoId,
                state.videoDetailData?.title.orEmpty(),
                selection?.episodeNum ?: 0,
                state.activePlayerCode.orEmpty(),
                selection?.episodeName.orEmpty(),
            )
        }
    }

    // Init is sent only when the comment view model holds a different video. Recomposition or a
    // return to the same video does not reload comments, and each new video starts at page 1.
    LaunchedEffect(contentVideoId) {
        if (commentVm.state.value.videoId != contentVideoId) {
            commentVm.dispatchAction(CommentAction.Init(contentVideoId, 1))
        }
    }
    // Same guard for reviews: they are initialised only when the held video id differs from
    // contentVideoId.
    LaunchedEffect(contentVideoId) {
        if (reviewVm.state.value.videoId != contentVideoId) {
            reviewVm.dispatchAction(ReviewAction.Init(contentVideoId))
        }
    }

    DarkStatusBarAppearance()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Reports the current foreground state once per lifecycle owner. Later changes arrive through
    // OnLifecycleEvent below.
    LaunchedEffect(lifecycleOwner) {
        val isForeground = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        vm.invoke(EpisodeAction.ChangeAppForeground(isForeground))
    }

    // Foreground is taken from each event's target state. ON_PAUSE targets STARTED and keeps the
    // page foreground, while ON_STOP targets CREATED and reports false.
    OnLifecycleEvent { event ->
        when (event) {
            // The exchange data is refreshed each time the page resumes.
            Lifecycle.Event.ON_RESUME -> exchangeVm.dispatchAction(ExchangeAction.RefreshData)
            // Stopping the page tells the danmaku input controller the app went to the background
            // before the foreground change is reported below.
            Lifecycle.Event.ON_STOP -> danmakuInputPlaybackController.onAppBackgrounded()
            else -> Unit
        }
        vm(EpisodeAction.ChangeAppForeground(event.targetState.isAtLeast(Lifecycle.State.STARTED)))
    }

    // While the danmaku input is visible, this effect may pause playback, and it dismisses the
    // input through the controller.
    DanmakuInputAutoPauseEffect(danmakuInputPlaybackController.isInputVisible) {
        danmakuInputPlaybackController.dismissInput()
    }

    // The flows are rebuilt per player. The initial value is read synchronously from the player,
    // so the first frame already has the right state.
    val mediaPlaybackState by remember(playerState) { playbackStateWithStallFlow(playerState) }
        .collectAsStateWithLifecycle(playbackStateWithStall(playerState))
    val isPlaybackActive by remember(playerState) { playingOrStalledFlow(playerState) }
        .collectAsStateWithLifecycle(isPlayingOrStalled(playerState))

    // Every change of playback state, stall included, is forwarded to the danmaku input controller
    // together with the current player.
    LaunchedEffect(danmakuInputPlaybackController, mediaPlaybackState) {
        danmakuInputPlaybackController.onPlaybackStateChanged(playerState, mediaPlaybackState)
    }

    // KeepScreenOnEffect stays composed only while playback is playing or stalled. Leaving this
    // branch disposes it and lets the screen turn off again.
    if (isPlaybackActive) {
        KeepScreenOnEffect()
    }

    // Re-sends the auto play flag each time the state's flag changes, so the view model's player
    // setting follows it.
    LaunchedEffect(state.isAutoPlayEnabled) {
        vm(EpisodeAction.SetAutoPlay(state.isAutoPlayEnabled))
    }
    // Auto play: the page starts playback once its state allows it.
    LaunchedEffect(vm) { autoPlayOnReady(stateHolder, vm) }

    // Position the player was at when this player/episode pair became active.
    val phoneFallbackBaseline = remember(playerState, activeEpisodeKey) {
        // Captures the player's position when the player or the active episode key changes. Each
        // new pair gets a new baseline, and the effects keyed on it restart.
        PhoneFallbackBaseline(playerState.getCurrentPositionMillis())
    }
    // Feeds every cast snapshot to the baseline along with the phone player's current position;
    // collection restarts with each new baseline.
    LaunchedEffect(phoneFallbackBaseline) {
        vm.castSessionSnapshot.collect { snapshot ->
            phoneFallbackBaseline.onCastSnapshot(snapshot, playerState.getCurrentPositionMillis())
        }
    }
    // Given the player state, the episode key, the baseline and a check for cast-recorded
    // progress, this effect reports player switch fallbacks through the view model.
    PlayerSwitchFallbackReportEffect(
        activePlayerState,
        activeEpisodeKey,
        phoneFallbackBaseline,
        vm::isEpisodeProgressRecordedByCast,
        { report -> vm.reportPlayerSwitchFallback(report) },
    )

    // Keyed on Unit, so this runs once per entry into composition. The previous flag is passed
    // first and then set, so the first call sees false and every later call sees true.
    DisposableEffect(Unit) {
        vm.onScreenEntered(hasEnteredScreen)
        hasEnteredScreen = true
        onDispose { }
    }

    val windowAdaptiveInfo = currentAppWindowAdaptiveInfo()
    // The viewport counts as wide when the window is at least 840 dp across or under 480 dp tall.
    // A phone in landscape at 800×400 is wide because of its height, while a tablet in portrait at
    // 800×1200 is not.
    val isWideViewport = windowAdaptiveInfo.windowSizeClass.isWidthAtLeastBreakpoint(840) ||
        !windowAdaptiveInfo.windowSizeClass.isHeightAtLeastBreakpoint(480)
    // Only the width breakpoint decides whether the exchange may use the side-sheet form.
    val isExpandedWidth = windowAdaptiveInfo.windowSizeClass.isWidthAtLeastBreakpoint(840)
    // The rendered mode can stay WideFull for a few frames after a fullscreen exit, while the hold
    // below is active. Otherwise it is the requested mode adjusted to the viewport.
    val renderedScreenMode = rememberFullscreenExitRenderedMode(
        state.screenMode,
        isWideViewport,
        state.isInPictureInPictureMode,
    )
    // True only in the composition where the rendered mode changes from WideFull to NarrowNormal.
    val enteredFromFullscreenExit = rememberEnteredFromFullscreenExit(renderedScreenMode)

    val isLoggedIn = loginState is LoginState.LoggedIn
    // Logging out closes the exchange sheet and forgets the preferred level, so a later login
    // starts from a closed sheet.
    LaunchedEffect(isLoggedIn) {
        if (!isLoggedIn) {
            isExchangeSheetVisible = false
            preferredExchangeLevelId = null
        }
    }

    // The three exchange forms exclude each other. WideFull gives the landscape overlay,
    // WideNormal with expanded width gives the side sheet, and any other mode gives the bottom
    // sheet, all only while the sheet is requested and the user is logged in.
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
    // The player sees ExchangeEmbedded while the landscape exchange overlay is shown, and Normal
    // otherwise.
    val playerInteractionMode by rememberUpdatedState(
        if (isLandscapeExchangeVisible) PlayerInteractionMode.ExchangeEmbedded else PlayerInteractionMode.Normal,
    )

    // Picture-in-picture is passed as the modal flag, so the system bar effects are off while in
    // PiP even in fullscreen.
    EpisodeSystemNavigationEffect(renderedScreenMode, state.isInPictureInPictureMode)

    // The landscape overlay refreshes exchange data each time it appears, since the bottom and
    // side sheets are not involved in that form.
    LaunchedEffect(isLandscapeExchangeVisible) {
        if (isLandscapeExchangeVisible) {
            exchangeVm.dispatchAction(ExchangeAction.RefreshData)
        }
    }

    // A change of rendered mode or PiP drops pending open-input registrations before the danmaku
    // controller hears about the new presentation.
    LaunchedEffect(danmakuInputPlaybackController, renderedScreenMode, state.isInPictureInPictureMode) {
        danmakuInputOpenCoordinator.clear()
        danmakuInputPlaybackController.onScreenPresentationChanged(
            renderedScreenMode,
            state.isInPictureInPictureMode,
        )
    }
    // A new selection drops pending open-input registrations and starts a new playback session in
    // the danmaku controller.
    LaunchedEffect(danmakuInputPlaybackController, state.selection) {
        danmakuInputOpenCoordinator.clear()
        danmakuInputPlaybackController.onPlaybackSessionChanged(state.selection)
    }
    // Changes to the danmaku account session, the playback state or the requested screen mode also
    // discard pending open-input registrations.
    LaunchedEffect(state.danmaku.accountSession, state.playback, state.screenMode) {
        danmakuInputOpenCoordinator.clear()
    }
    // Sends the viewport wideness to the view model whenever it flips, for example on rotation or
    // window resize.
    LaunchedEffect(isWideViewport) {
        vm.invoke(EpisodeAction.ChangeViewportRatio(isWideViewport))
    }

    // An exchange only counts as in progress while the landscape overlay is visible; the bottom
    // and side sheets do not block back here.
    val isExchangeInProgress = isLandscapeExchangeVisible && exchangeState.isExchanging
    val closeExchangeSheet: () -> Unit = {
        isExchangeSheetVisible = false
        preferredExchangeLevelId = null
    }
    // Tapping outside the landscape overlay does nothing while an exchange is running.
    val dismissLandscapeExchange: () -> Unit = {
        if (!isExchangeInProgress) {
            closeExchangeSheet()
        }
    }

    // Created once per composition entry. The first argument is a predicate returning true, and
    // the second is the shared cast-recovery leave gate.
    val backGate = remember {
        EpisodeBackGate({ true }, castRecoveryLeaveGateShared())
    }
    // Back is swallowed while an exchange runs, closes a visible exchange presentation, and
    // otherwise goes through the gate. The exchange flags passed to handleBackPress are false
    // because the exchange case was already handled here.
    val handleBack: () -> Unit = {
        when {
            isExchangeInProgress -> Unit
            showExchangePresentation -> closeExchangeSheet()
            else -> handleBackPress(backGate, false, closeExchangeSheet, false, stateHolder, vm)
        }
    }
    BackHandler(onBack = handleBack)

    // Counter bumped by the side-effect collector. Each increment restarts the effect below; the
    // starting value 0 is skipped, so nothing happens on first composition.
    val browseRecommendationsSeqState = remember { mutableStateOf(0) }
    val browseRecommendationsSeq by browseRecommendationsSeqState
    LaunchedEffect(browseRecommendationsSeq) {
        if (browseRecommendationsSeq == 0) {
            return@LaunchedEffect
        }
        // Recommendations count only when the list is non-empty and the page is not in error.
        // Otherwise the request becomes a plain back navigation.
        val hasRecommendations = state.recommendations.isNotEmpty() && !state.isError
        if (!hasRecommendations) {
            onBack()
            return@LaunchedEffect
        }
        // When scrolling to the recommendations does not succeed, the page falls back to leaving
        // the screen.
        if (!episodeContentState.scrollToRecommendations()) {
            onBack()
        }
    }

    // The view model's effects go through the screen's collector, the exchange results through
    // the exchange one; both share the sheet and prompt states above.
    val sideEffectCollector = EpisodeSideEffectCollector(
        context,
        window,
        onBack,
        { sessionId, videoUrl, reselectDevice -> navigateToCast(sessionId.orEmpty(), videoUrl, reselectDevice) },
        vm,
        toaster,
        danmakuInputOpenCoordinator,
        commentVm,
        exchangeVm,
        danmakuCoinPromptMessageState,
        danmakuCoinPromptVisibleState,
        preferredExchangeLevelIdState,
        exchangeSheetVisibleState,
        stateHolder,
        browseRecommendationsSeqState,
    )
    // Every episode side effect is routed to the collector built above.
    vm.collectSideEffects { sideEffect -> sideEffectCollector.emit(sideEffect) }
    // A new ExchangeEffectCollector is made per effect. It writes to the same sheet-visibility and
    // preferred-level holders as the screen.
    exchangeVm.collectSideEffects { sideEffect ->
        ExchangeEffectCollector(toaster, exchangeSheetVisibleState, preferredExchangeLevelIdState).emit(sideEffect)
    }
    // Comment effects either copy text to the clipboard as an AnnotatedString or show a toast;
    // other effects are ignored here.
    commentVm.collectSideEffects { sideEffect ->
        when (sideEffect) {
            is CommentEffect.CopyToClipboard -> clipboardManager.setText(androidx.compose.ui.text.AnnotatedString(sideEffect.text))
            is CommentEffect.ShowMessage -> toaster.show(sideEffect.message)
            else -> Unit
        }
    }
    // A review message becomes a toast, and a score refresh request reloads the episode's video
    // detail score.
    reviewVm.collectSideEffects { sideEffect ->
        when (sideEffect) {
            is ReviewEffect.ShowMessage -> toaster.show(sideEffect.message)
            ReviewEffect.RefreshVideoDetailScore -> vm(EpisodeAction.RefreshVideoDetailScore)
            else -> Unit
        }
    }

    // One composable serves both the bottom and the side form, and useSideSheet picks the side
    // form. Dismissing and a successful exchange both close the sheet and clear the preferred
    // level.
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

    // The dialog is shown while the comment state holds an id pending deletion. The captured id is
    // null-checked again before the delete is confirmed.
    val pendingDeleteCommentId = commentState.pendingDeleteCommentId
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
    // Cancel only hides the coin prompt. Confirm hides it and then goes to the task center,
    // leaving fullscreen first.
    ConfirmDialog(
        isDanmakuCoinPromptVisible,
        danmakuCoinPromptMessage.orEmpty(),
        { isDanmakuCoinPromptVisible = false },
        {
            isDanmakuCoinPromptVisible = false
            goToTaskCenter()
        },
        "去任务中心",
    )

    val navigateToLogin = rememberNavigateToLogin()
    val appBrandIcon = rememberInstalledAppIcon(context)
    // Content below receives the fullscreen-centred toaster instead of the ambient one, along with
    // the player tips, playing flag, login action and app icon.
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
            onDanmakuEditClick = { openInput ->
                requestOpenDanmakuInput(danmakuInputOpenCoordinator, vm, openInput)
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
                    // Actions from the content are dropped unless the episode state is Active.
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

/**
 * Combines the current view model state with the id recorded by the last dispatchRouteLoad, so a
 * load already sent for this id counts as loaded.
 */
private fun isRouteLoaded(model: EpisodeViewModel, id: String): Boolean {
    return isEpisodeRouteLoaded(model.state.value, id, model.dispatchedRouteLoadVideoId)
}

/**
 * Parameters map positionally onto EpisodeAction.Load in the order the caller passes them.
 */
private fun dispatchRouteLoad(
    model: EpisodeViewModel,
    episodeNum: Int?,
    playerCode: String?,
    episodeId: String?,
    positionMs: Long?,
    source: String?,
    id: String
) {
    // Recorded before the Load is sent, so an isRouteLoaded check during the load already sees
    // this id.
    model.dispatchedRouteLoadVideoId = id
    // Logs the milliseconds since the episode navigation started, or -1 when no start mark is
    // recorded.
    episodePerfLogger.i {
        val mark: TimeMark? = NavigationStartMarks.recentMark(EpisodeRouter::class)
        "event=load_dispatch videoId=" + id + " sinceNavMs=" +
            (mark?.elapsedNow()?.inWholeMilliseconds ?: -1L)
    }
    model.invoke(EpisodeAction.Load(id, episodeNum, playerCode, episodeId, positionMs, source))
}

/**
 * Reads the State when called, so helpers holding the State see the latest episode state rather
 * than a captured one.
 */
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

/**
 * The view model factories ignore the CreationExtras and build each view model with its
 * no-argument constructor.
 */
private fun CreationExtras.createCommentViewModel(): CommentViewModel = CommentViewModel()

private fun commentStateOf(state: State<CommentState>): CommentState = state.value

private fun CreationExtras.createExchangeViewModel(): ExchangeViewModel = ExchangeViewModel()

private fun exchangeStateOf(state: State<ExchangeState>): ExchangeState = state.value

private fun CreationExtras.createReviewViewModel(): ReviewViewModel = ReviewViewModel()

private fun reviewStateOf(state: State<ReviewState>): ReviewState = state.value

/**
 * Reads the state's screen mode at call time to tell whether the page is fullscreen.
 */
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

/**
 * Only the token goes to the view model; the callback stays in the coordinator. The screen's
 * effects clear the coordinator on presentation, selection or session changes.
 */
private fun requestOpenDanmakuInput(
    coordinator: DanmakuInputOpenCoordinator,
    model: EpisodeViewModel,
    openInput: () -> Unit
) {
    val token: DanmakuInputRequestToken = coordinator.register(openInput)
    model.invoke(EpisodeAction.RequestOpenDanmakuInput(token))
}

private fun navigateOutsideEpisode(
    scope: CoroutineScope,
    context: Context,
    window: PlatformWindow,
    navigate: () -> Unit
) {
    // navigate runs inside a coroutine of the given scope, so it is cancelled with that scope.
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
    // The cast callback runs only if the guard runs the block it is given.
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
    // Removal is checked before preparation. A removed detail shows its toast even if content is
    // also preparing, and only the third branch runs the action through the guard.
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
    // The state is read before the guard runs, so the feedback source describes the episode
    // selected at click time.
    val videoDetailData: VideoDetailUiModel? = episodeStateOf(state).videoDetailData
    val selection = episodeStateOf(state).selection
    val activePlayerCode = episodeStateOf(state).activePlayerCode
    // Prefer the player's display name, falling back to its code.
    val playerName = activePlayerCode?.let { code ->
        videoDetailData?.playerCodeToName?.get(code) ?: code
    }
    val feedbackSource = buildFilmDetailFeedbackSource(
        videoDetailData?.title,
        selection?.episodeName,
        selection?.episodeNum,
        playerName
    )
    // Blank episode names and player codes are sent as null, while the feedback source still
    // receives the raw values.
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
    // On start the view model is marked foreground before the danmaku controller hears of the page
    // start. On stop the controller is told first and then foreground is cleared, and both view
    // models receive the same foreground flag.
    when (event) {
        Lifecycle.Event.ON_START -> {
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
    // The view model decides whether a resume snap holds this report. Only reports it does not
    // hold are dispatched.
    if (!model.isProgressReportHeldByResumeSnap(action)) {
        model.invoke(action)
    }
}

// Re-applies the screen mode when the screen becomes active again.
private fun DisposableEffectScope.activateEpisodeScreen(
    model: EpisodeViewModel,
    wasActiveState: MutableState<Boolean>
): DisposableEffectResult {
    // The screen is marked active on every entry, but the screen mode is re-applied only on a
    // return, when the flag is already set. The disposal marks the screen inactive.
    model.invoke(EpisodeAction.ChangeScreenActive(true))
    if (wasScreenActive(wasActiveState)) {
        model.invoke(EpisodeAction.ReapplyScreenMode)
    }
    setWasScreenActive(wasActiveState, true)
    return onDispose {
        model.invoke(EpisodeAction.ChangeScreenActive(false))
    }
}

private fun setFullscreen(model: EpisodeViewModel, state: State<EpisodeState>, fullscreen: Boolean) {
    // Keeps the current wide flag from the state and changes only the fullscreen flag.
    model.invoke(EpisodeAction.SetFullscreen(episodeStateOf(state).screenMode.isWide, fullscreen))
}

/**
 * Clears the flag and the string together, so a hidden sheet or dialog keeps no stale text or id.
 */
private fun resetFlagAndString(flagState: MutableState<Boolean>, stringState: MutableState<String?>) {
    setFlagValue(flagState, false)
    setNullableStringValue(stringState, null)
}

private fun invokeIfNotHandled(handled: Boolean, action: () -> Unit) {
    if (!handled) {
        action()
    }
}

/**
 * Maps onto handleEpisodeBack: exchangeVisible is the open flag and overlayVisible the flag that
 * blocks dismissal. For the danmaku report, the submitting flag blocks dismissal, so back is
 * ignored while a report is being sent.
 */
private fun handleBackPress(
    gate: EpisodeBackGate,
    exchangeVisible: Boolean,
    onDismissExchange: () -> Unit,
    overlayVisible: Boolean,
    state: State<EpisodeState>,
    model: EpisodeViewModel
) {
    // The state is read inside the block handed to the gate, so it reflects the moment the gate
    // runs the block.
    gate.onBack {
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

/**
 * A null id does nothing; only a present id sends the delete action.
 */
private fun deleteComment(commentId: String?, model: CommentViewModel) {
    if (commentId != null) {
        model.dispatchAction(CommentAction.DeleteComment(commentId))
    }
}

private fun hideSheet(state: MutableState<Boolean>) {
    setSheetVisibleValue(state, false)
}

/**
 * The sheet is hidden before the action runs, so the action sees it already closed.
 */
private fun hideSheetThen(action: () -> Unit, state: MutableState<Boolean>) {
    setSheetVisibleValue(state, false)
    action()
}

/**
 * Reads episode state, interaction mode, the danmaku controller and the guard through State
 * parameters at each recomposition, and collects the active player itself. Callbacks are
 * remembered per model, so MovablePlayerWrapper receives the same lambda instances while the model
 * stays the same.
 */
@Composable
internal fun EpisodePlayerContent(
    model: EpisodeViewModel,
    fallbackCoverUrl: String,
    interactionModeState: State<PlayerInteractionMode>,
    fastSkipLockState: PlayerFastSkipLockState,
    onControllerVisibleChange: (Boolean) -> Unit,
    onOpenEpisodeList: () -> Unit,
    onOpenSettings: () -> Unit,
    episodeState: State<EpisodeState>,
    danmakuControllerState: State<DanmakuInputPlaybackController>,
    guardedActionState: State<(() -> Unit) -> Unit>,
    modifier: Modifier,
) {
    val activePlayer by model.activePlayer.collectAsStateWithLifecycle()
    // The quality list comes from the playback menu options; the guarded select below is built
    // from this list.
    val qualities = episodeState.value.playback.menuQualityOptions().map { it.quality }
    val onQualitySelect = rememberGuardedQualitySelect(
        qualities,
        remember(model) {
            { quality: VideoQualityUi -> model.invoke(EpisodeAction.SelectQuality(quality)) }
        },
    )
    // The loaded detail's cover wins over the cover the episode was opened with.
    val coverUrl = (episodeState.value.videoDetail as? VideoDetailState.Success)?.detail?.coverUrl
        ?: fallbackCoverUrl
    val danmakuOn = episodeState.value.isDanmakuOn
    val episodeName = episodeState.value.selection?.episodeName ?: ""
    // Danmaku host state is looked up by episode name and number, with an empty name and 0 when
    // nothing is selected.
    val danmakuHostState = model.getDanmakuHostState(
        episodeName,
        episodeState.value.selection?.episodeNum ?: 0,
    )
    val visibleDanmaku = episodeState.value.danmaku.visibleDanmakuList
    val accountSession = episodeState.value.danmaku.accountSession
    val playback = episodeState.value.playback
    val playbackStarted = episodeState.value.isPlaybackStarted
    val playRequestPending = episodeState.value.isPlayRequestPending
    val playIntentBlockedMessage = episodeState.value.playIntentBlockedMessage
    val showCoverPlayButton = !episodeState.value.isCoverPlayButtonHidden
    val danmakuReport = episodeState.value.danmakuReport
    val isFull = episodeState.value.screenMode.isFull
    val isWide = episodeState.value.screenMode.isWide
    val inPictureInPictureMode = episodeState.value.isInPictureInPictureMode
    val controller = danmakuControllerState.value
    val interactionMode = interactionModeState.value
    val guardedAction = guardedActionState.value
    val onPlayClick = remember(model) {
        { model.invoke(EpisodeAction.PlayClicked) }
    }
    // A speed change both updates playback and shows a speed tip through the player tips.
    val onSpeedChange = remember(model) {
        { speed: Float ->
            model.invoke(EpisodeAction.SetPlaybackSpeed(speed))
            model.playerTips.showSpeedChanged(speed)
        }
    }
    val onDeleteDanmaku = remember(model) {
        { danmakuId: String -> model.invoke(EpisodeAction.DeleteDanmaku(danmakuId)) }
    }
    val onDanmakuReportAction = remember(model) {
        { action: EpisodeAction -> model.invoke(action) }
    }
    // Sends SetFullscreen with both flags true from the player's fullscreen button.
    val onEnterFullscreen = remember(model) {
        { model.invoke(EpisodeAction.SetFullscreen(true, true)) }
    }
    val onCast = remember(model) {
        { model.invoke(EpisodeAction.Cast) }
    }
    MovablePlayerWrapper(
        modifier,
        activePlayer,
        controller,
        guardedAction,
        fastSkipLockState,
        coverUrl,
        danmakuOn,
        danmakuHostState,
        visibleDanmaku,
        accountSession,
        playback,
        playbackStarted,
        playRequestPending,
        playIntentBlockedMessage,
        showCoverPlayButton,
        onPlayClick,
        onQualitySelect,
        onSpeedChange,
        onDeleteDanmaku,
        danmakuReport,
        onDanmakuReportAction,
        isFullscreen = isFull,
        isInPictureInPictureMode = inPictureInPictureMode,
        onControllerVisibleChange = onControllerVisibleChange,
        onEnterFullscreen = onEnterFullscreen,
        onOpenEpisodeList = onOpenEpisodeList,
        onOpenSettings = onOpenSettings,
        onCast = onCast,
        isWide = isWide,
        interactionMode = interactionMode,
        onAction = remember(model) {
            { action: EpisodeAction -> model.invoke(action) }
        },
    )
}

/**
 * Stacks layers in one Box: the content body, then the casting-on-TV overlay, then the cast
 * recovery overlay, and last the unlock sheet when a notice exists. In a Box, later children draw
 * above earlier ones.
 */
@Composable
private fun EpisodeOverlayHost(
    coverUrl: String?,
    castOccupancy: CastOccupancy,
    fullscreenMode: ScreenMode,
    model: EpisodeViewModel,
    episodeContentState: EpisodeContentState,
    visibleDanmakuList: List<DanmakuUiModel>,
    fullscreenEpisodeTitle: String,
    danmakuAnchorController: DanmakuInputPlaybackController,
    fastSkipLockState: PlayerFastSkipLockState,
    showCoverPlayButton: Boolean,
    watchAdBannerCache: WatchAdVipBannerDecisionCache,
    commentModel: CommentViewModel,
    reviewModel: ReviewViewModel,
    onExitFullscreen: () -> Unit,
    onContinueWatch: (String) -> Unit,
    onCommentSend: (String, String) -> Unit,
    onCommentRefresh: () -> Unit,
    onReviewSend: (String) -> Unit,
    reviewEnabledState: State<Boolean>,
    onReviewSendFromDetail: (String, String) -> Unit,
    onCommentAction: (EpisodeCommentActionRequest) -> Unit,
    exchangeEnabled: Boolean,
    onStartExchange: () -> Unit,
    onCommentSettingsClick: () -> Unit,
    watchAdAvailable: Boolean,
    exchangeViewModel: ExchangeViewModel,
    onOpenExchange: () -> Unit,
    videoAspectRatio: Float?,
    aspectRatioMode: AspectRatioMode,
    playerContent: @Composable (Modifier) -> Unit,
    episodeState: State<EpisodeState>,
    interactionModeState: State<PlayerInteractionMode>,
    danmakuControllerState: State<DanmakuInputPlaybackController>,
    guardedActionState: State<(() -> Unit) -> Unit>,
    exchangeReportEnabledState: State<Boolean>,
    danmakuReportState: State<DanmakuReportUiState>,
    commentEnabledState: State<Boolean>,
    reviewDialogVisibleState: State<Boolean>,
    castSessionState: State<CastSessionSnapshot>,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        CompositionLocalProvider(
            localEpisodeEntryCoverUrl provides coverUrl?.takeUnless {
                fullscreenMode.isFull
            },
        ) {
            episodeContentBody(
                fullscreenMode = fullscreenMode,
                model = model,
                coverUrl = coverUrl,
                episodeContentState = episodeContentState,
                visibleDanmakuList = visibleDanmakuList,
                fullscreenEpisodeTitle = fullscreenEpisodeTitle,
                danmakuAnchorController = danmakuAnchorController,
                fastSkipLockState = fastSkipLockState,
                showCoverPlayButton = showCoverPlayButton,
                watchAdBannerCache = watchAdBannerCache,
                commentModel = commentModel,
                reviewModel = reviewModel,
                onExitFullscreen = onExitFullscreen,
                onContinueWatch = onContinueWatch,
                onCommentSend = onCommentSend,
                onCommentRefresh = onCommentRefresh,
                onReviewSend = onReviewSend,
                reviewEnabledState = reviewEnabledState,
                onReviewSendFromDetail = onReviewSendFromDetail,
                onCommentAction = onCommentAction,
                exchangeEnabled = exchangeEnabled,
                onStartExchange = onStartExchange,
                onCommentSettingsClick = onCommentSettingsClick,
                watchAdAvailable = watchAdAvailable,
                exchangeViewModel = exchangeViewModel,
                onOpenExchange = onOpenExchange,
                videoAspectRatio = videoAspectRatio,
                aspectRatioMode = aspectRatioMode,
                playerContent = playerContent,
                episodeState = episodeState,
                interactionModeState = interactionModeState,
                danmakuControllerState = danmakuControllerState,
                guardedActionState = guardedActionState,
                exchangeReportEnabledState = exchangeReportEnabledState,
                danmakuReportState = danmakuReportState,
                commentEnabledState = commentEnabledState,
                reviewDialogVisibleState = reviewDialogVisibleState,
            )
        }
        CastingOnTvOverlay(
            occupancy = castOccupancy,
            fullscreenMode = fullscreenMode,
            onExit = remember(model) {
                { model.exitCastHandoff() }
            },
        )
        // Derived from the current cast snapshot on each recomposition; the overlay callbacks are
        // remembered per model.
        val castRecoveryOverlayState = castRecoveryOverlayStateOf(castSessionState.value)
        CastRecoveryOverlay(
            state = castRecoveryOverlayState,
            onRetry = remember(model) {
                { model.retryCastRecovery() }
            },
            onPrimaryAction = remember(model) {
                { model.triggerCastRecoveryPrimaryAction() }
            },
            onDismiss = remember(model) {
                { model.dismissCastRecoveryOverlay() }
            },
            onSecondaryAction = remember(model) {
                { model.restoreCastSessionAfterIpChange() }
            },
        )
        // The unlock sheet exists only while the snapshot carries a reconnect unlock notice.
        // Watching an ad is offered only when both the notice and the view model's rewarded-ad
        // availability allow it.
        castSessionState.value.castReconnectUnlockNoticeOrNull()?.let { notice ->
            CastEntitlementUnlockSheet(
                notice = notice,
                canWatchAd = castReconnectUnlockCanWatchAd(notice, model.isCastRewardedAdAvailable),
                onWatchAd = remember(model) {
                    // Method references are remembered per model, so the sheet sees stable
                    // callbacks across recompositions.
                    model::onCastRewardedAdUnlockClick
                },
                onPurchaseVip = remember(model) {
                    model::onCastPurchaseVipClick
                },
                onDismiss = remember(model) {
                    model::dismissCastReconnectUnlockNotice
                },
            )
        }
    }
}

private fun dispatchReviewAction(
    viewModel: ReviewViewModel,
    action: ReviewAction,
) {
    viewModel.dispatchAction(action)
}

private fun exitFullscreenWithReviews(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.SetFullscreen(false, true))
}

private fun enterFullscreenWithReviews(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.SetFullscreen(true, true))
}

private fun clickPlayWithReviews(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.PlayClicked)
}

private fun clickWatchVipAdWithReviews(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.WatchVipAdClicked)
}

private fun openVipExchangeWithReviews(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.OpenVipExchange)
}

// Opens the tag only when the video has a positive category id.
private fun openCategoryTagWithReviews(
    state: State<EpisodeState>,
    runAction: (() -> Unit) -> Unit,
    openTag: (String, String) -> Unit,
    tagName: String,
) {
    // A missing or non-positive category id yields null, and the tag is not opened.
    val categoryId = state.value.videoDetailData?.categoryId?.toPositiveCategoryIdOrNull()
    if (categoryId != null) {
        runAction { openTag(categoryId, tagName) }
    }
}

private fun dispatchEpisodeActionWithReviews(
    viewModel: EpisodeViewModel,
    action: EpisodeAction,
) {
    viewModel(action)
}

private fun exitFullscreenWithComments(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.SetFullscreen(false, true))
}

private fun enterFullscreenWithComments(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.SetFullscreen(true, true))
}

private fun clickPlayWithComments(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.PlayClicked)
}

private fun openVipExchangeWithComments(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.OpenVipExchange)
}

// Opens the tag only when the video has a positive category id.
private fun openCategoryTagWithComments(
    state: State<EpisodeState>,
    runAction: (() -> Unit) -> Unit,
    openTag: (String, String) -> Unit,
    tagName: String,
) {
    val categoryId = state.value.videoDetailData?.categoryId?.toPositiveCategoryIdOrNull()
    if (categoryId != null) {
        runAction { openTag(categoryId, tagName) }
    }
}

private fun dispatchCommentAction(
    viewModel: CommentViewModel,
    action: CommentAction,
) {
    viewModel.dispatchAction(action)
}

private fun dispatchEpisodeActionWithComments(
    viewModel: EpisodeViewModel,
    action: EpisodeAction,
) {
    viewModel(action)
}

// Opens the id parsed from the text with the active player; text that is not a number is ignored.
private fun openIdWithActivePlayer(
    idText: String,
    open: (Long, String) -> Unit,
    state: State<EpisodeState>,
) {
    // For example, "123" opens id 123, while "12a" or an empty string opens nothing. A missing
    // player code is sent as an empty string.
    val id = idText.toLongOrNull()
    if (id != null) {
        open(id, state.value.activePlayerCode ?: "")
    }
}

// Opens the tag only when the video has a positive category id.
private fun openCommentCategoryTag(
    state: State<EpisodeState>,
    runAction: (() -> Unit) -> Unit,
    openTag: (String, String) -> Unit,
    tagName: String,
) {
    val categoryId = state.value.videoDetailData?.categoryId?.toPositiveCategoryIdOrNull()
    if (categoryId != null) {
        runAction { openTag(categoryId, tagName) }
    }
}

private fun returnToCastRemote(viewModel: EpisodeViewModel) {
    viewModel(EpisodeAction.ReturnToCastRemote)
}

private fun reconnectCast(viewModel: EpisodeViewModel) {
    // Each cast recovery helper turns its overlay event into an EpisodeAction through
    // episodeActionForCastRecoveryEvent and dispatches it.
    viewModel(episodeActionForCastRecoveryEvent(CastRecoveryOverlayEvent.Reconnect))
}

private fun disconnectCast(viewModel: EpisodeViewModel) {
    viewModel(episodeActionForCastRecoveryEvent(CastRecoveryOverlayEvent.Disconnect))
}

private fun reselectCastDevice(viewModel: EpisodeViewModel) {
    viewModel(episodeActionForCastRecoveryEvent(CastRecoveryOverlayEvent.ReselectDevice))
}

private fun leaveCastRecovery(viewModel: EpisodeViewModel) {
    viewModel(episodeActionForCastRecoveryEvent(CastRecoveryOverlayEvent.Leave))
}

/**
 * Reports each visibility change to the caller, and reports false when leaving composition, so a
 * listener does not keep a layer counted as visible after it is gone.
 */
@Composable
internal fun ReportEpisodeModalLayerVisibility(
    visible: Boolean,
    onVisibilityChanged: (Boolean) -> Unit,
) {
    // rememberUpdatedState lets both effects call the newest callback without restarting when only
    // the callback changes.
    val latestOnVisibilityChanged by rememberUpdatedState(onVisibilityChanged)
    LaunchedEffect(visible) {
        latestOnVisibilityChanged(visible)
    }
    DisposableEffect(Unit) {
        onDispose {
            latestOnVisibilityChanged(false)
        }
    }
}

@Composable
internal fun EpisodeSystemNavigationEffect(
    screenMode: ScreenMode,
    modalLayerVisible: Boolean,
) {
    // Both system bar effects get the same flag: fullscreen with no modal layer. For example,
    // WideFull with a modal visible gives false.
    DrawBehindAppNavigationBarEffect(
        screenMode.isFull && !modalLayerVisible,
    )
    DarkNavigationBarAppearanceEffect(
        screenMode.isFull && !modalLayerVisible,
    )
}

private val episodeCastOverlayLogger: Logger = logger("CastAutoPlay")

/**
 * Collects with collectAsState, not the lifecycle-aware variant, so the snapshot keeps updating
 * while the page is stopped.
 */
@Composable
fun StateFlow<CastSessionSnapshot>.collectEpisodeCastSnapshot(): State<CastSessionSnapshot> {
    val snapshot = collectAsState()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The key is built from the recovery overlay state. The log effect below restarts only when
    // that key changes, not on every snapshot.
    val overlayKey = castSessionStateLogKey(castRecoveryOverlayStateOf(snapshot.value))
    // Logs each change of the recovery overlay state together with the current lifecycle state.
    LaunchedEffect(overlayKey) {
        episodeCastOverlayLogger.i {
            "\u64ad\u653e\u9875\u6062\u590d\u6846: " + overlayKey + " lifecycle=" + lifecycle.currentState
        }
    }
    return snapshot
}

// Back first goes to the exchange layer, then to the danmaku report layer, else leaves the screen.
// While a layer is open and its matching flag is set, the press is ignored.
fun handleEpisodeBack(
    isExchangeOpen: Boolean,
    onDismissExchange: () -> Unit,
    onPressBack: () -> Unit,
    canDismissExchange: Boolean,
    isDanmakuReportOpen: Boolean,
    canDismissDanmakuReport: Boolean,
    onDismissDanmakuReport: () -> Unit,
) {
    // For example, with the exchange open and its block flag false, the exchange is dismissed and
    // PressBack is not sent.
    if (isExchangeOpen && canDismissExchange) return
    if (isExchangeOpen) {
        onDismissExchange()
        return
    }
    // With the report open and submitting true, as handleBackPress passes it, the press is
    // swallowed. Once submitting ends, the same press dismisses the report.
    if (isDanmakuReportOpen && canDismissDanmakuReport) return
    if (isDanmakuReportOpen) {
        onDismissDanmakuReport()
        return
    }
    onPressBack()
}

fun isLandscapeFullscreenExit(previous: ScreenMode?, current: ScreenMode): Boolean {
    // Only WideFull to NarrowNormal counts. WideFull to WideNormal, or a null previous mode on
    // first composition, gives false.
    return previous == ScreenMode.WideFull && current == ScreenMode.NarrowNormal
}

// Parses a "width:height" ratio; returns null unless both parts are positive numbers.
private fun parseMediaAspectRatio(ratio: String?): Float? {
    val parts = ratio?.split(':') ?: return null
    if (parts.size != 2) return null
    val width = parts[0].trim().toFloatOrNull() ?: return null
    val height = parts[1].trim().toFloatOrNull() ?: return null
    if (width <= 0f || height <= 0f) return null
    // For example, "16:9" gives about 1.778 and " 21 : 9 " gives about 2.333 after trimming.
    // "4:3:1", "0:9" and "abc:9" give null.
    return width / height
}

@Composable
fun rememberEnteredFromFullscreenExit(renderedScreenMode: ScreenMode): Boolean {
    // The memo is a plain remembered object, not Compose state, so writing to it in SideEffect
    // does not trigger another recomposition.
    val memo = remember { RenderedScreenModeMemo() }
    // Compares against the mode of the previous composition before it is overwritten below.
    val enteredFromFullscreenExit = isLandscapeFullscreenExit(memo.mode, renderedScreenMode)
    // SideEffect runs after the composition is applied, so the next composition compares against
    // this one's mode.
    SideEffect {
        memo.mode = renderedScreenMode
    }
    return enteredFromFullscreenExit
}

@Composable
internal fun rememberFullscreenExitRenderedMode(requestedScreenMode: ScreenMode, isWideViewport: Boolean, isHoldEnabled: Boolean): ScreenMode {
    // hold.update returns the active hold sequence, with 0 meaning no hold. Passing releasedSeq
    // lets it see that a hold has timed out.
    val hold = remember { FullscreenExitHold() }
    var releasedSeq by remember { mutableIntStateOf(0) }
    val activeSeq = hold.update(
        requestedScreenMode,
        isWideViewport,
        isHoldEnabled,
        releasedSeq,
    )

    // Each new nonzero sequence starts a timer and cancels the previous one. On timeout
    // releasedSeq is set, which recomposes so that hold.update can end the hold.
    LaunchedEffect(activeSeq) {
        if (activeSeq == 0) return@LaunchedEffect
        runFullscreenExitHold(activeSeq) {
            releasedSeq = activeSeq
        }
    }

    // 保持期间(activeSeq 非零)仍按全屏渲染
    return if (activeSeq != 0) ScreenMode.WideFull else requestedScreenMode.changeViewportRatio(isWideViewport)
}

/**
 * Counts frames from the first frame after start and releases through onTimeout once at least 3
 * frames have passed and at least 80 ms have elapsed. At 60 Hz this is the 6th frame, about 83 ms
 * in. At 20 Hz it is the 3rd frame, 100 ms in.
 */
internal suspend fun runFullscreenExitHold(seq: Int, onTimeout: () -> Unit) {
    episodePerfLogger.i { "event=fs_exit_hold_start seq=$seq" }
    // Declared outside the try, so the finally block can log them even if the coroutine is
    // cancelled before the first frame; frames and cost are then 0.
    var startNanos = 0L
    var frameTimeNanos = 0L
    var frames = 0
    var timedOut = false
    try {
        startNanos = withFrameNanos { it }
        frameTimeNanos = startNanos
        frames = 1
        while (true) {
            val elapsedNanos = frameTimeNanos - startNanos
            // 至少 3 帧且已过 80ms 仍未被取消时,兜底释放
            if (frames >= 3 && elapsedNanos >= 80_000_000L) {
                timedOut = true
                onTimeout()
                break
            }
            // Each loop suspends until the next frame, so the check runs once per frame rather
            // than spinning.
            frameTimeNanos = withFrameNanos { it }
            frames += 1
        }
    } finally {
        // 协程被取消(提前结束)时记为 early
        val byWhat = if (timedOut) "fallback" else "early"
        episodePerfLogger.i {
            val costMs = (frameTimeNanos - startNanos) / 1_000_000L
            "event=fs_exit_hold_end seq=$seq by=$byWhat frames=$frames costMs=$costMs"
        }
    }
}

/**
 * Fully qualified because the imported PlaybackState belongs to the player library. Auto start
 * needs auto play on, an Idle playback state with a selection, and no block, so any playback
 * already under way is left alone.
 */
internal fun shouldAutoStartPlayback(isAutoPlayEnabled: Boolean, playback: com.yy.myuko.shared.presentation.screen.episode.PlaybackState, isAutoStartBlocked: Boolean): Boolean =
    isAutoPlayEnabled &&
        playback is com.yy.myuko.shared.presentation.screen.episode.PlaybackState.Idle &&
        playback.selection != null &&
        !isAutoStartBlocked

// ─────── ExchangeSheet 三形态分流 ───────
/**
 * 开启兑换,且既不是横屏浮层形态、也不是侧边表单形态时为 true,走底部半屏。
 */
internal fun shouldShowExchangeBottomSheet(exchangeEnabled: Boolean, screenMode: ScreenMode, ipadRegularWidth: Boolean): Boolean =
    exchangeEnabled &&
        !shouldShowLandscapeExchangeOverlay(exchangeEnabled, screenMode) &&
        !shouldShowExchangeSideSheet(exchangeEnabled, ipadRegularWidth, screenMode)

/**
 * 开启兑换、iPad regular 宽度且处于 [ScreenMode.WideNormal] 时为 true,走侧边表单。
 */
internal fun shouldShowExchangeSideSheet(exchangeEnabled: Boolean, ipadRegularWidth: Boolean, screenMode: ScreenMode): Boolean =
    exchangeEnabled && ipadRegularWidth && screenMode == ScreenMode.WideNormal

/** 开启兑换且处于 fullscreen([ScreenMode.WideFull])时为 true,走横屏浮层。 */
internal fun shouldShowLandscapeExchangeOverlay(exchangeEnabled: Boolean, screenMode: ScreenMode): Boolean =
    exchangeEnabled && screenMode == ScreenMode.WideFull

/**
 * At the screen's call site isReady is the logged-in flag. A requested sheet stays hidden for a
 * logged-out user, and each exchange form check above starts from this result.
 */
internal fun shouldShowExchangePresentation(exchangeEnabled: Boolean, isReady: Boolean): Boolean =
    exchangeEnabled && isReady
