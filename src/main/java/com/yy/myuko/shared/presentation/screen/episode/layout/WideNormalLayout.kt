/*
 * Lays out the episode screen for wide windows as a player pane beside a details pane, with a
 * settings overlay drawn above both. It reads one EpisodeState plus comment and review state, and
 * passes slices of them down as positional arguments. User intents go back up as EpisodeAction,
 * CommentAction or ReviewAction through the supplied callbacks. Four local visibility flags track
 * overlays opened inside the children, and three of them are combined into one modal-visibility
 * report. The panel width comes from the measured width of the window, so the player pane takes
 * whatever width is left.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.system.LocalPlatform
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.util.toHexString
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.feature.videoplayer.ui.gesture.mouseFamily
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.ReportEpisodeModalLayerVisibility
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode
import com.yy.myuko.shared.presentation.screen.episode.VideoDetailState
import com.yy.myuko.shared.presentation.screen.episode.activePlayerCode
import com.yy.myuko.shared.presentation.screen.episode.canSwitchSource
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
import com.yy.myuko.shared.presentation.screen.episode.isDetailRemovedWithCache
import com.yy.myuko.shared.presentation.screen.episode.isDetailSnapshotStale
import com.yy.myuko.shared.presentation.screen.episode.isEpisodeSectionLoading
import com.yy.myuko.shared.presentation.screen.episode.isError
import com.yy.myuko.shared.presentation.screen.episode.isLocalOnlyVideo
import com.yy.myuko.shared.presentation.screen.episode.isPlayRequestPending
import com.yy.myuko.shared.presentation.screen.episode.isRecommendationsPending
import com.yy.myuko.shared.presentation.screen.episode.likeState
import com.yy.myuko.shared.presentation.screen.episode.playIntentBlockedMessage
import com.yy.myuko.shared.presentation.screen.episode.playback
import com.yy.myuko.shared.presentation.screen.episode.recommendations
import com.yy.myuko.shared.presentation.screen.episode.selection
import com.yy.myuko.shared.presentation.screen.episode.videoDetail
import com.yy.myuko.shared.presentation.screen.episode.videoDetailData
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlayerTipController
import com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHost
import com.yy.myuko.shared.presentation.screen.episode.component.rememberDanmakuInteractionAvailable
import com.yy.myuko.shared.presentation.screen.episode.component.switchToNextLineFromErrorPanel
import com.yy.myuko.shared.presentation.screen.episode.component.toDanmakuType
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContent
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.HorizontalDanmakuReportPanel
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewAction
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.detailPullRefreshActionOrNull
import com.yy.myuko.shared.presentation.screen.episode.statemachine.isDetailTabRefreshing
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetPlacement
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContent
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentState
import com.yy.myuko.shared.presentation.screen.episode.widget.episodeInsetsBackdrop

import org.tallator.mediamp.MediampPlayer

/**
 * WideNormalLayout — 宽屏默认布局
 *
 * 结构: Row [ Player(占满剩余宽度) | Details(宽 25%, 限制在 340–460dp) ]
 */
