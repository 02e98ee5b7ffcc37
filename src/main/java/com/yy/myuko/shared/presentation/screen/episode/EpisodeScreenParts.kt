/*
 * Joins the episode page's view model, states and callbacks to the video host and to the layout of
 * the current screen mode. Values that change are wrapped with rememberUpdatedState, so each host
 * keeps one State object and reads the latest value through it. EpisodeScreenContent passes these
 * states on. EpisodeScreenLayout casts the untyped states back, calls episodeModeContent inside
 * the composition locals, and then paints the cast overlays over it. episodeContentBody reaches
 * the same episodeModeContent by collecting the view models' flows itself. The tip controller is
 * stored on the view model as a closeable, so it lives and ends with that view model.
 */
package com.yy.myuko.shared.presentation.screen.episode

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.shared.domain.category.model.toPositiveCategoryIdOrNull
import com.yy.myuko.shared.presentation.screen.cast.CastEntitlementUnlockSheet
import com.yy.myuko.shared.presentation.screen.cast.CastRecoveryOverlay
import com.yy.myuko.shared.presentation.screen.episode.component.localEpisodeEntryCoverUrl
import com.yy.myuko.core.system.LocalContext
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.cast.CastSessionSnapshot
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.PlaybackPauseController
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerInteractionMode
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewViewModel
import com.yy.myuko.shared.presentation.screen.episode.season.EpisodeSeasonsHost
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentState
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRoutePreview
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.AspectRatioMode

/*
 * The pieces that join the episode screen's parts: the route form of EpisodeScreenImpl, the content
 * that hands the screen's values to the video host as states, the player layer, the layout of the
 * current mode, and the locals the layouts read.
 */

/** The page's tip controller, kept with its view model; a tip still shown goes when the page is cleared. */
private class PlayerTipsHolder(val tips: PlayerTipController) : AutoCloseable {
    /**
     * Called when the view model is cleared; it dismisses only the tip shown at that moment, by
     * its id.
     */
    override fun close() {
        // With no tip showing the value is null and nothing is dismissed; a tip queued later is
        // not touched.
        tips.tip.value?.let { tips.dismiss(it.id) }
    }
}

/**
 * playerTips uses this key both to look up the holder and to register it, so every later read
 * finds the same holder.
 */
private const val PLAYER_TIPS_KEY = "episode.playerTips"

/**
 * In-player tips of the page of this view model, one controller per view model; messages without
 * a player host fall back to the page's toaster.
 */
val EpisodeViewModel.playerTips: PlayerTipController
    get() = synchronized(this) {
        // Locking on the view model makes the lookup and the add one step, so two readers at once
        // cannot each create and register a controller. The first read builds the holder around
        // the page toaster, and every later read returns that holder's controller.
        getCloseable<PlayerTipsHolder>(PLAYER_TIPS_KEY)
            ?: PlayerTipsHolder(PlayerTipController(pageToaster)).also { addCloseable(PLAYER_TIPS_KEY, it) }
    }.tips

/** True while the cast entry of the top bar shows its hint dot. */
val LocalCastEntryHint = compositionLocalOf { false }

/** True while this episode plays on a TV, so the navigation bar shows the casting badge. */
val LocalCastingBadgeInNavBar = compositionLocalOf { false }

/**
 * EpisodeScreenImpl in the form [EpisodeScreen] calls it. The route's fields go in the order of
 * EpisodeRouter: episode number and name, player code ([seriesId]), position, quality
 * ([qualityLabel]), shared-element key ([sourceUrl]), cover, title ([seriesTitle]) and score
 * ([languageCode]). The callbacks keep their types: [onTitleClick] opens a recommended film's
 * episode page, [onProgress] the download page, [onSettings] the cast page of an episode, [onError]
 * the feedback page, [onRetry] the task centre and [onShare] the films list of a tag.
 */
