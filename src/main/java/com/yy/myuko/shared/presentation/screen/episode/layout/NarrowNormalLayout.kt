/*
 * Lays out the narrow-screen episode page in its normal mode. A column padded for the status bar
 * holds a 16:9 player and the watch-ad VIP banner slot on a shared video background, with the
 * detail, comment and recommendation content taking the remaining height below. The more-settings
 * panel and the danmaku report sheet are emitted after that column, so they draw over it. Three
 * local flags track whether the player, the content or the settings panel shows a modal layer, and
 * their OR is reported to the caller. The banner flows through rememberWatchAdVipBannerSlot, which
 * asks the pure watchAdVipBannerSlot for Hidden, Reserved or Visible, writes settled quota into
 * the cache and logs slot changes; WatchAdVipBannerSlotHost then renders the chosen slot.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.util.toHexString
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.domain.welfare.model.isWatchAdVipEntryVisible
import com.yy.myuko.shared.presentation.ad.rememberLoadingAdTaskCode
import com.yy.myuko.shared.presentation.navigation.episodePerfLogger
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.ReportEpisodeModalLayerVisibility
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode
import com.yy.myuko.shared.presentation.screen.episode.VideoDetailState
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipQuotaSnapshot
import com.yy.myuko.shared.presentation.screen.episode.activePlayerCode
import com.yy.myuko.shared.presentation.screen.episode.canSwitchSource
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHost
import com.yy.myuko.shared.presentation.screen.episode.component.rememberDanmakuInteractionAvailable
import com.yy.myuko.shared.presentation.screen.episode.component.switchToNextLineFromErrorPanel
import com.yy.myuko.shared.presentation.screen.episode.component.toDanmakuType
import com.yy.myuko.shared.presentation.screen.episode.currentCatalog
import com.yy.myuko.shared.presentation.screen.episode.detailRemoteLoadError
import com.yy.myuko.shared.presentation.screen.episode.displayCatalog
import com.yy.myuko.shared.presentation.screen.episode.displayEpisodeNum
import com.yy.myuko.shared.presentation.screen.episode.displayEpisodes
import com.yy.myuko.shared.presentation.screen.episode.displayPlayerCode
import com.yy.myuko.shared.presentation.screen.episode.errorMessage
import com.yy.myuko.shared.presentation.screen.episode.errorPanelTriedLines
import com.yy.myuko.shared.presentation.screen.episode.favoriteState
import com.yy.myuko.shared.presentation.screen.episode.isContentPreparing
import com.yy.myuko.shared.presentation.screen.episode.isCoverPlayButtonHidden
import com.yy.myuko.shared.presentation.screen.episode.isDetailFromSnapshotAwaitingRemote
import com.yy.myuko.shared.presentation.screen.episode.isDetailNotFound
import com.yy.myuko.shared.presentation.screen.episode.isDetailRemoved
import com.yy.myuko.shared.presentation.screen.episode.isDetailRemovedWithCache
import com.yy.myuko.shared.presentation.screen.episode.isDetailSnapshotStale
import com.yy.myuko.shared.presentation.screen.episode.isEpisodeSectionLoading
import com.yy.myuko.shared.presentation.screen.episode.isError
import com.yy.myuko.shared.presentation.screen.episode.isLocalOnlyVideo
import com.yy.myuko.shared.presentation.screen.episode.isPlayRequestPending
import com.yy.myuko.shared.presentation.screen.episode.isRecommendationsPending
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuReportSheet
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContent
import com.yy.myuko.shared.presentation.screen.episode.likeState
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import com.yy.myuko.shared.presentation.screen.episode.playIntentBlockedMessage
import com.yy.myuko.shared.presentation.screen.episode.playback
import com.yy.myuko.shared.presentation.screen.episode.recommendations
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewAction
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState
import com.yy.myuko.shared.presentation.screen.episode.selection
import com.yy.myuko.shared.presentation.screen.episode.statemachine.detailPullRefreshActionOrNull
import com.yy.myuko.shared.presentation.screen.episode.statemachine.isDetailTabRefreshing
import com.yy.myuko.shared.presentation.screen.episode.videoDetail
import com.yy.myuko.shared.presentation.screen.episode.videoDetailData
import com.yy.myuko.shared.presentation.screen.episode.watchAdVipBannerCacheKey
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetPlacement
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContent
import com.yy.myuko.shared.presentation.screen.episode.widget.forms.EpisodeContent
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentState
import com.yy.myuko.shared.presentation.screen.episode.widget.LocalRecommendationsComposeReady
import com.yy.myuko.shared.presentation.screen.episode.widget.NewVipBanner
import com.yy.myuko.shared.presentation.screen.episode.widget.episodeInsetsBackdrop
import com.yy.myuko.shared.presentation.screen.episode.widget.episodeVideoBackgroundColor
import com.yy.myuko.shared.presentation.screen.episode.widget.rememberFullscreenExitBelowFoldReady
import org.tallator.mediamp.MediampPlayer

/**
 * 窄屏普通模式布局：播放器（16:9）在上，正文列表在下；
 * 更多设置面板与弹幕举报面板叠放在正文之外。
 */