@Composable
fun WideNormalLayout(
    state: EpisodeState,
    contentState: EpisodeContentState,
    commentState: CommentState,
    reviewState: ReviewState,
    playerCodes: List<String>,
    videoId: String,
    playerState: MediampPlayer,
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    fastSkipLockState: PlayerFastSkipLockState,
    danmakuVisible: Boolean,
    danmakuHostState: DanmakuHostState,
    danmakuList: List<DanmakuUiModel>,
    danmakuEnabled: Boolean,
    playbackEnabled: Boolean,
    downloadId: String?,
    autoPlayNext: Boolean = false,
    onAction: (EpisodeAction) -> Unit,
    onCommentAction: (CommentAction) -> Unit,
    onReviewAction: (ReviewAction) -> Unit,
    onBack: () -> Unit,
    onPortraitFullscreen: () -> Unit,
    onLandscapeFullscreen: () -> Unit,
    onStartPlayback: () -> Unit,
    onNavigateToEpisode: (String) -> Unit,
    onDownload: (Long, String) -> Unit,
    onNavigateToWelfare: () -> Unit,
    onNavigateToFeedback: () -> Unit,
    onDanmakuInputClick: ((() -> Unit) -> Unit),
    onVipExchangeClick: () -> Unit,
    onTagClick: (String) -> Unit,
    onModalVisibilityChanged: (Boolean) -> Unit = {},
) {
    // The tip controller comes from the composition; its show function is handed to the
    // line-switch helper so the error panel can show a tip after it picks another line.
    val playerTipCtrl = LocalPlayerTipController.current
    // Keyed on videoDetailData, so the code-to-name lines are rebuilt only when the detail object
    // changes. They are empty when no detail has loaded, which leaves the line switcher and the
    // details pane with nothing configured.
    val configuredLines = remember(state.videoDetailData) {
        state.videoDetailData?.playerCodeToName.orEmpty()
    }
    // Reads displayEpisodes but is keyed only on displayCatalog and displayPlayerCode. If the
    // episodes change while both keys stay the same, the earlier list is still returned.
    val catalogUiState = remember(state.displayCatalog, state.displayPlayerCode) {
        state.displayEpisodes
    }
    // The four flags use plain remember, so they start false again whenever this layout re-enters
    // composition. moreSettingsVisible is not part of the modal report below; it only opens and
    // closes MoreSettingsPanelHost.
    var moreSettingsVisible by remember { mutableStateOf(false) }
    // This flag is set by the player content's report callback. It is separate from
    // state.danmakuReport.isVisible, which drives the animated panel.
    var danmakuReportVisible by remember { mutableStateOf(false) }
    // This flag is set by the details pane's callback when its extra-features layer opens or
    // closes.
    var moreFeaturesVisible by remember { mutableStateOf(false) }
    // This flag is set by MoreSettingsPanelHost when its danmaku sheet opens or closes.
    var danmakuSheetVisible by remember { mutableStateOf(false) }

    // 任一弹层可见时上报
    ReportEpisodeModalLayerVisibility(
        danmakuReportVisible || moreFeaturesVisible || danmakuSheetVisible,
        onModalVisibilityChanged,
    )
    // The platform's mouse family is passed to the player so it can choose gesture handling that
    // fits the input device.
    val gesturePlatform = LocalPlatform.current.mouseFamily
    // The result is used in three places: it gates the danmaku toggle in the details pane, and it
    // is passed to both the details pane and the settings host. When the helper reports that a
    // playback session has started, the session key is sent to the state holder as
    // InternalMarkDanmakuPlaybackStarted.
    val danmakuInteractionAvailable = rememberDanmakuInteractionAvailable(state, playerState) { sessionKey ->
        onAction(EpisodeAction.InternalMarkDanmakuPlaybackStarted(sessionKey))
    }

    // BoxWithConstraints supplies maxWidth for the panel width. It also stacks its children, so
    // MoreSettingsPanelHost, declared after the Row, is drawn on top of it.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The panel takes a quarter of the measured width, clamped to 340–460dp. For example,
        // 1200dp gives 300dp, raised to 340dp; 1600dp gives 400dp; 2000dp gives 500dp, capped at
        // 460dp.
        val panelWidth = (maxWidth * 0.25f).coerceIn(340.dp, 460.dp)
        // The same insets value feeds both the backdrop and the padding, so the padding matches
        // the area the backdrop covers.
        val systemBars = MyukoWindowInsets.systemBars

        // The backdrop modifier comes before windowInsetsPadding, so it sees the unpadded
        // full-size bounds while both children are laid out inside the padded area. The player
        // uses weight(1f) and the details pane uses a fixed width, so only the player pane grows
        // or shrinks.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .episodeInsetsBackdrop(systemBars)
                // 媒体层占满全屏(含状态栏下), 由本层显式下移不遮挡文字
                .windowInsetsPadding(systemBars),
        ) {
        // 播放器区域
        NarrowNormalPlayerContent(
            playerState,
            fastSkipLockState,
            gesturePlatform,
            danmakuVisible,
            danmakuHostState,
            danmakuList,
            state.danmaku.accountSession.isLoggedIn,
            danmakuEnabled,
            state.isPlayRequestPending,
            state.playIntentBlockedMessage,
            !state.isCoverPlayButtonHidden,
            playbackEnabled,
            state.isCastAvailable,
            state.pip.autoEnterPreferred,
            ScreenMode.WideNormal,
            onAction,
            danmakuInputPlaybackController::onPlaybackToggledByUser,
            onBack,
            onPortraitFullscreen,
            onLandscapeFullscreen,
            onStartPlayback,
            { moreSettingsVisible = true },
            {
                // This runs when the user asks the error panel for the next line. It gets the
                // current catalog, the selected code, the configured lines and the lines already
                // tried. It switches lines by sending SelectPlayer with a tip, and shows messages
                // through the tip controller.
                switchToNextLineFromErrorPanel(
                    state.currentCatalog,
                    state.selection?.playerCode,
                    configuredLines,
                    { code, tip -> onAction(EpisodeAction.SelectPlayer(code, tip)) },
                    playerTipCtrl::show,
                    state.errorPanelTriedLines,
                )
            },
            onNavigateToFeedback,
            { danmakuId, danmakuText, canBlock, isOwn, isRemote ->
                onAction(
                    EpisodeAction.OpenDanmakuReport(
                        danmakuId,
                        danmakuText,
                        canBlock,
                        isOwn,
                        isRemote,
                        state.danmaku.accountSession,
                    )
                )
            },
            {
                // The report panel is passed as a slot and animates in and out according to
                // state.danmakuReport.isVisible. Each field and each edit goes straight through to
                // the state holder, so the panel keeps no local copy.
                AnimatedVisibility(visible = state.danmakuReport.isVisible) {
                    HorizontalDanmakuReportPanel(
                        state.danmakuReport.reason,
                        state.danmakuReport.detail,
                        state.danmakuReport.danmakuText,
                        state.danmakuReport.blockUser,
                        state.danmakuReport.canBlock,
                        state.danmakuReport.isSubmitting,
                        { reason -> onAction(EpisodeAction.SelectDanmakuReportReason(reason)) },
                        { detail -> onAction(EpisodeAction.ChangeDanmakuReportDetail(detail)) },
                        { blockUser -> onAction(EpisodeAction.ChangeDanmakuReportBlockUser(blockUser)) },
                        {
                            // A dismiss request is dropped while a submission is in progress, so
                            // the panel stays open until isSubmitting is false again. The submit
                            // callback below has no such check.
                            if (!state.danmakuReport.isSubmitting) {
                                onAction(EpisodeAction.DismissDanmakuReport)
                            }
                        },
                        { onAction(EpisodeAction.SubmitDanmakuReport) },
                    )
                }
            },
            downloadId,
            state.playback,
            Modifier.weight(1f).fillMaxHeight(),
            state.canSwitchSource,
            autoPlayNext,
            { danmakuReportVisible = it },
            false,
            (state as? EpisodeState.Active)?.skip?.configuration ?: SkipConfiguration.Default,
        )

        // 详情区域
        EpisodeContent(
            Modifier.width(panelWidth),
            contentState,
            state.videoDetailData,
            state.displayCatalog,
            playerCodes,
            configuredLines,
            state.selection?.playerCode ?: state.displayPlayerCode,
            catalogUiState,
            state.displayEpisodeNum ?: 1,
            state.likeState,
            state.favoriteState,
            state.isLocalOnlyVideo,
            state.isError,
            state.errorMessage,
            isDetailTabRefreshing(state),
            { onAction(EpisodeAction.RetryLoad) },
            {
                // This returns whether a refresh was started. When the state yields no
                // pull-refresh action, nothing is dispatched and false tells the details pane that
                // no refresh began.
                val action = detailPullRefreshActionOrNull(state)
                if (action != null) {
                    onAction(action)
                    true
                } else {
                    false
                }
            },
            state.isDetailNotFound,
            { onAction(EpisodeAction.StaleBarRefreshClicked) },
            state.detailRemoteLoadError,
            state.isContentPreparing,
            state.isDetailRemovedWithCache,
            state.isDetailSnapshotStale,
            state.videoDetail is VideoDetailState.Loading || state.isDetailFromSnapshotAwaitingRemote,
            state.videoDetail is VideoDetailState.Loading,
            state.isEpisodeSectionLoading,
            state.recommendations,
            state.isRecommendationsPending,
            commentState.comments,
            commentState.totalCount,
            commentState.isLoadingMore,
            commentState.hasMore,
            commentState.sortBy,
            commentState,
            onCommentAction,
            reviewState,
            onReviewAction,
            danmakuVisible,
            danmakuInteractionAvailable,
            DanmakuSendConfig(color = state.danmaku.sendColor),
            { config -> onAction(EpisodeAction.UpdateDanmakuSendColor(config.color)) },
            state.danmaku.inputDraft,
            { onAction(EpisodeAction.UpdateDanmakuDraft(it)) },
            onDanmakuInputClick,
            { content, config ->
                onAction(EpisodeAction.SendDanmaku(content, config.position.toDanmakuType(), config.color.toHexString()))
            },
            danmakuInputPlaybackController,
            onBack,
            {
                // When danmaku interaction is unavailable, a tap on the toggle does nothing and no
                // action is sent.
                if (danmakuInteractionAvailable) {
                    onAction(EpisodeAction.ToggleDanmaku)
                }
            },
            { playerCode -> onAction(EpisodeAction.SelectPlayer(playerCode)) },
            { onAction(EpisodeAction.ToggleVideoLike) },
            onNavigateToFeedback,
            { onAction(EpisodeAction.ToggleFavorite) },
            { ep -> onAction(EpisodeAction.SelectEpisode(ep.episodeName, ep.episodeNum)) },
            { film -> onNavigateToEpisode(film.id) },
            {
                // A download starts only when videoId parses as a Long. For example, "123" calls
                // onDownload(123, code), while a non-numeric id sends nothing. A null active
                // player code is passed as an empty string.
                videoId.toLongOrNull()?.let { id ->
                    onDownload(id, state.activePlayerCode ?: "")
                }
            },
            { onAction(EpisodeAction.Share) },
            onVipExchangeClick,
            onTagClick,
            { moreFeaturesVisible = it },
            DescriptionSheetPlacement.End(panelWidth),
            true,
        )
        }

        // 更多设置面板叠加在 Row 之上
        MoreSettingsPanelHost(
            moreSettingsVisible,
            state,
            playerState,
            danmakuInputPlaybackController,
            fastSkipLockState,
            danmakuInteractionAvailable,
            playerCodes,
            onAction,
            { moreSettingsVisible = false },
            {
                // This is the same download handler as the details pane uses, so a download from
                // the settings overlay behaves the same way, including skipping ids that are not
                // numeric.
                videoId.toLongOrNull()?.let { id ->
                    onDownload(id, state.activePlayerCode ?: "")
                }
            },
            onNavigateToFeedback,
            { danmakuSheetVisible = it },
            true,
        )
    }
}