@Composable
internal fun EpisodeScreenImpl(
    videoId: String,
    episodeNumber: Int?,
    seriesId: String?,
    seriesTitle: String?,
    positionMs: Long?,
    episodeTitle: String?,
    coverUrl: String?,
    sourceUrl: String?,
    qualityLabel: String?,
    languageCode: String?,
    onBack: () -> Unit,
    onTitleClick: (String) -> Unit,
    onProgress: (Long, String) -> Unit,
    onRetry: () -> Unit,
    onError: (String?, String?, Int?, String?, String?) -> Unit,
    onSettings: (videoId: String, cacheKey: String, isDirectLink: Boolean) -> Unit,
    onShare: (videoId: String, shareText: String) -> Unit,
    viewModel: EpisodeViewModel,
) {
    // Forwards positionally to the overload's order. The episode title moves before seriesId,
    // position comes after it, cover comes after sourceUrl, and onSettings comes before onError.
    // Several neighbours are String? or Long?, so swapping two of them still compiles but sends
    // the wrong value. onError is wrapped in a lambda that passes its five arguments straight
    // through.
    EpisodeScreenImpl(
        videoId,
        episodeNumber,
        episodeTitle,
        seriesId,
        positionMs,
        qualityLabel,
        sourceUrl,
        coverUrl,
        seriesTitle,
        languageCode,
        onBack,
        onTitleClick,
        onProgress,
        onSettings,
        { id, title, count, cover, description -> onError(id, title, count, cover, description) },
        onRetry,
        onShare,
        viewModel,
    )
}

/** Hands the screen's values to the video host; each changing value goes as a state. */
@Composable
internal fun EpisodeScreenContent(
    vm: EpisodeViewModel,
    renderedScreenMode: ScreenMode,
    intentAnimeName: String?,
    player: MediampPlayer,
    state: EpisodeState,
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    onDanmakuEditClick: (() -> Unit) -> Unit,
    pausePlaybackController: PlaybackPauseController,
    castOccupancy: CastOccupancy?,
    seasonsHost: EpisodeSeasonsHost,
    routePreview: EpisodeRoutePreview?,
    intentAnimeName9Anime: String?,
    playerInteractionMode: PlayerInteractionMode,
    fastSkipLockState: PlayerFastSkipLockState,
    onEpisodeAction: (EpisodeAction) -> Unit,
    onOpenShortDrama: () -> Unit,
    onBackClick: () -> Unit,
    castEntryHint: Boolean,
    episodeContentState: EpisodeContentState,
    availablePlayerCodes: List<String>,
    contentVideoId: String,
    isOnline: Boolean,
    watchAdVipBannerDecisionCache: WatchAdVipBannerDecisionCache?,
    commentVm: CommentViewModel,
    reviewVm: ReviewViewModel,
    onBack: () -> Unit,
    navigateToSearch: (String) -> Unit,
    onNavigateToMinimap: (Long, String) -> Unit,
    exitFullscreenThen: (() -> Unit) -> Unit,
    onSelectAnime: (String, String) -> Unit,
    enteredFromFullscreenExit: Boolean,
    onNavigateToTaskCenter: () -> Unit,
    isLandscapeExchangeVisible: Boolean,
    exchangeVm: ExchangeViewModel,
    onDismissLandscapeExchange: () -> Unit,
    defaultAspectRatio: Float?,
    aspectRatioMode: AspectRatioMode,
    commentState: CommentState,
    reviewState: ReviewState,
    activeEpisodeNum: Int?,
    loginState: LoginState,
    preRollGateActive: Boolean,
    introSkipSeekingTag: String?,
    exchangeState: ExchangeState,
    castSnapshot: CastSessionSnapshot,
) {
    // rememberUpdatedState keeps the same State object across recompositions and updates its value
    // each time. The host and its long-lived lambdas therefore read the current player without
    // being recreated. The state is typed nullable to match the host's player state.
    val playerState = rememberUpdatedState<MediampPlayer?>(player)
    val episodeState = rememberUpdatedState(state)
    // The mode travels as a State; EpisodePlayerLayer reads such a state untyped and falls back to
    // Normal for any other value.
    val interactionModeState = rememberUpdatedState(playerInteractionMode)
    val castEntryHintState = rememberUpdatedState(castEntryHint)
    // The title the narrow full layout shows: the loaded detail's, else the route's.
    val title = state.videoDetailData?.title ?: intentAnimeName9Anime.orEmpty()
    // The host's generic names map as follows: layoutItems are the player codes, layoutText the
    // content video id, firstLayoutFlag the online flag. episodeKey is the loaded detail's cover
    // URL, else the route name, so it changes once the detail arrives. The banner cache is
    // remembered with the passed cache as its key: a null argument yields one cache kept across
    // recompositions, and a non-null one passes through unchanged. The untyped callbacks drop ids
    // of any other type; the minimap one needs both a Long and a String.
    EpisodeScreenVideoContent(
        viewModel = vm,
        mode = renderedScreenMode,
        sharedElementKey = intentAnimeName,
        playerState = playerState,
        episodeState = episodeState,
        danmakuController = danmakuInputPlaybackController,
        onDanmakuInputAction = onDanmakuEditClick,
        playbackPauseController = pausePlaybackController,
        castOccupancy = castOccupancy,
        seasonsHost = seasonsHost,
        routePreview = routePreview,
        episodeKey = state.videoDetailData?.coverUrl ?: intentAnimeName9Anime.orEmpty(),
        playerLayerState = interactionModeState,
        fastSkipLockState = fastSkipLockState,
        // The player layer reports its controller here; nothing on this page follows it.
        onFastSkip = { },
        onBackPress = onOpenShortDrama,
        onSkipClick = onBackClick,
        castEntryHintState = castEntryHintState,
        contentState = episodeContentState,
        layoutItems = availablePlayerCodes,
        layoutText = contentVideoId,
        firstLayoutFlag = isOnline,
        watchAdVipBannerDecisionCache = remember(watchAdVipBannerDecisionCache) { watchAdVipBannerDecisionCache ?: WatchAdVipBannerDecisionCache() },
        commentViewModel = commentVm,
        reviewViewModel = reviewVm,
        firstLayoutCallback = onBack,
        secondLayoutCallback = { id -> (id as? String)?.let(navigateToSearch) },
        thirdLayoutCallback = { id, code -> if (id is Long && code is String) onNavigateToMinimap(id, code) },
        // A tag opens its category page when the video has a category, after leaving fullscreen.
        fourthLayoutCallback = { tag ->
            val categoryId = state.videoDetailData?.categoryId?.toPositiveCategoryIdOrNull()
            if (tag is String && categoryId != null) exitFullscreenThen { onSelectAnime(categoryId, tag) }
        },
        // The same tap comes again with the episode number; the category page needs no more.
        fifthLayoutCallback = { _, _ -> },
        secondLayoutFlag = enteredFromFullscreenExit,
        sixthLayoutCallback = onNavigateToTaskCenter,
        thirdLayoutFlag = isLandscapeExchangeVisible,
        exchangeViewModel = exchangeVm,
        seventhLayoutCallback = onDismissLandscapeExchange,
        aspectRatio = defaultAspectRatio,
        aspectRatioMode = aspectRatioMode,
        firstLayoutState = rememberUpdatedState(commentState),
        secondLayoutState = rememberUpdatedState(reviewState),
        thirdLayoutState = rememberUpdatedState(activeEpisodeNum),
        fourthLayoutState = rememberUpdatedState(loginState),
        fifthLayoutState = rememberUpdatedState(state.screenMode.isFull),
        sixthLayoutState = rememberUpdatedState(title),
        seventhLayoutState = rememberUpdatedState(exchangeState),
        eighthLayoutState = rememberUpdatedState(castSnapshot),
    )
}