@Composable
fun NarrowNormalLayout(
    state: EpisodeState,
    contentState: EpisodeContentState,
    commentState: CommentState,
    reviewState: ReviewState,
    playerCodes: List<String>,
    videoId: String,
    playerState: MediampPlayer,
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    fastSkipLockState: PlayerFastSkipLockState,
    showNativePlayerControls: Boolean,
    danmakuHostState: DanmakuHostState,
    danmakuList: List<DanmakuUiModel>,
    isPlaying: Boolean,
    canSeek: Boolean,
    episodeTitle: String?,
    showSkipControls: Boolean = false,
    membership: CurrentMembership? = null,
    isDarkTheme: Boolean = true,
    loginState: LoginState? = null,
    watchAdVipDecisionCache: WatchAdVipBannerDecisionCache? = null,
    onAction: (EpisodeAction) -> Unit,
    onCommentAction: (CommentAction) -> Unit,
    onReviewAction: (ReviewAction) -> Unit,
    onBack: () -> Unit,
    onPortraitFullscreen: () -> Unit,
    onLandscapeFullscreen: () -> Unit,
    onStartPlayback: () -> Unit,
    onNavigateToEpisode: (String) -> Unit,
    onDownload: (Long, String) -> Unit,
    onNavigateToFeedback: () -> Unit,
    onDanmakuInputClick: (() -> Unit) -> Unit,
    onWatchVipAd: () -> Unit,
    onVipExchangeClick: () -> Unit,
    onTagClick: (String) -> Unit,
    onReportOverlayVisibilityChange: (Boolean) -> Unit = {},
    isLandscapeFullscreen: Boolean = false,
) {
    // Built from the landscape-fullscreen flag and the detail scroll state, then handed to the
    // content subtree through LocalRecommendationsComposeReady further down, rather than passed as
    // a parameter.
    val recommendationsComposeReady = rememberFullscreenExitBelowFoldReady(
        isLandscapeFullscreen,
        contentState.detailScrollState,
    )
    val playerTipController = LocalPlayerTipController.current
    // Keyed on videoDetailData, so the map is rebuilt only when the detail object changes. A null
    // detail or a null map yields an empty map, which is then shared by the error-panel line
    // switch and the content's player picker.
    val playerCodeToName = remember(state.videoDetailData) {
        state.videoDetailData?.playerCodeToName.orEmpty()
    }
    val density = LocalDensity.current
    // Holds the content area's top edge in root coordinates, in dp. It stays 0.dp until the
    // content's first layout pass reports its position, and it anchors the bottom description
    // sheet.
    var contentTopInRootDp by remember { mutableStateOf(0.dp) }
    val displayCatalog = state.displayCatalog
    val displayPlayerCode = state.displayPlayerCode
    // Recomputed only when the display catalog or display player code changes. Other changes to
    // state keep the previously remembered list until one of these two keys moves.
    val episodeList = remember(displayCatalog, displayPlayerCode) { state.displayEpisodes }
    // Opened by the player's more button and closed by the panel's dismiss; this flag only
    // controls whether MoreSettingsPanelHost is shown.
    var isMoreSettingsVisible by remember { mutableStateOf(false) }
    // Each of these three flags is written by a different child's onModalLayerVisibilityChange
    // callback, so one child closing its modal does not clear a modal another child still shows.
    var isPlayerModalVisible by remember { mutableStateOf(false) }
    var isContentModalVisible by remember { mutableStateOf(false) }
    var isMoreSettingsModalVisible by remember { mutableStateOf(false) }

    // Reports true while any one of the three children has a modal layer up, and false only once
    // all three are closed.
    ReportEpisodeModalLayerVisibility(
        isPlayerModalVisible || isContentModalVisible || isMoreSettingsModalVisible,
        onReportOverlayVisibilityChange,
    )

    // The lambda receives a session key and dispatches InternalMarkDanmakuPlaybackStarted with it.
    // The returned flag gates the danmaku toggle and is also passed to the content and the
    // settings panel.
    val danmakuInteractionAvailable = rememberDanmakuInteractionAvailable(state, playerState) { sessionKey ->
        onAction(EpisodeAction.InternalMarkDanmakuPlaybackStarted(sessionKey))
    }

    // The same insets value feeds both the backdrop and the padding, so the backdrop covers
    // exactly the strip that the padding leaves empty above the player.
    val statusBarsIgnoringVisibility = MyukoWindowInsets.statusBarsIgnoringVisibility
    Column(
        modifier = Modifier
            .fillMaxSize()
            .episodeInsetsBackdrop(statusBarsIgnoringVisibility)
            .windowInsetsPadding(statusBarsIgnoringVisibility),
    ) {
        // Player and banner share one background, so the banner's reserved or animating space
        // shows the video background colour.
        Column(
            modifier = Modifier.background(episodeVideoBackgroundColor()),
        ) {
            // A logged-out danmaku account session makes the player's danmaku non-interactive,
            // while long presses still go through onDanmakuLongPress.
            val canDanmakuInteract = state.danmaku.accountSession.isLoggedIn
            val isPlayPending = state.isPlayRequestPending
            val playIntentMessage = state.playIntentBlockedMessage
            val isPlayButtonVisible = !state.isCoverPlayButtonHidden
            val isCastAvailable = state.isCastAvailable
            val autoEnterPipPreferred = state.pip.autoEnterPreferred
            val playback = state.playback
            val canSwitchSource = state.canSwitchSource
            // Only EpisodeState.Active carries a skip configuration; every other state, or an
            // Active state with a null one, falls back to SkipConfiguration.Default.
            val skipConfiguration = (state as? EpisodeState.Active)?.skip?.configuration
                ?: SkipConfiguration.Default
            // The player fills the width at a 16:9 ratio. Its more button only flips
            // isMoreSettingsVisible. The error-panel switch passes the current catalog, the
            // selected code, the name map and the lines already tried, and feeds the chosen code
            // and tip back as SelectPlayer. A danmaku long press becomes OpenDanmakuReport
            // together with the current account session.
            NarrowNormalPlayerContent(
                playerState = playerState,
                fastSkipLockState = fastSkipLockState,
                showNativePlayerControls = showNativePlayerControls,
                danmakuHostState = danmakuHostState,
                danmakuList = danmakuList,
                canDanmakuInteract = canDanmakuInteract,
                isPlaying = isPlaying,
                isPlayRequestPending = isPlayPending,
                playIntentBlockedMessage = playIntentMessage,
                showCoverPlayButton = isPlayButtonVisible,
                canSeek = canSeek,
                isCastAvailable = isCastAvailable,
                autoEnterPipPreferred = autoEnterPipPreferred,
                screenMode = ScreenMode.NarrowNormal,
                onAction = onAction,
                onPlaybackToggledByUser = danmakuInputPlaybackController::onPlaybackToggledByUser,
                onBack = onBack,
                onPortraitFullscreen = onPortraitFullscreen,
                onLandscapeFullscreen = onLandscapeFullscreen,
                onStartPlayback = onStartPlayback,
                onMoreClick = { isMoreSettingsVisible = true },
                onSwitchToNextLine = {
                    switchToNextLineFromErrorPanel(
                        state.currentCatalog,
                        state.selection?.playerCode,
                        playerCodeToName,
                        { code, tip -> onAction(EpisodeAction.SelectPlayer(code, tip)) },
                        playerTipController::showTip,
                        state.errorPanelTriedLines,
                    )
                },
                onNavigateToFeedback = onNavigateToFeedback,
                onDanmakuLongPress = { danmakuId, danmakuText, canDelete, canBlockUser, canReport ->
                    onAction(
                        EpisodeAction.OpenDanmakuReport(
                            danmakuId,
                            danmakuText,
                            canDelete,
                            canBlockUser,
                            canReport,
                            state.danmaku.accountSession,
                        ),
                    )
                },
                episodeTitle = episodeTitle,
                playback = playback,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f),
                canSwitchSource = canSwitchSource,
                showSkipControls = showSkipControls,
                onModalLayerVisibilityChange = { isPlayerModalVisible = it },
                skipConfiguration = skipConfiguration,
            )
            // The key combines login state, with null treated as LoginState.Unknown, and
            // membership. Every quota flag is read only from EpisodeState.Active: other states
            // give false for the Boolean flags and null for vipAdEntryVisible, which leaves the
            // quota unsettled and hands the decision to the cache or the reservation rule.
            val watchAdSlot = rememberWatchAdVipBannerSlot(
                cache = watchAdVipDecisionCache,
                episodeKey = watchAdVipBannerCacheKey(loginState ?: LoginState.Unknown, membership),
                hasRewardedAdGate = state.isRewardedAdAvailable,
                isVipAdQuotaSettled = (state as? EpisodeState.Active)?.vipAdQuotaSettled == true,
                isVipAdQuotaExhausted = (state as? EpisodeState.Active)?.isVipAdQuotaExhausted == true,
                isDetailRemovedErrorPlaceholder = state.isDetailRemoved,
                membership = membership,
                isAuthenticated = isDarkTheme,
                vipAdEntryVisible = (state as? EpisodeState.Active)?.vipAdEntryVisible,
                isVipAdQuotaLoadFailed = (state as? EpisodeState.Active)?.vipAdQuotaLoadFailed == true,
            )
            // While the loading ad task is WatchAdGetVip, the visible banner is rendered disabled,
            // so a second tap cannot start another watch-ad flow.
            val activeLoadingAdTaskCode = rememberLoadingAdTaskCode()
            WatchAdVipBannerSlotHost(
                slot = watchAdSlot,
                onWatchAdClick = onWatchVipAd,
                isWatchAdClicking = activeLoadingAdTaskCode == AdTaskCode.WatchAdGetVip,
            )
        }

        // Only the content subtree inside this provider sees the recommendations-ready value; the
        // player column above does not.
        CompositionLocalProvider(
            LocalRecommendationsComposeReady provides recommendationsComposeReady
        ) {
            // weight(1f) gives the content whatever height remains below the player column. Each
            // layout pass converts the content's root y position from pixels to dp using the
            // current density and stores it in contentTopInRootDp, which recomposes the sheet
            // anchor when it moves.
            val episodeModifier = Modifier.fillMaxWidth().weight(1f).onGloballyPositioned { coordinates ->
                contentTopInRootDp = with(density) { coordinates.positionInRoot().y.toDp() }
            }
            // The selected player code falls back to the display code when there is no selection,
            // and the episode number defaults to 1. Detail loading also covers a snapshot waiting
            // on the remote fetch, while episode-list loading covers only
            // VideoDetailState.Loading. Download skips a videoId that is not numeric and sends an
            // empty code when there is no active player code.
            EpisodeContent(
                modifier = episodeModifier,
                state = contentState,
                videoDetailUiModel = state.videoDetailData,
                currentPlayCatalog = state.displayCatalog,
                availablePlayerCodes = playerCodes,
                playerCodeToName = playerCodeToName,
                selectedPlayerCode = state.selection?.playerCode ?: state.displayPlayerCode,
                episodeList = episodeList,
                episodeNum = state.displayEpisodeNum ?: 1,
                likeState = state.likeState,
                favoriteState = state.favoriteState,
                hideFavorite = state.isLocalOnlyVideo,
                hasError = state.isError,
                errorMessage = state.errorMessage,
                isDetailPullRefreshing = state.isDetailTabRefreshing,
                onRetryClick = { onAction(EpisodeAction.RetryLoad) },
                onDetailPullRefresh = {
                    val action = state.detailPullRefreshActionOrNull()
                    if (action != null) {
                        // A non-null action from the state machine is dispatched, and the lambda
                        // returns true to signal that a refresh was started.
                        onAction(action)
                        true
                    } else {
                        // Returns false with nothing dispatched when detailPullRefreshActionOrNull
                        // gives null for the current state.
                        false
                    }
                },
                isDetailNotFound = state.isDetailNotFound,
                onStaleBarRefreshClick = { onAction(EpisodeAction.StaleBarRefreshClicked) },
                detailRemoteLoadError = state.detailRemoteLoadError,
                isEpisodeContentPreparing = state.isContentPreparing,
                isDetailRemovedErrorPlaceholder = state.isDetailRemovedWithCache,
                isDetailShowingStaleCache = state.isDetailSnapshotStale,
                isDetailLoading = state.videoDetail is VideoDetailState.Loading || state.isDetailFromSnapshotAwaitingRemote,
                isEpisodeListLoading = state.videoDetail is VideoDetailState.Loading,
                isEpisodeSectionLoading = state.isEpisodeSectionLoading,
                recommendations = state.recommendations,
                recommendationsPending = state.isRecommendationsPending,
                comments = commentState.comments,
                commentTotalCount = commentState.totalCount,
                isCommentLoadingMore = commentState.isLoadingMore,
                commentHasMore = commentState.hasMore,
                commentSortType = commentState.sortBy,
                commentState = commentState,
                onCommentAction = onCommentAction,
                reviewState = reviewState,
                onReviewAction = onReviewAction,
                isDanmakuOn = showNativePlayerControls,
                canInteractDanmaku = danmakuInteractionAvailable,
                danmakuSendConfig = DanmakuSendConfig(color = state.danmaku.sendColor),
                onDanmakuSendConfigChange = { config ->
                    onAction(EpisodeAction.UpdateDanmakuSendColor(config.color))
                },
                narrowDanmakuDraft = state.danmaku.inputDraft,
                onNarrowDanmakuDraftChange = { onAction(EpisodeAction.UpdateDanmakuDraft(it)) },
                onDanmakuInputClick = onDanmakuInputClick,
                onNarrowDanmakuSend = { content, config ->
                    onAction(
                        EpisodeAction.SendDanmaku(
                            content,
                            config.position.toDanmakuType(),
                            config.color.toHexString(),
                        ),
                    )
                },
                danmakuInputPlaybackController = danmakuInputPlaybackController,
                onBack = onBack,
                onDanmakuClick = {
                    if (danmakuInteractionAvailable) {
                        // Dispatched only when interaction is available; otherwise the click does
                        // nothing.
                        onAction(EpisodeAction.ToggleDanmaku)
                    }
                },
                onPlayerSelect = { playerCode -> onAction(EpisodeAction.SelectPlayer(playerCode)) },
                onLikeClick = { onAction(EpisodeAction.ToggleVideoLike) },
                onTisuClick = onNavigateToFeedback,
                onToggleFavorite = { onAction(EpisodeAction.ToggleFavorite) },
                onEpisodeClick = { ep -> onAction(EpisodeAction.SelectEpisode(ep.episodeName, ep.episodeNum)) },
                onRecommendationClick = { film -> onNavigateToEpisode(film.id) },
                onDownloadClick = {
                    videoId.toLongOrNull()?.let { id -> onDownload(id, state.activePlayerCode ?: "") }
                },
                onShareClick = { onAction(EpisodeAction.Share) },
                onVipExchangeClick = onVipExchangeClick,
                onTagClick = onTagClick,
                onModalLayerVisibilityChange = { isContentModalVisible = it },
                descriptionSheetPlacement = DescriptionSheetPlacement.Bottom(
                    anchorTop = contentTopInRootDp,
                ),
            )
        }
    }
    // Emitted after the main column so it stacks above it. Its download callback uses the same
    // rule as the content: a non-numeric videoId does nothing, and a missing active player code
    // becomes an empty string.
    MoreSettingsPanelHost(
        visible = isMoreSettingsVisible,
        state = state,
        playerState = playerState,
        danmakuInputPlaybackController = danmakuInputPlaybackController,
        fastSkipLockState = fastSkipLockState,
        danmakuInteractionAvailable = danmakuInteractionAvailable,
        playerCodes = playerCodes,
        onAction = onAction,
        onDismiss = { isMoreSettingsVisible = false },
        onDownload = {
            videoId.toLongOrNull()?.let { id -> onDownload(id, state.activePlayerCode ?: "") }
        },
        onNavigateToFeedback = onNavigateToFeedback,
        onModalLayerVisibilityChange = { isMoreSettingsModalVisible = it },
    )
    // Shown or hidden purely from state.danmakuReport, which the player's long-press action
    // populates via OpenDanmakuReport.
    VerticalDanmakuReportSheet(
        report = state.danmakuReport,
        onAction = onAction,
    )
}

