package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel
import com.yy.myuko.shared.presentation.membership.component.rememberCurrentMembership
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayout
import com.yy.myuko.shared.presentation.screen.episode.layout.WideFullLayout
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayout
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.ShortDramaVerticalLayout
import com.yy.myuko.shared.presentation.screen.episode.player.isEpisodeSwitchPending
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewAction
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewViewModel
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.getVisibleDanmakuList
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentState
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.AspectRatioMode

/*
 * Picks the layout for the current screen mode and wires each layout to its
 * state and callbacks.
 */
@Composable
private fun episodeModeContent(
    mode: ScreenMode,
    model: EpisodeViewModel,
    defaultCover: String,
    contentState: EpisodeContentState,
    recommendations: List<Episode>,
    episodeId: String,
    danmakuController: DanmakuInputPlaybackController,
    fastSkipLockState: PlayerFastSkipLockState,
    isVip: Boolean,
    vipBannerCache: WatchAdVipBannerDecisionCache,
    commentModel: CommentViewModel,
    reviewModel: ReviewViewModel,
    onBack: () -> Unit,
    onPlayerEvent: (UnifiedPlayerEvent) -> Unit,
    onEpisodeSelect: (Int, String) -> Unit,
    onShare: () -> Unit,
    onFullscreen: (Boolean) -> Unit,
    episodeStateHolder: State<EpisodeState>,
    onDanmakuChange: (Boolean) -> Unit,
    onDanmakuSend: (Int, Boolean) -> Unit,
    isDanmakuPanelOpen: Boolean,
    onCommentClick: () -> Unit,
    onReport: () -> Unit,
    isWideFull: Boolean,
    exchangeModel: ExchangeViewModel,
    onExchangeClick: () -> Unit,
    scale: Float?,
    aspectRatio: AspectRatioMode,
    onFloatingAction: (FloatingAction, String, String) -> Unit,
    commentStateHolder: State<CommentState>,
    reviewStateHolder: State<ReviewState>,
    playerHolder: State<MediampPlayer>,
    currentEpisodeNumHolder: State<Int?>,
    loginStateHolder: State<LoginState>,
    fullscreenHolder: State<Boolean>,
    titleHolder: State<String>,
    exchangeStateHolder: State<ExchangeState>,
) {
    // Holders are passed instead of values so each branch reads only the state it needs. A change
    // to a state the active branch never reads, such as comment state while in wide full mode,
    // does not recompose this function.
    when (mode) {
        ScreenMode.NarrowNormal -> {
            val episodeState = episodeStateHolder.value
            val commentState = commentStateHolder.value
            val reviewState = reviewStateHolder.value
            val player = playerHolder.value
            val isDanmakuOn = episodeStateHolder.value.isDanmakuOn
            // With no selection the danmaku host gets an empty name and episode 0, so it always
            // receives non-null arguments.
            val danmakuEpisodeName = getSelection(episodeStateHolder.value)?.episodeName ?: ""
            val danmakuEpisodeNum = getSelection(episodeStateHolder.value)?.episodeNum ?: 0
            val danmakuHost = model.getDanmakuHostState(danmakuEpisodeName, danmakuEpisodeNum)
            val visibleDanmakuList = getVisibleDanmakuList(episodeStateHolder.value.danmaku)
            val isPlaybackStarted = isPlaybackStarted(episodeStateHolder.value)
            val isPipSupported = episodeStateHolder.value.isPipSupported
            val detailState = getVideoDetail(episodeStateHolder.value)
            // The default cover is used while the detail is loading or has failed, and also when a
            // loaded detail has a null cover URL.
            val cover = (detailState as? VideoDetailState.Success)?.detail?.coverUrl ?: defaultCover
            // Unlike the danmaku lookups above, this keeps null when nothing is selected.
            // isEpisodeSwitchPending receives the raw selected and current numbers.
            val selectedEpisodeNum = getSelection(episodeStateHolder.value)?.episodeNum
            val currentEpisodeNum = currentEpisodeNumHolder.value
            val isSwitchingEpisode = isEpisodeSwitchPending(selectedEpisodeNum, currentEpisodeNum)
            // Only the narrow normal layout takes membership and login state. This read therefore
            // happens in this branch alone.
            val currentMembership = rememberCurrentMembership()
            val loginState = loginStateHolder.value
            // Remembering the dispatchers keyed on their view model keeps the same lambda instance
            // across recompositions. A new one is built only when the model instance changes.
            val episodeActionDispatcher = remember(model) { { action: EpisodeAction -> model.invoke(action) } }
            val commentActionDispatcher = remember(commentModel) {
                { action: CommentAction -> commentModel.dispatchAction(action) }
            }
            val reviewActionDispatcher = remember(reviewModel) {
                { action: ReviewAction -> reviewModel.dispatchAction(action) }
            }
            val onRetry = remember(model) { { model.invoke(EpisodeAction.Retry) } }
            val onToggleDanmaku = remember(model) { { model.invoke(EpisodeAction.ToggleDanmaku) } }
            val onEnterPip = remember(model) { { model.invoke(EpisodeAction.EnterPip) } }
            val onToggleFavorite = remember(model) { { model.invoke(EpisodeAction.ToggleFavorite) } }
            val onOpenMembership = remember(model) { { model.invoke(EpisodeAction.OpenMembership) } }
            // The selected episode is read from the holder when the switch fires, not when this
            // lambda is built. The remembered lambda therefore still sends the current episode
            // number after the selection changes. If nothing is selected, 0 is sent.
            // onDanmakuChange always runs before onDanmakuSend.
            val onDanmakuChangeSwitch = remember(episodeStateHolder, onDanmakuChange, onDanmakuSend) {
                { enabled: Boolean ->
                    onDanmakuChange(enabled)
                    onDanmakuSend(getSelection(episodeStateHolder.value)?.episodeNum ?: 0, enabled)
                }
            }
            NarrowNormalLayout(
                episodeState,
                contentState,
                commentState,
                reviewState,
                recommendations,
                episodeId,
                player,
                danmakuController,
                fastSkipLockState,
                isDanmakuOn,
                danmakuHost,
                visibleDanmakuList,
                isPlaybackStarted,
                isPipSupported,
                cover,
                isSwitchingEpisode,
                currentMembership,
                isVip,
                loginState,
                vipBannerCache,
                episodeActionDispatcher,
                commentActionDispatcher,
                reviewActionDispatcher,
                onBack,
                onRetry,
                onToggleDanmaku,
                onEnterPip,
                onPlayerEvent,
                onEpisodeSelect,
                onShare,
                onFullscreen,
                onToggleFavorite,
                onOpenMembership,
                onDanmakuChangeSwitch,
                isDanmakuPanelOpen = isDanmakuPanelOpen,
            )
        }
        // Same derivation as the narrow normal branch, but without membership, login or the
        // membership action. This branch additionally forwards onCommentClick.
        ScreenMode.WideNormal -> {
            val episodeState = episodeStateHolder.value
            val commentState = commentStateHolder.value
            val reviewState = reviewStateHolder.value
            val player = playerHolder.value
            val isDanmakuOn = episodeStateHolder.value.isDanmakuOn
            val danmakuEpisodeName = getSelection(episodeStateHolder.value)?.episodeName ?: ""
            val danmakuEpisodeNum = getSelection(episodeStateHolder.value)?.episodeNum ?: 0
            val danmakuHost = model.getDanmakuHostState(danmakuEpisodeName, danmakuEpisodeNum)
            val visibleDanmakuList = getVisibleDanmakuList(episodeStateHolder.value.danmaku)
            val isPlaybackStarted = isPlaybackStarted(episodeStateHolder.value)
            val isPipSupported = episodeStateHolder.value.isPipSupported
            val detailState = getVideoDetail(episodeStateHolder.value)
            val cover = (detailState as? VideoDetailState.Success)?.detail?.coverUrl ?: defaultCover
            val selectedEpisodeNum = getSelection(episodeStateHolder.value)?.episodeNum
            val currentEpisodeNum = currentEpisodeNumHolder.value
            val isSwitchingEpisode = isEpisodeSwitchPending(selectedEpisodeNum, currentEpisodeNum)
            val episodeActionDispatcher = remember(model) { { action: EpisodeAction -> model.invoke(action) } }
            val commentActionDispatcher = remember(commentModel) {
                { action: CommentAction -> commentModel.dispatchAction(action) }
            }
            val reviewActionDispatcher = remember(reviewModel) {
                { action: ReviewAction -> reviewModel.dispatchAction(action) }
            }
            val onRetry = remember(model) { { model.invoke(EpisodeAction.Retry) } }
            val onToggleDanmaku = remember(model) { { model.invoke(EpisodeAction.ToggleDanmaku) } }
            val onEnterPip = remember(model) { { model.invoke(EpisodeAction.EnterPip) } }
            val onToggleFavorite = remember(model) { { model.invoke(EpisodeAction.ToggleFavorite) } }
            val onDanmakuChangeSwitch = remember(episodeStateHolder, onDanmakuChange, onDanmakuSend) {
                { enabled: Boolean ->
                    onDanmakuChange(enabled)
                    onDanmakuSend(getSelection(episodeStateHolder.value)?.episodeNum ?: 0, enabled)
                }
            }
            WideNormalLayout(
                episodeState,
                contentState,
                commentState,
                reviewState,
                recommendations,
                episodeId,
                player,
                danmakuController,
                fastSkipLockState,
                isDanmakuOn,
                danmakuHost,
                visibleDanmakuList,
                isPlaybackStarted,
                isPipSupported,
                cover,
                isSwitchingEpisode,
                episodeActionDispatcher,
                commentActionDispatcher,
                reviewActionDispatcher,
                onBack,
                onRetry,
                onToggleDanmaku,
                onEnterPip,
                onPlayerEvent,
                onEpisodeSelect,
                onCommentClick,
                onShare,
                onFullscreen,
                onToggleFavorite,
                onDanmakuChangeSwitch,
            )
        }
        // The values are read straight from the holders at the call site. The remember calls sit
        // inline, so their positions within this branch must stay fixed between recompositions.
        ScreenMode.NarrowFull -> {
            ShortDramaVerticalLayout(
                model.playerPool,
                playerHolder.value,
                danmakuController,
                onFullscreen,
                fastSkipLockState,
                fullscreenHolder.value,
                titleHolder.value,
                episodeStateHolder.value,
                commentStateHolder.value,
                remember(commentModel) { { action: CommentAction -> commentModel.dispatchAction(action) } },
                remember(model) { model::onQualityChanged },
                remember(model) { { action: EpisodeAction -> model.invoke(action) } },
                onReport,
                onPlayerEvent,
                remember(episodeId, onEpisodeSelect, episodeStateHolder) {
                    { onEpisodeSelect(getSelection(episodeStateHolder.value)?.episodeNum ?: 0, episodeId) }
                },
                onShare,
                remember(episodeStateHolder, onDanmakuChange, onDanmakuSend) {
                    { enabled: Boolean ->
                        onDanmakuChange(enabled)
                        // Same danmaku switch behaviour as the other branches: change first, then
                        // send with the current episode number or 0.
                        onDanmakuSend(getSelection(episodeStateHolder.value)?.episodeNum ?: 0, enabled)
                    }
                },
                onIsPlayingChanged = remember(model) { model::onIsPlayingChanged },
                onPlaybackError = remember(model) { model::onPlaybackError },
            )
        }
        else -> {
            // Every mode not matched above lands here. Only the exchange state holder is read, so
            // episode, comment and review updates do not reach this branch.
            WideFullLayout(
                isWideFull,
                exchangeStateHolder.value,
                exchangeModel.dispatchAction,
                onExchangeClick,
                onCommentClick,
                scale,
                aspectRatio,
                onFloatingAction,
            )
        }
    }
}