/** The player of the page: [EpisodePlayerContent] under the layer's arguments. */
@Composable
internal fun EpisodePlayerLayer(
    viewModel: EpisodeViewModel,
    fallbackCoverUrl: String,
    interactionModeState: State<*>,
    fastSkipLockState: PlayerFastSkipLockState,
    onControllerVisibleChange: (Float) -> Unit,
    onOpenEpisodeList: () -> Unit,
    onOpenSettings: () -> Unit,
    episodeState: State<EpisodeState>,
    danmakuControllerState: State<DanmakuInputPlaybackController>,
    guardedActionState: State<(() -> Unit) -> Unit>,
    modifier: Modifier,
) {
    // The untyped value is read during composition, so a mode change recomposes this layer. Null
    // or any value that is not a PlayerInteractionMode becomes Normal. rememberUpdatedState hands
    // the content one stable, typed State.
    val modeState = rememberUpdatedState(interactionModeState.value as? PlayerInteractionMode ?: PlayerInteractionMode.Normal)
    // Arguments go positionally in EpisodePlayerContent's order. The Boolean controller visibility
    // is reported as 1f when shown and 0f when hidden.
    EpisodePlayerContent(
        viewModel,
        fallbackCoverUrl,
        modeState,
        fastSkipLockState,
        { visible -> onControllerVisibleChange(if (visible) 1f else 0f) },
        onOpenEpisodeList,
        onOpenSettings,
        episodeState,
        danmakuControllerState,
        guardedActionState,
        modifier,
    )
}