/**
 * 决定「看广告领会员」横幅的占位状态，并在配额已确定时写入缓存。
 */
@Composable
fun rememberWatchAdVipBannerSlot(
    cache: WatchAdVipBannerDecisionCache?,
    episodeKey: String?,
    hasRewardedAdGate: Boolean,
    isVipAdQuotaSettled: Boolean,
    isVipAdQuotaExhausted: Boolean,
    isDetailRemovedErrorPlaceholder: Boolean,
    membership: CurrentMembership?,
    isAuthenticated: Boolean = true,
    vipAdEntryVisible: Boolean? = null,
    isVipAdQuotaLoadFailed: Boolean = false,
): WatchAdVipBannerSlot {
    // A null cache yields no snapshot. A null episodeKey is still passed to get, whose result then
    // decides whether a cached value is used.
    val cachedSnapshot = cache?.get(episodeKey)
    // The slot comes from the pure function below, so the same inputs always give the same slot;
    // the rest of this composable only adds cache write-back and logging.
    val slot = watchAdVipBannerSlot(
        hasRewardedAdGate,
        isVipAdQuotaSettled,
        isVipAdQuotaExhausted,
        isDetailRemovedErrorPlaceholder,
        membership,
        isAuthenticated,
        vipAdEntryVisible,
        cachedSnapshot,
        isVipAdQuotaLoadFailed,
    )
    // 前置条件不满足时横幅一律隐藏
    val isGateClosed = !(hasRewardedAdGate && !isDetailRemovedErrorPlaceholder && isAuthenticated)
    // The cache is written only when a cache and a key exist, the quota is settled, its load did
    // not fail and the gate is open. This keeps failed, unsettled or gated results from
    // overwriting a good snapshot.
    if (cache != null && episodeKey != null && isVipAdQuotaSettled && !isVipAdQuotaLoadFailed && !isGateClosed) {
        // The snapshot captures the exhausted flag and the entry-visible value from this
        // composition, so the deferred write stores what was current when the slot was decided.
        val snapshot = WatchAdVipQuotaSnapshot(isVipAdQuotaExhausted, vipAdEntryVisible)
        // SideEffect runs only after the composition is applied, so an abandoned composition never
        // writes to the cache.
        SideEffect {
            cache.put(episodeKey, snapshot)
        }
    }
    // A one-element array remembered across recompositions serves as a plain mutable holder;
    // writing to it does not trigger recomposition, unlike a State.
    val lastSlot = remember { arrayOfNulls<WatchAdVipBannerSlot>(1) }
    SideEffect {
        // Equal slots return early, so a log line appears only the first time and on each actual
        // transition.
        val previous = lastSlot[0]
        if (previous == slot) return@SideEffect
        lastSlot[0] = slot
        if (previous == null) {
            // Gate outranks settled, and settled outranks cache. For example, with the gate open,
            // the quota unsettled and a cached snapshot present, the first log says source=cache,
            // while with no snapshot it says guess.
            val source = when {
                isGateClosed -> "gate"
                isVipAdQuotaSettled -> "settled"
                cachedSnapshot != null -> "cache"
                else -> "guess"
            }
            episodePerfLogger.i { "event=vip_banner_slot first=$slot source=$source" }
        } else {
            // Later changes log both the previous and the new slot along with the current settled
            // flag, for example Reserved->Visible settled=true.
            episodePerfLogger.i { "event=vip_banner_slot changed=$previous->$slot settled=$isVipAdQuotaSettled" }
        }
    }
    return slot
}

