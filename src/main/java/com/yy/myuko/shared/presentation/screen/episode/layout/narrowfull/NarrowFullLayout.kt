/*
 * Builds a vertical short-drama episode screen: one player page, or a vertical pager with one
 * player page per episode, plus an episode-selection panel, a comment panel, a full-screen comment
 * input layer, a tap-to-comment placeholder and a danmaku report sheet. The episode list comes
 * from the current catalog for the active player code. The pager and the selected episode are kept
 * in step: swiping dispatches SelectEpisode, and selection changes drive the pager. While a
 * draggable panel is open, its screen coverage shrinks the video area through a custom layout.
 * Back presses and overlay taps go through one shared dismiss routine that closes the innermost
 * layer first. Each page's modal-layer flag, keyed by episode tag, is merged with panel visibility
 * and reported to the caller.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.videoplayer.player.MediampPlayerPool
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.LocalCastOccupancy
import com.yy.myuko.shared.presentation.screen.episode.ReportEpisodeModalLayerVisibility
import com.yy.myuko.shared.presentation.screen.episode.activePlayerCode
import com.yy.myuko.shared.presentation.screen.episode.castDisplayEpisodeNum
import com.yy.myuko.shared.presentation.screen.episode.currentCatalog
import com.yy.myuko.shared.presentation.screen.episode.recommendations
import com.yy.myuko.shared.presentation.screen.episode.selection
import com.yy.myuko.shared.presentation.screen.episode.videoDetailData
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentDraft
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.comment.ReplyTargetContext
import com.yy.myuko.shared.presentation.screen.episode.comment.commentDraftKey
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponent
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputMode
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanel
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelState
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCommentPanelContent
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuReportSheet
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodePanelContent
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodeTab

import org.tallator.mediamp.MediampPlayer

/**
 * 返回 [epTag] 对应页面的播放器：池中已挂载的播放器优先，否则使用从池中申请的播放器。
 */
@Composable
fun rememberPagePlayer(
    pool: MediampPlayerPool,
    epTag: String,
    playerCode: String?,
    activePlayer: MediampPlayer,
): MediampPlayer {
    // Keyed on epTag and playerCode, so acquire runs once per key pair and the acquired player is
    // reused across recompositions until either key changes.
    val acquiredPlayer = remember(epTag, playerCode) { pool.acquire(epTag) }
    // Not remembered, so the pool is queried again on every recomposition; a player mounted in the
    // pool later takes over on the next recomposition.
    val peekedPlayer = pool.peek(epTag)
    // Identity is checked with ===; the acquired player is used only when peek returns null.
    return if (peekedPlayer === activePlayer) activePlayer else peekedPlayer ?: acquiredPlayer
}

/**
 * Chooses between a single page and a pager by episode count, sizes both panels from the screen,
 * and routes every panel, back and comment event through local visibility flags and the onAction
 * and onCommentAction callbacks. Because playerPool supplies the players for nearby pages,
 * activePlayer is used both as the fallback and as the identity that rememberPagePlayer compares
 * against.
 */