/**
 * The layout of [mode] with the player layer in it; while the episode plays on a TV the casting
 * overlay covers it.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun EpisodeScreenLayout(
    modifier: Modifier,
    coverUrl: String,
    castOccupancy: CastOccupancy?,
    mode: ScreenMode,
    viewModel: EpisodeViewModel,
    contentState: EpisodeContentState,
    playerCodes: List<*>,
    videoId: String?,
    danmakuController: DanmakuInputPlaybackController,
    fastSkipLockState: PlayerFastSkipLockState,
    isDarkTheme: Boolean,
    watchAdVipBannerDecisionCache: WatchAdVipBannerDecisionCache,
    commentViewModel: CommentViewModel,
    reviewViewModel: ReviewViewModel,
    onBack: () -> Unit,
    onOpenVideo: (Any?) -> Unit,
    onDownload: (Any?, Any?) -> Unit,
    onOpenFeedback: () -> Unit,
    onDanmakuInputAction: (() -> Unit) -> Unit,
    episodeState: State<EpisodeState>,
    onTag: (Any?) -> Unit,
    onEpisodeTag: (Any?, Any?) -> Unit,
    isLandscapeFullscreen: Boolean,
    onOpenWelfare: () -> Unit,
    onReport: () -> Unit,
    isWideFull: Boolean,
    exchangeViewModel: ExchangeViewModel,
    onExchangeClick: () -> Unit,
    aspectRatio: Float?,
    aspectRatioMode: AspectRatioMode,
    playerLayer: @Composable (Modifier) -> Unit,
    commentState: State<*>,
    reviewState: State<*>,
    playerState: State<MediampPlayer?>,
    activeEpisodeNum: State<*>,
    loginState: State<*>,
    fullscreen: State<*>,
    title: State<*>,
    exchangeState: State<*>,
    castSnapshot: State<*>,
) {
    // The Box stacks its children in order: the mode layout first, then each overlay below it on
    // top.
    Box(modifier.fillMaxSize()) {
        // Outside fullscreen the inactive cover may show the cover the page was opened with.
        CompositionLocalProvider(
            localEpisodeEntryCoverUrl provides coverUrl.takeUnless { mode.isFull },
            LocalCastOccupancy provides castOccupancy,
        ) {
            // The state casts are unchecked. Generic types are erased, so a state holding the
            // wrong type passes here and fails only when its value is read. Player codes that are
            // not Strings are dropped. A null videoId falls back to the Active state's id, else
            // the empty string. The player state is the given player, else the view model's active
            // player, rewrapped on each composition. The typed lambdas adapt the Any? callbacks to
            // the slots episodeModeContent expects.
            episodeModeContent(
                mode,
                viewModel,
                coverUrl,
                contentState,
                playerCodes.filterIsInstance<String>(),
                videoId ?: (episodeState.value as? EpisodeState.Active)?.videoId.orEmpty(),
                danmakuController,
                fastSkipLockState,
                isDarkTheme,
                watchAdVipBannerDecisionCache,
                commentViewModel,
                reviewViewModel,
                onBack,
                { id: String -> onOpenVideo(id) },
                { id: Long, code: String -> onDownload(id, code) },
                onOpenFeedback,
                onDanmakuInputAction,
                episodeState,
                { tag: String -> onTag(tag) },
                { num: Int, tag: String -> onEpisodeTag(num, tag) },
                isLandscapeFullscreen,
                onOpenWelfare,
                onReport,
                isWideFull,
                exchangeViewModel,
                onExchangeClick,
                aspectRatio,
                aspectRatioMode,
                playerLayer,
                commentState as State<CommentState>,
                reviewState as State<ReviewState>,
                rememberUpdatedState(playerState.value ?: viewModel.activePlayer.value),
                activeEpisodeNum as State<Int?>,
                loginState as State<LoginState>,
                fullscreen as State<Boolean>,
                title as State<String>,
                exchangeState as State<ExchangeState>,
            )
        }
        // Painted over the layout in this order: the casting cover, the recovery overlay, then the
        // unlock sheet.
        if (castOccupancy != null) {
            // Composed only while castOccupancy is non-null; its exit button hands control back
            // through exitCastHandoff on the view model.
            CastingOnTvOverlay(castOccupancy, mode, onExit = { viewModel.exitCastHandoff() })
        }
        // A null value, or one of another type, is replaced by a default snapshot, so the recovery
        // overlay and the unlock check always get one.
        val snapshot = castSnapshot.value as? CastSessionSnapshot ?: CastSessionSnapshot()
        // Composed on every pass; castRecoveryOverlayStateOf derives what it shows from the
        // snapshot. Each button calls one view model method, and the secondary action restores the
        // cast session after an IP change.
        CastRecoveryOverlay(
            state = castRecoveryOverlayStateOf(snapshot),
            onRetry = { viewModel.retryCastRecovery() },
            onPrimaryAction = { viewModel.triggerCastRecoveryPrimaryAction() },
            onDismiss = { viewModel.dismissCastRecoveryOverlay() },
            onSecondaryAction = { viewModel.restoreCastSessionAfterIpChange() },
        )
        // The sheet exists only while the snapshot yields a reconnect unlock notice. Whether the
        // ad button is offered combines that notice with the view model's rewarded-ad
        // availability.
        snapshot.castReconnectUnlockNoticeOrNull()?.let { notice ->
            CastEntitlementUnlockSheet(
                notice = notice,
                canWatchAd = castReconnectUnlockCanWatchAd(notice, viewModel.isCastRewardedAdAvailable),
                onWatchAd = viewModel::onCastRewardedAdUnlockClick,
                onPurchaseVip = viewModel::onCastPurchaseVipClick,
                onDismiss = viewModel::dismissCastReconnectUnlockNotice,
            )
        }
    }
}

/**
 * The mode's layout under the argument names of the overlay host: [episodeModeContent] with the
 * same values in the same order.
 */