/**
 * Decides the banner slot without side effects: closed gate first, then the unknown-quota
 * reservation, then visibility from either the live quota or the cached snapshot.
 */
fun watchAdVipBannerSlot(
    hasRewardedAdGate: Boolean,
    isVipAdQuotaSettled: Boolean,
    isVipAdQuotaExhausted: Boolean,
    isDetailRemovedErrorPlaceholder: Boolean,
    membership: CurrentMembership?,
    isAuthenticated: Boolean,
    vipAdEntryVisible: Boolean?,
    cachedSnapshot: WatchAdVipQuotaSnapshot?,
    isVipAdQuotaLoadFailed: Boolean,
): WatchAdVipBannerSlot {
    // The gate needs a rewarded-ad gate, no removed-detail placeholder and isAuthenticated; if any
    // one fails the result is Hidden regardless of quota or cache.
    if (!(hasRewardedAdGate && !isDetailRemovedErrorPlaceholder && isAuthenticated)) {
        return WatchAdVipBannerSlot.Hidden
    }
    // Neither live nor cached quota is known at this point, so the decision rests on membership
    // alone.
    if (!isVipAdQuotaSettled && cachedSnapshot == null) {
        // 配额未知时，非会员先预留位置，避免横幅出现时布局跳动
        return if (membership !is CurrentMembership.Active) {
            // A null membership also counts as not Active, so it reserves space as well.
            WatchAdVipBannerSlot.Reserved
        } else {
            // An Active membership gets no reserved space while the quota is still unknown.
            WatchAdVipBannerSlot.Hidden
        }
    }
    // 配额已成功加载时以实时状态为准，否则沿用缓存
    val snapshot = cachedSnapshot?.takeUnless { isVipAdQuotaSettled && !isVipAdQuotaLoadFailed }
        ?: WatchAdVipQuotaSnapshot(isVipAdQuotaExhausted, vipAdEntryVisible)
    // The cached snapshot is used unless the quota is settled and loaded without failure. Settled
    // and ok means live values; settled but failed, or unsettled, means the cache when present.
    // Example: cache exhausted=false, live settled exhausted=true with no failure, so live wins,
    // exhausted is true and the slot is Hidden.
    return if (
        shouldShowWatchAdVipBanner(
            hasRewardedAdGate,
            snapshot.exhausted,
            isDetailRemovedErrorPlaceholder,
            membership,
            isAuthenticated,
            snapshot.entryVisible,
        )
    ) {
        // Visible requires the chosen snapshot to be not exhausted and its entry rule to pass.
        WatchAdVipBannerSlot.Visible
    } else {
        // Reached when the snapshot is exhausted or isWatchAdVipEntryVisible rejects it.
        WatchAdVipBannerSlot.Hidden
    }
}