@Composable
fun ShortDramaVerticalLayout(
    playerPool: MediampPlayerPool,
    activePlayer: MediampPlayer,
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    onRequestDanmakuInput: (openInput: () -> Unit) -> Unit = { openInput -> openInput() },
    fastSkipLockState: PlayerFastSkipLockState,
    bottomBarVisible: Boolean = false,
    videoEngineLabel: String? = null,
    state: EpisodeState,
    commentState: CommentState = CommentState(),
    onCommentAction: (CommentAction) -> Unit = {},
    getDanmakuHostState: (episodeName: String, episodeNum: Int) -> DanmakuHostState,
    onAction: (EpisodeAction) -> Unit,
    onBack: () -> Unit,
    onRecommendationClick: (String) -> Unit = {},
    onCommentClick: () -> Unit = {},
    onCommentInputDismiss: () -> Unit = {},
    onTagClick: (String) -> Unit = {},
    onModalLayerVisibilityChange: (Boolean) -> Unit = {},
    onPagerScrollInProgressChange: (Boolean) -> Unit = {},
    onVisibleEpisodesChange: (Set<String>, Float) -> Unit = { _, _ -> },
    modifier: Modifier = Modifier,
) {
    val catalog = state.currentCatalog
    val platformId = state.activePlayerCode
    // Recomputed only when the catalog or the player code changes. The result is empty when either
    // is null or when the catalog has no list for that code.
    val episodes =
        remember(catalog, platformId) {
            val pid = state.activePlayerCode
            val cat = state.currentCatalog
            if (pid != null && cat != null) cat.getEpisodes(pid) ?: emptyList()
            else emptyList()
        }
    val sel = state.selection
    // Matches on both name and number. If there is no selection, or no match, indexOfFirst gives
    // -1, which is coerced to 0, so the first page is treated as current. For example, a selection
    // absent from a 5-item list still yields index 0.
    val currentEpisodeIndex =
        remember(sel, episodes) {
                val s = state.selection
                episodes.indexOfFirst { it.episodeName == s?.episodeName && it.episodeNum == s?.episodeNum }
            }
            .coerceAtLeast(0)
    // Keys the per-tag modal-layer map when the combined modal visibility is reported; it is the
    // same tag format the pages use as their map keys.
    val tagKey =
        state.selection?.let {
            EpisodeViewModel.episodeTag(it.episodeName, it.episodeNum)
        } ?: ""
    // 每个分集页面的弹层可见状态，以分集 tag 为键
    val modalLayerVisibleByTag = remember { mutableStateMapOf<String, Boolean>() }

    // Debug logging only. It re-runs whenever one of the keys changes, and prints the player's
    // hashCode to tell player instances apart.
    LaunchedEffect(episodes.size, currentEpisodeIndex, tagKey, state.screenMode, state.isPreloadEnabled, activePlayer) {
        VerticalLayoutLogger.d {
            "layout_state episodes=${episodes.size} currentIndex=$currentEpisodeIndex " +
                "selectedTag=$tagKey screenMode=${state.screenMode} " +
                "preloadEnabled=${state.isPreloadEnabled} activePlayer=${activePlayer.hashCode()}"
        }
    }

    val density = LocalDensity.current
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        val widthPx = with(density) { maxWidth.toPx() }
        val totalHeightPx = with(density) { maxHeight.toPx() }
        // The status-bar inset is excluded from the height the panels may cover, while the video
        // layout still uses the total height.
        val statusBarTopPx = WindowInsets.statusBars.getTop(density).toFloat()
        val availableHeightPx = totalHeightPx - statusBarTopPx

        // Saveable, so an open panel survives configuration changes.
        var isSelectEpisodeVisible by rememberSaveable { mutableStateOf(false) }
        var isCommentPanelVisible by rememberSaveable { mutableStateOf(false) }

        // 评论被关闭时收起评论面板
        LaunchedEffect(commentState.commentEnabled) {
            if (!commentState.commentEnabled) {
                isCommentPanelVisible = false
            }
        }

        var isCommentInputExpanded by rememberSaveable { mutableStateOf(false) }
        // Filled in from the placeholder's measured height, and used as the comment list's bottom
        // padding so the list does not end behind the placeholder.
        var placeholderHeight by remember { mutableStateOf(0.dp) }
        // Set just before the selection panel opens, so the panel starts on the requested tab.
        var episodeListTabIndex by remember { mutableStateOf(VerticalSelectEpisodeTab.Intro) }
        // The panel takes everything below a 16:9 video, but never less than 30% of the available
        // height. Example: width 1080 and available 2200 give a video of 607.5 and a panel of
        // 1592.5. Width 2000 and available 1200 give a video of 1125, so the panel falls back to
        // 360.
        val videoHeightPx = widthPx * 9f / 16f
        val maxPanelHeight = availableHeightPx - videoHeightPx
        val minPanelHeight = availableHeightPx * 0.3f
        val panelHeightPx = maxPanelHeight.coerceAtLeast(minPanelHeight)

        // Each panel has its own state, recreated whenever the heights change; the previous drag
        // state is dropped when that happens.
        val selectEpisodeDraggablePanelState =
            remember(panelHeightPx, availableHeightPx) {
                DraggablePanelState(panelHeightPx, availableHeightPx)
            }

        val commentDraggablePanelState =
            remember(panelHeightPx, availableHeightPx) {
                DraggablePanelState(panelHeightPx, availableHeightPx)
            }

        // 依次关闭最上层的弹层，已处理时返回 true
        val dismissTopOverlay: () -> Boolean = {
            when {
                // Branch order sets the priority: input, report, menu, comment detail, the comment
                // panel itself, then the selection panel. Each press therefore closes only the
                // innermost layer, and true tells the caller the press was consumed.
                isCommentPanelVisible && commentState.isInputVisible -> {
                    onCommentAction(CommentAction.HideInput)
                    true
                }
                isCommentPanelVisible && commentState.reportTargetComment != null -> {
                    onCommentAction(CommentAction.DismissReport)
                    true
                }
                isCommentPanelVisible && commentState.menuVisibleCommentId != null -> {
                    onCommentAction(CommentAction.HideMenu)
                    true
                }
                isCommentPanelVisible && commentState.detailComment != null -> {
                    onCommentAction(CommentAction.CloseDetail)
                    true
                }
                // Also matches when only the drag state is still visible, such as during the hide
                // animation. Closing clears the report and the menu as well, so neither reappears
                // when the panel reopens.
                isCommentPanelVisible || commentDraggablePanelState.isVisible -> {
                    isCommentPanelVisible = false
                    onCommentAction(CommentAction.DismissReport)
                    onCommentAction(CommentAction.HideMenu)
                    true
                }
                isSelectEpisodeVisible || selectEpisodeDraggablePanelState.isVisible -> {
                    isSelectEpisodeVisible = false
                    true
                }
                else -> false
            }
        }

        // Counts both the local flag and the drag state, so it stays true until a hide animation
        // ends. Its keys are the panel state objects, so that derivedStateOf reads the current
        // instances.
        val anyPanelVisible by remember(selectEpisodeDraggablePanelState, commentDraggablePanelState) {
            derivedStateOf {
                isSelectEpisodeVisible ||
                    isCommentPanelVisible ||
                    selectEpisodeDraggablePanelState.isVisible ||
                    commentDraggablePanelState.isVisible
            }
        }

        // Unlike anyPanelVisible, a panel that is closing no longer counts. Gestures and pager
        // scrolling, which depend on this value, come back as soon as a close starts.
        val isFullscreenPanelVisible by remember(selectEpisodeDraggablePanelState, commentDraggablePanelState) {
            derivedStateOf {
                val selectVisible =
                    (isSelectEpisodeVisible || selectEpisodeDraggablePanelState.isVisible) &&
                        !selectEpisodeDraggablePanelState.isClosing
                val commentVisible =
                    (isCommentPanelVisible || commentDraggablePanelState.isVisible) &&
                        !commentDraggablePanelState.isClosing
                selectVisible || commentVisible
            }
        }

        // Only the current episode's per-tag flag is merged in, so modal layers on off-screen
        // pages are not reported.
        ReportEpisodeModalLayerVisibility(
            anyPanelVisible || modalLayerVisibleByTag[tagKey] == true,
            onModalLayerVisibilityChange,
        )
        // Enabled only while a panel shows. The dismiss routine runs first, and onBack is called
        // only when it reports that nothing was closed.
        BackHandler(anyPanelVisible) {
            if (!dismissTopOverlay()) {
                onBack()
            }
        }

        val selectedEpisode = state.selection
        val castPlatformId = selectedEpisode?.playerCode ?: state.activePlayerCode
        // The cast episode number is at least 1. The total is the catalog's episode count, else
        // the detail's totalEpisodes when positive, else the current number. Occupancy is the
        // larger of the total and the current number. Example: catalog of 3 with current 5 gives a
        // total of 3 and an occupancy of 5.
        val castCurrentEpisode = selectedEpisode?.episodeNum?.coerceAtLeast(1) ?: 1
        val castFullEpisodes =
            castPlatformId?.let { state.currentCatalog?.getEpisodes(it)?.size } ?: 0
        val castTotalEpisode =
            castFullEpisodes.takeIf { it > 0 }
                ?: state.videoDetailData?.totalEpisodes?.takeIf { it > 0 }
                ?: castCurrentEpisode
        val castOccupancy = castTotalEpisode.coerceAtLeast(castCurrentEpisode)

        // 面板展开时按其覆盖比例压缩视频区域高度
        val layoutModifier =
            Modifier.fillMaxWidth().layout { measurable, constraints ->
                val activeCoverage =
                    when {
                        // When both panels report visible, the selection panel's coverage wins.
                        selectEpisodeDraggablePanelState.isVisible ->
                            selectEpisodeDraggablePanelState.screenCoverage
                        commentDraggablePanelState.isVisible ->
                            commentDraggablePanelState.screenCoverage
                        else -> 0f
                    }
                // The video height is the total height minus the covered share of the available
                // height, clamped to no less than 15% of the total. Example: total 2400, available
                // 2300 and coverage 0.5 give 1250; coverage 1.0 would give 100, which is raised to
                // 360.
                val videoHeight =
                    (totalHeightPx - activeCoverage * availableHeightPx).toInt()
                        .coerceIn(
                            (totalHeightPx * 0.15f).toInt(),
                            constraints.maxHeight,
                        )
                // Coverage is read in the measure block, so dragging a panel triggers only a
                // remeasure of the video area, not a recomposition, and the child is forced to
                // exactly this width and height.
                val placeable =
                    measurable.measure(
                        constraints.copy(
                            minWidth = constraints.maxWidth,
                            maxWidth = constraints.maxWidth,
                            minHeight = videoHeight,
                            maxHeight = videoHeight,
                        )
                    )
                // The reported height is the shrunken one, so the video area really gives up space
                // instead of being overlapped.
                layout(constraints.maxWidth, videoHeight) {
                    placeable.place(0, 0)
                }
            }

        LaunchedEffect(
            isFullscreenPanelVisible,
            selectEpisodeDraggablePanelState.screenCoverage,
            commentDraggablePanelState.screenCoverage,
            totalHeightPx,
            availableHeightPx,
        ) {
            VerticalLayoutLogger.d {
                "panel_state covering=$isFullscreenPanelVisible " +
                    "selectCoverage=${selectEpisodeDraggablePanelState.screenCoverage} " +
                    "commentCoverage=${commentDraggablePanelState.screenCoverage} " +
                    "totalHeight=$totalHeightPx availableHeight=$availableHeightPx"
            }
        }

        // Covers both one episode and an empty list; with no episodes there is no tag, so the
        // active player is used and nothing counts as loaded.
        if (episodes.size <= 1) {
            // 单集：不使用 pager
            val selectedEpisodeItem = episodes.getOrNull(currentEpisodeIndex)
            val tag = selectedEpisodeItem?.let { EpisodeViewModel.episodeTag(it.episodeName, it.episodeNum) }
            val hasTag = tag != null
            val targetPlayer = if (tag != null) {
                rememberPagePlayer(playerPool, tag, state.activePlayerCode, activePlayer)
            } else activePlayer
            // A page counts as loaded only when the pool holds a loaded playable for its tag.
            val isPlayableLoaded = tag != null && playerPool.getLoadedPlayable(tag) != null
            LaunchedEffect(tag, hasTag, targetPlayer, activePlayer) {
                VerticalLayoutLogger.d {
                    "single_page tag=$tag hasTag=$hasTag pagePlayer=${targetPlayer.hashCode()} " +
                        "activePlayer=${activePlayer.hashCode()}"
                }
            }
            // Without an episode, the danmaku host state is requested with an empty name and
            // number 0.
            val danmakuHostState =
                getDanmakuHostState(
                    selectedEpisodeItem?.episodeName ?: "",
                    selectedEpisodeItem?.episodeNum ?: 0,
                )
            VerticalPlayerContent(
                targetPlayer,
                danmakuInputPlaybackController,
                onRequestDanmakuInput,
                fastSkipLockState,
                state,
                danmakuHostState,
                onAction,
                onBack,
                bottomBarVisible,
                videoEngineLabel,
                isPlayableLoaded = isPlayableLoaded,
                episode = selectedEpisodeItem,
                gesturesEnabled = !isFullscreenPanelVisible,
                commentCount = commentState.totalCount,
                dismissOverlay = dismissTopOverlay,
                onOpenSelectEpisode = { tab ->
                    episodeListTabIndex = tab
                    isSelectEpisodeVisible = true
                },
                onOpenComments = { isCommentPanelVisible = true },
                commentEnabled = commentState.commentEnabled,
                onReportDanmaku = { danmakuId, danmakuText, isSelf, isLiked, isPinned ->
                    onAction(
                        EpisodeAction.OpenDanmakuReport(
                            danmakuId,
                            danmakuText,
                            isSelf,
                            isLiked,
                            isPinned,
                            state.danmaku.accountSession,
                        )
                    )
                },
                onCommentClick = onCommentClick,
                onCommentInputDismiss = onCommentInputDismiss,
                onModalLayerVisibilityChange = { visible ->
                    val key = tag ?: ""
                    if (visible) {
                        // Entries are removed instead of being set to false, so the map holds only
                        // pages whose modal layer is showing.
                        modalLayerVisibleByTag[key] = true
                    } else {
                        modalLayerVisibleByTag.remove(key)
                    }
                },
                modifier = layoutModifier,
            )
        } else {
            // initialPage applies only when the state is created; later selection changes reach
            // the pager through the sync effect below.
            val pagerState =
                rememberPagerState(
                    initialPage = currentEpisodeIndex,
                    pageCount = { episodes.size },
                )
            val coroutineScope = rememberCoroutineScope()
            // Its Boolean result disables user scrolling and is passed to allowLongPressSpeedUp.
            // The callback turns a settled page index into a SelectEpisode action and ignores
            // indices outside the list.
            val isPagerSyncing =
                VerticalPagerEpisodeSyncEffect(pagerState, currentEpisodeIndex) { page ->
                    episodes.getOrNull(page)?.let {
                        onAction(EpisodeAction.SelectEpisode(it.episodeName, it.episodeNum))
                    }
                }
            // Wrapped so the long-lived effects below always call the latest callbacks without
            // restarting.
            val currentOnPagerScrollInProgressChange by rememberUpdatedState(onPagerScrollInProgressChange)
            val currentOnVisibleEpisodesChange by rememberUpdatedState(onVisibleEpisodesChange)
            // When the pager leaves composition, for example when the list shrinks to one episode,
            // the caller is told that scrolling has stopped and no episodes are visible, so stale
            // values are not left behind.
            DisposableEffect(pagerState) {
                onDispose {
                    currentOnPagerScrollInProgressChange(false)
                    currentOnVisibleEpisodesChange(emptySet(), 0f)
                }
            }
            // snapshotFlow emits only when the value changes, so the caller sees each start and
            // each stop of scrolling once.
            LaunchedEffect(pagerState) {
                snapshotFlow { pagerState.isScrollInProgress }
                    .collect { currentOnPagerScrollInProgressChange(it) }
            }
            // Restarts when the list changes, so page indices are always mapped against the
            // current list. Each emission pairs the set of visible episode tags with the current
            // page offset fraction.
            LaunchedEffect(pagerState, episodes) {
                snapshotFlow {
                    val visibleTags =
                        pagerState.layoutInfo.visiblePagesInfo
                            .mapNotNull { pageInfo ->
                                episodes.getOrNull(pageInfo.index)?.let {
                                    EpisodeViewModel.episodeTag(it.episodeName, it.episodeNum)
                                }
                            }
                            .toSet()
                    visibleTags to pagerState.currentPageOffsetFraction
                }
                    .collect { (visibleTags, offsetFraction) ->
                        currentOnVisibleEpisodesChange(visibleTags, offsetFraction)
                    }
            }

            // With preload on, one page beyond the viewport on each side is composed. User
            // scrolling stops while a panel covers the screen or a sync is running.
            VerticalPager(
                state = pagerState,
                modifier = layoutModifier,
                beyondViewportPageCount = if (state.isPreloadEnabled) 1 else 0,
                userScrollEnabled = !isFullscreenPanelVisible && !isPagerSyncing,
            ) { pageIndex ->
                val ep = episodes[pageIndex]
                // Based on the selection index, not the pager's own current page, so during a
                // swipe the old page stays current until the selection changes.
                val isCurrentPage = pageIndex == currentEpisodeIndex
                val tag = EpisodeViewModel.episodeTag(ep.episodeName, ep.episodeNum)
                // Includes the current page. With current index 3, pages 2 to 4 are nearby; with
                // index 0 the range is -1..1, so only pages 0 and 1 match.
                val isNearbyPage = pageIndex in (currentEpisodeIndex - 1)..(currentEpisodeIndex + 1)
                // Only neighbours of the current page preload, and only when preload is enabled.
                val isPreloadingPage =
                    !isCurrentPage &&
                        state.isPreloadEnabled &&
                        isNearbyPage
                // Checked for every page, including far pages that keep the active player.
                val isPlayableLoaded = playerPool.getLoadedPlayable(tag) != null
                // 相邻页（含当前页）从播放器池取播放器，其余页沿用 activePlayer
                val targetPlayer =
                    if (isNearbyPage) {
                        rememberPagePlayer(playerPool, tag, state.activePlayerCode, activePlayer)
                    } else activePlayer
                LaunchedEffect(pageIndex, tag, isCurrentPage, isPreloadingPage, targetPlayer, activePlayer) {
                    VerticalLayoutLogger.d {
                        "page_state page=$pageIndex tag=$tag isCurrent=$isCurrentPage " +
                            "currentIndex=$currentEpisodeIndex isPreloading=$isPreloadingPage " +
                            "pagePlayer=${targetPlayer.hashCode()} activePlayer=${activePlayer.hashCode()}"
                    }
                }
                val danmakuState =
                    getDanmakuHostState(ep.episodeName, ep.episodeNum)

                VerticalPlayerContent(
                    targetPlayer,
                    danmakuInputPlaybackController,
                    onRequestDanmakuInput,
                    fastSkipLockState,
                    state,
                    danmakuState,
                    onAction,
                    onBack,
                    bottomBarVisible,
                    videoEngineLabel,
                    isCurrentPage,
                    isPreloadingPage,
                    isPlayableLoaded,
                    ep,
                    !isFullscreenPanelVisible,
                    commentState.totalCount,
                    dismissTopOverlay,
                    { tab ->
                        episodeListTabIndex = tab
                        // The tab is set first, so the panel opens on it.
                        isSelectEpisodeVisible = true
                    },
                    { isCommentPanelVisible = true },
                    commentState.commentEnabled,
                    { danmakuId, danmakuText, isSelf, isLiked, isPinned ->
                        onAction(
                            EpisodeAction.OpenDanmakuReport(
                                danmakuId,
                                danmakuText,
                                isSelf,
                                isLiked,
                                isPinned,
                                state.danmaku.accountSession,
                            )
                        )
                    },
                    onCommentClick,
                    onCommentInputDismiss,
                    { visible ->
                        if (visible) {
                            // Each page writes under its own tag, while only the entry for the
                            // selected tag feeds the report above.
                            modalLayerVisibleByTag[tag] = true
                        } else {
                            modalLayerVisibleByTag.remove(tag)
                        }
                    },
                    { allowLongPressSpeedUp(pagerState, coroutineScope, isPagerSyncing) },
                )
            }
        }

        // The first panel is for episode selection and intro. Closing it only clears the local
        // flag, and back presses inside it use the shared dismiss routine. The background layers
        // the secondary page color over the page color.
        DraggablePanel(
            isSelectEpisodeVisible,
            selectEpisodeDraggablePanelState,
            { isSelectEpisodeVisible = false },
            MyukoTheme.colorScheme.bgColorSecondaryPage.compositeOver(MyukoTheme.colorScheme.bgColorPage),
            interceptBack = dismissTopOverlay,
        ) { hidePanel, dragAreaModifier ->
            val castDisplayEpisodeNum =
                castDisplayEpisodeNum(LocalCastOccupancy.current, castCurrentEpisode)
            // Missing detail fields become empty text, an empty tag list or a score of 0, so the
            // panel can render before any details arrive.
            val detail = state.videoDetailData
            VerticalSelectEpisodePanelContent(
                episodes,
                castDisplayEpisodeNum,
                detail?.title ?: "",
                detail?.coverUrl,
                detail?.description ?: "",
                detail?.tags ?: emptyList(),
                detail?.director ?: "",
                detail?.actors ?: "",
                detail?.formattedScore ?: "",
                detail?.scoreValue ?: 0f,
                castOccupancy,
                detail?.metaText,
                detail?.metaTextWithoutDuplicatedTags,
                detail?.episodeStatusText(castOccupancy),
                detail?.badgeTag,
                state.recommendations,
                { tagName -> hidePanel { onTagClick(tagName) } },
                { episode ->
                    onAction(EpisodeAction.EpisodeItemClicked(episode.episodeName, episode.episodeNum))
                    // The click action is dispatched before the panel is hidden. Tag and
                    // recommendation clicks instead pass their callback through hidePanel.
                    hidePanel {}
                },
                { film -> hidePanel { onRecommendationClick(film.id) } },
                Modifier.weight(1f),
                episodeListTabIndex,
                dragAreaModifier,
            )
        }

        // The comment panel neither dims the screen nor closes on an outside tap. Closing it also
        // dismisses any open report.
        DraggablePanel(
            isCommentPanelVisible,
            commentDraggablePanelState,
            {
                isCommentPanelVisible = false
                onCommentAction(CommentAction.DismissReport)
            },
            MyukoTheme.colorScheme.bgColorSecondaryPage.compositeOver(MyukoTheme.colorScheme.bgColorPage),
            dimBackground = false,
            dismissOnOutsideClick = false,
            interceptBack = dismissTopOverlay,
        ) { hidePanel, dragAreaModifier ->
            val bottomPadding =
                if (isCommentPanelVisible && !commentState.isInputVisible) placeholderHeight else 0.dp
            // The bottom padding matches the placeholder only while the placeholder shows; it is
            // zero while the input is open.
            VerticalCommentPanelContent(
                commentState,
                { hidePanel {} },
                Modifier.weight(1f),
                onCommentAction,
                dragAreaModifier,
                bottomPadding,
            )
        }

        // Shown only while the comment panel is open and input is requested, so input cannot
        // appear over the selection panel alone.
        FullScreenCommentInputLayer(
            isCommentPanelVisible && commentState.isInputVisible,
            commentState.replyTargetContext,
            isCommentInputExpanded,
            { isCommentInputExpanded = it },
            onCommentAction,
            commentState.drafts,
            commentState.postingDraftKeys,
        )

        // Hidden while the input or a comment report is open. It slides by half its own height.
        AnimatedVisibility(
            visible = isCommentPanelVisible && !commentState.isInputVisible && commentState.reportTargetComment == null,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn() + slideInVertically { it / 2 },
            exit = fadeOut() + slideOutVertically { it / 2 },
        ) {
            // Tapping opens the input with the current reply target, so an unfinished reply keeps
            // its target.
            CommentInputPlaceholder(
                { onCommentAction(CommentAction.ShowInput(commentState.replyTargetContext)) },
                { placeholderHeight = it },
                Modifier.background(MyukoTheme.colorScheme.bgColorPage).navigationBarsPadding(),
            )
        }

        // Drawn last in the Box, so the sheet sits above the panels and the input layer.
        VerticalDanmakuReportSheet(state.danmakuReport, onAction)
    }
}