@Composable
internal fun episodeContentBody(
    fullscreenMode: ScreenMode,
    model: EpisodeViewModel,
    coverUrl: String?,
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
) {
    // Unlike EpisodeScreenLayout, which receives its states, this body collects them from the view
    // models itself.
    val commentState = commentModel.stateCollectAsStateWithLifecycle()
    val reviewState = reviewModel.stateCollectAsStateWithLifecycle()
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes on return, keeping the last value meanwhile.
    val activePlayer = model.activePlayer.collectAsStateWithLifecycle()
    val loginState = model.loginState.collectAsStateWithLifecycle()
    // fullscreen and title arrive as plain values; wrapping them gives the State form that
    // episodeModeContent takes.
    val fullscreen = rememberUpdatedState(fullscreenMode.isFull)
    val title = rememberUpdatedState(fullscreenEpisodeTitle)
    val exchangeState = exchangeViewModel.stateCollectAsStateWithLifecycle()
    val activeEpisodeNum = model.activeEpisodeNum.collectAsStateWithLifecycle()
    // Slots are positional, so each slot's meaning is set by episodeModeContent, not by this
    // function's parameter names. Player codes come from the current catalog, or are empty with
    // none. The video id comes from the Active state, or is empty. Long ids and Int episode
    // numbers are turned into Strings for the send callbacks. The guarded action is the state's
    // value read at this composition, not the state itself.
    episodeModeContent(
        fullscreenMode,
        model,
        coverUrl.orEmpty(),
        episodeContentState,
        episodeState.value.currentCatalog?.availablePlayerCodes.orEmpty(),
        (episodeState.value as? EpisodeState.Active)?.videoId.orEmpty(),
        danmakuAnchorController,
        fastSkipLockState,
        showCoverPlayButton,
        watchAdBannerCache,
        commentModel,
        reviewModel,
        onExitFullscreen,
        onContinueWatch,
        { id: Long, code: String -> onCommentSend(id.toString(), code) },
        onCommentRefresh,
        guardedActionState.value,
        episodeState,
        onReviewSend,
        { num: Int, tag: String -> onReviewSendFromDetail(num.toString(), tag) },
        exchangeEnabled,
        onStartExchange,
        onCommentSettingsClick,
        watchAdAvailable,
        exchangeViewModel,
        onOpenExchange,
        videoAspectRatio,
        aspectRatioMode,
        playerContent,
        commentState,
        reviewState,
        activePlayer,
        activeEpisodeNum,
        loginState,
        fullscreen,
        title,
        exchangeState,
    )
}

/** A comment action that the overlay host hands on; the comment view model runs it. */
data class EpisodeCommentActionRequest(val action: com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction)

/**
 * Makes the navigation bar's icons light (dark appearance) while [dark] holds, and restores the
 * window's value when it no longer does.
 */