/**
 * Repeats the gate and removed-placeholder checks, requires a non-exhausted quota, then delegates
 * to isWatchAdVipEntryVisible with the entry flag, whether membership is Active, isAuthenticated
 * and two fixed true arguments.
 */
fun shouldShowWatchAdVipBanner(
    hasRewardedAdGate: Boolean,
    isVipAdQuotaExhausted: Boolean,
    isDetailRemovedErrorPlaceholder: Boolean,
    membership: CurrentMembership?,
    isAuthenticated: Boolean,
    vipAdEntryVisible: Boolean?,
): Boolean =
    hasRewardedAdGate &&
        !isVipAdQuotaExhausted &&
        !isDetailRemovedErrorPlaceholder &&
        isWatchAdVipEntryVisible(
            vipAdEntryVisible,
            membership is CurrentMembership.Active,
            isAuthenticated,
            true,
            true,
        )

@Composable
fun WatchAdVipBannerSlotHost(
    slot: WatchAdVipBannerSlot,
    onWatchAdClick: () -> Unit,
    isWatchAdClicking: Boolean,
) {
    // clipToBounds together with a 250 ms animateContentSize makes the box animate height changes
    // between slots, such as Reserved to Hidden, and hides overflow while its height shrinks.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("episode_vip_banner_slot")
            .background(Color.Black)
            .clipToBounds()
            .animateContentSize(tween(250)),
    ) {
        when (slot) {
            // The banner is disabled while the caller reports a watch-ad click in progress.
            WatchAdVipBannerSlot.Visible -> NewVipBanner(onWatchAdClick, enabled = !isWatchAdClicking)
            // 占位：保留高度但不可见，且对无障碍服务隐藏
            WatchAdVipBannerSlot.Reserved -> NewVipBanner(
                {},
                Modifier
                    .alpha(0f)
                    .clearAndSetSemantics { testTag = "episode_vip_banner_reserved" },
            )
            // Hidden renders nothing, so the box animates down to zero height.
            WatchAdVipBannerSlot.Hidden -> Unit
        }
    }
}
