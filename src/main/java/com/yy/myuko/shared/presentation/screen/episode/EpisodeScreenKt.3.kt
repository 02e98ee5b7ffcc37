package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel
import com.yy.myuko.shared.presentation.screen.cast.CastEntitlementUnlockSheet
import com.yy.myuko.shared.presentation.screen.cast.CastRecoveryOverlay
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.localEpisodeEntryCoverUrl
import com.yy.myuko.shared.presentation.screen.episode.component.rememberGuardedQualitySelect
import com.yy.myuko.shared.presentation.screen.episode.component.showSpeedChanged
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerInteractionMode
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewViewModel
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.visibleDanmakuList
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentState
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapper
import org.tallator.mediamp.features.AspectRatioMode

/**
 * Every read of episodeState.value below happens during composition, so any change to EpisodeState
 * recomposes this whole function and rebuilds each derived value.
 */
@Composable
private fun EpisodePlayerContent(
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
    // Collection follows the lifecycle, so activePlayer only updates while the lifecycle is at
    // least STARTED.
    val activePlayer by model.activePlayer.collectAsStateWithLifecycle()
    // The quality list is rebuilt on every recomposition from the menu options and handed to the
    // guarded selector together with the remembered dispatch.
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
    // With no selection, the danmaku host state is requested with an empty name and episode number
    // 0.
    val episodeName = episodeState.value.selection?.episodeName ?: ""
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
    // Callbacks are remembered with model as the key, so MovablePlayerWrapper keeps getting the
    // same lambda instances across recompositions. A new model produces fresh lambdas that target
    // it.
    val onPlayClick = remember(model) {
        { model.invoke(EpisodeAction.PlayClicked) }
    }
    // The speed action is dispatched first, and the speed tip is shown afterwards with the same
    // value.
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
    // The caller's modifier is chained after fillMaxSize, so it applies on top of the full-size
    // layout.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // In fullscreen the local gets null rather than the cover, so nothing below reads an entry
        // cover while fullscreen. The coverUrl argument passed to episodeContentBody is
        // unaffected.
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
        // Box children paint in declaration order. The cast overlay covers the episode content,
        // the recovery overlay covers both, and the unlock sheet is composed last, so it sits on
        // top.
        CastingOnTvOverlay(
            occupancy = castOccupancy,
            fullscreenMode = fullscreenMode,
            onExit = remember(model) {
                { model.exitCastHandoff() }
            },
        )
        // The overlay state is derived from the current cast session snapshot on every
        // recomposition.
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
        // The sheet exists only while a reconnect unlock notice is present. When the notice goes
        // null, the sheet and the lambdas remembered inside it leave composition and are recreated
        // if a notice appears again.
        castSessionState.value.castReconnectUnlockNoticeOrNull()?.let { notice ->
            CastEntitlementUnlockSheet(
                notice = notice,
                canWatchAd = castReconnectUnlockCanWatchAd(notice, model.isCastRewardedAdAvailable),
                onWatchAd = remember(model) {
                    // Bound references are remembered per model, so the sheet keeps receiving the
                    // same instances until the model changes.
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