@Composable
internal fun DarkNavigationBarAppearanceEffect(dark: Boolean) {
    /**
     * The context is cast to Activity below; with any other context the window is not touched.
     */
    val context = LocalContext.current
    /**
     * Keyed on context and dark: when either changes, the old effect's onDispose runs before the
     * new effect starts. The saved value therefore reflects the restored window, not this effect's
     * own change.
     */
    DisposableEffect(context, dark) {
        val window = (context as? Activity)?.window
        if (window == null || !dark) {
            // Nothing was changed, so there is nothing to restore.
            onDispose {}
        } else {
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            // Saved before overwriting, so dispose restores whatever the window had rather than a
            // fixed value.
            val previous = controller.isAppearanceLightNavigationBars
            controller.isAppearanceLightNavigationBars = false
            // Runs when the composable leaves, or when dark turns false; in both cases the window
            // gets its earlier appearance back.
            onDispose { controller.isAppearanceLightNavigationBars = previous }
        }
    }
}

/** [scrollToRecommendations] of the widget, called on the content state. */
internal suspend fun EpisodeContentState.scrollToRecommendations(): Boolean =
    com.yy.myuko.shared.presentation.screen.episode.widget.scrollToRecommendations(this)

/**
 * The movable player in the player content's form: picture-in-picture locks the controls, a
 * controller change is reported as the modal layer's visibility, and leaving or entering
 * fullscreen goes through [onEnterFullscreen] or a fullscreen action of the current width.
 */
@Composable
internal fun MovablePlayerWrapper(
    modifier: Modifier,
    playerState: MediampPlayer,
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    onOpenInput: (() -> Unit) -> Unit,
    fastSkipLockState: PlayerFastSkipLockState,
    coverUrl: String?,
    isDanmakuEnabled: Boolean,
    danmakuHostState: com.yy.myuko.feature.danmaku.ui.DanmakuHostState,
    danmakuList: List<DanmakuUiModel>,
    accountSession: com.yy.myuko.shared.presentation.report.AccountSessionSnapshot,
    playback: PlaybackState,
    isActive: Boolean,
    canSeek: Boolean,
    subtitle: String?,
    showControls: Boolean,
    onStartPlayback: () -> Unit,
    onSelectQuality: (com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi) -> Unit,
    onPlaybackSpeedChange: (Float) -> Unit,
    onDanmakuSelected: (String) -> Unit,
    danmakuReportState: DanmakuReportUiState,
    onEpisodeAction: (EpisodeAction) -> Unit,
    isFullscreen: Boolean,
    isInPictureInPictureMode: Boolean,
    onControllerVisibleChange: (Boolean) -> Unit,
    onEnterFullscreen: () -> Unit,
    onOpenEpisodeList: () -> Unit,
    onOpenSettings: () -> Unit,
    onCast: () -> Unit,
    isWide: Boolean,
    interactionMode: PlayerInteractionMode,
    onAction: (EpisodeAction) -> Unit,
) {
    // Delegates to the widget of the same name with these arguments renamed: controller visibility
    // becomes onReportModalVisibilityChange, picture-in-picture becomes isLocked, onOpenSettings
    // becomes onDismiss, and onOpenEpisodeList becomes onNext. Entering fullscreen calls
    // onEnterFullscreen. Leaving it dispatches SetFullscreen with the current width and false
    // through onAction rather than onEpisodeAction. onAction also fills the widget's second action
    // slot.
    com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapper(
        modifier = modifier,
        playerState = playerState,
        danmakuInputPlaybackController = danmakuInputPlaybackController,
        onOpenInput = onOpenInput,
        fastSkipLockState = fastSkipLockState,
        coverUrl = coverUrl,
        isDanmakuEnabled = isDanmakuEnabled,
        danmakuHostState = danmakuHostState,
        danmakuList = danmakuList,
        accountSession = accountSession,
        playback = playback,
        isActive = isActive,
        canSeek = canSeek,
        subtitle = subtitle,
        showControls = showControls,
        onStartPlayback = onStartPlayback,
        onSelectQuality = onSelectQuality,
        onPlaybackSpeedChange = onPlaybackSpeedChange,
        onDanmakuSelected = onDanmakuSelected,
        danmakuReportState = danmakuReportState,
        onEpisodeAction = onEpisodeAction,
        onReportModalVisibilityChange = onControllerVisibleChange,
        isLocked = isInPictureInPictureMode,
        onFullscreenChanged = { full ->
            if (full) onEnterFullscreen() else onAction(EpisodeAction.SetFullscreen(isWide, false))
        },
        onDismiss = onOpenSettings,
        onNext = onOpenEpisodeList,
        isFullscreen = isFullscreen,
        interactionMode = interactionMode,
        onEpisodeAction2 = onAction,
    )
}