/**
 * Draws a full-screen scrim and a bottom-aligned input. Posting or dismissing both end with
 * HideInput, which the caller uses to set visible back to false.
 */
@Composable
fun BoxScope.FullScreenCommentInputLayer(
    visible: Boolean,
    replyTargetContext: ReplyTargetContext?,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onCommentAction: (CommentAction) -> Unit,
    drafts: Map<String, CommentDraft> = emptyMap(),
    postingDraftKeys: Set<String> = emptySet(),
) {
    // The scrim is only composed while visible, and it has no ripple. It comes before the input in
    // the Box, so the input on top receives its own taps.
    if (visible) {
        // 点击输入框外部区域收起输入
        Box(
            Modifier.fillMaxSize().clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
            ) {
                onCommentAction(CommentAction.HideInput)
            }
        )
    }
    AnimatedVisibility(
        visible = visible,
        modifier = Modifier.align(Alignment.BottomCenter),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Drafts are stored by reply parent, so a top-level comment and each reply target keep
        // separate text. A missing entry becomes a fresh CommentDraft.
        val draftKey = commentDraftKey(replyTargetContext?.parentId)
        val draft = drafts[draftKey] ?: CommentDraft()
        CommentInputComponent(
            mode = CommentInputMode.FullScreen,
            replyToUserName = replyTargetContext?.replyToUserName,
            onSubmit = { text ->
                if (replyTargetContext != null) {
                    // A reply sends the parent, root, user and comment ids from the target
                    // context. After either kind of post, HideInput is dispatched right away.
                    onCommentAction(
                        CommentAction.PostReply(
                            text,
                            replyTargetContext.parentId,
                            replyTargetContext.rootId,
                            replyTargetContext.replyToUserId,
                            replyTargetContext.replyToUserName,
                            replyTargetContext.replyToCommentId,
                        )
                    )
                } else {
                    onCommentAction(CommentAction.PostComment(text))
                }
                onCommentAction(CommentAction.HideInput)
            },
            onDismiss = { onCommentAction(CommentAction.HideInput) },
            expanded = expanded,
            onExpandedChange = onExpandedChange,
            draftKey = draftKey,
            draft = draft,
            onDraftChange = { text -> onCommentAction(CommentAction.UpdateDraft(draftKey, text)) },
            isPosting = postingDraftKeys.contains(draftKey),
        )
    }
}

/**
 * Reports its height in dp on every size change. onSizeChanged sits inside the modifier passed in,
 * so with the navigation-bar padding used above, the reported height excludes that inset.
 */
@Composable
private fun CommentInputPlaceholder(
    onClick: () -> Unit,
    onHeightChanged: ((Dp) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    val density = LocalDensity.current
    // Clickable comes before the padding, so the whole padded strip reacts to taps, while the clip
    // and background apply inside the padding and draw only the pill.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .onSizeChanged { size ->
                    onHeightChanged?.invoke(with(density) { size.height.toDp() })
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = onClick,
                )
                .padding(
                    horizontal = MyukoTheme.paddings.huge,
                    vertical = MyukoTheme.paddings.mediumLarge,
                )
                .clip(MyukoTheme.shapes.full)
                .background(colorScheme.bgColorSecondaryContainer),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The hint text is fixed and not taken from resources.
        Text(
            text = "你也来发一条有趣的评论吧～",
            modifier =
                Modifier.padding(
                    horizontal = MyukoTheme.paddings.huge,
                    vertical = MyukoTheme.paddings.medium,
                ),
            color = colorScheme.textAndIconColorAverage,
            style = MyukoTheme.typography.bodyMedium,
        )
    }
}
