/*
 * Builds the episode screen's lower content: a tab bar and a horizontal pager over Detail,
 * Comments and Reviews pages, with overlays stacked above them. The overlays are the comment
 * detail panel, the comment report sheet, the danmaku input bar and the episode picker sheet.
 * EpisodeContentState holds the pager, scroll and list states and the visible tab list, and both
 * EpisodeContent and scrollToRecommendations read it. Comment gestures become CommentAction values
 * sent to a single optional callback, and mapMenuItemToCommentAction turns a menu choice into one
 * of those actions. Whether any overlay is open is reported upward as one boolean, and a detail
 * error replaces the whole content with a placeholder.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.layout.ContentScale

import com.yy.myuko.business.skins.ui.skinsBackground
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayout
import com.yy.myuko.core.ui.foundation.widgets.rememberLoadLayoutState
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.EmptyVideoHolder
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenWidgets
import com.yy.myuko.shared.presentation.screen.episode.EpisodeTab
import com.yy.myuko.shared.presentation.screen.episode.FavoriteUiState
import com.yy.myuko.shared.presentation.screen.episode.LikeUiState
import com.yy.myuko.shared.presentation.screen.episode.ReportEpisodeModalLayerVisibility
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentDetails
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentsPage
import com.yy.myuko.shared.presentation.screen.episode.comment.ReplyTargetContext
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBar
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeBottomSheet
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.CommentReportPanel
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelSheet
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.latestEpisodeNum
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewAction
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPage
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuInputDraft
import com.yy.myuko.shared.presentation.widget.EmptyHint
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Creates the holder with every tab visible at first. The pager's page count is read from
 * visibleTabs through a lambda, so replacing that list later changes the page count without
 * recreating the pager.
 */
@Composable
fun rememberEpisodeContentState(): EpisodeContentState {
    // A MutableState, so when EpisodeContent replaces the list, both the page-count lambda and the
    // composition see the new tabs.
    val visibleTabs = remember { mutableStateOf(EpisodeTab.entries.toList()) }
    val pagerState = rememberPagerState { visibleTabs.value.size }
    val detailScrollState = rememberScrollState()
    val commentsListState = rememberLazyListState()
    val reviewsListState = rememberLazyListState()
    // Keyed on the four remembered scroll objects, which keep their identity across
    // recompositions, so one EpisodeContentState is built and reused. visibleTabs is not a key,
    // but it is the same remembered MutableState each time.
    return remember(pagerState, detailScrollState, commentsListState, reviewsListState) {
        EpisodeContentState(pagerState, detailScrollState, commentsListState, reviewsListState, visibleTabs)
    }
}

/**
 * Holds no screen data of its own beyond two local visibility flags: everything arrives as
 * parameters and comment interactions leave as CommentAction values. Because onCommentAction may
 * be null, every comment callback below becomes a no-op in that case, while review, danmaku and
 * detail callbacks have non-null defaults.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun EpisodeContent(
    modifier: Modifier = Modifier,
    state: EpisodeContentState? = null,
    detail: VideoDetailUiModel? = null,
    catalog: PlayCatalogUiModel? = null,
    availableSources: List<String> = emptyList(),
    episodeNames: Map<String, String> = emptyMap(),
    currentSource: String? = null,
    episodeList: List<EpisodeUiItem> = emptyList(),
    currentIndex: Int = 1,
    likeState: LikeUiState = LikeUiState(),
    favoriteState: FavoriteUiState = FavoriteUiState(),
    isRefreshing: Boolean = false,
    hasDetailError: Boolean = false,
    detailErrorMessage: String? = null,
    isPullRefreshing: Boolean = false,
    onReload: () -> Unit = {},
    onPullRefresh: () -> Boolean = { false },
    isDetailNotFound: Boolean = false,
    onDetailRetry: () -> Unit = onReload,
    selectedSource: String? = null,
    showDeveloperInfo: Boolean = false,
    showAuxiliaryContent: Boolean = false,
    showStandardPlayButton: Boolean = false,
    showPlayingAnimation: Boolean = false,
    danmakuEnabled: Boolean = false,
    isDanmakuSupported: Boolean = false,
    relatedFilms: List<FilmUiModel> = emptyList(),
    recommendationPending: Boolean = false,
    comments: List<Comment> = emptyList(),
    commentCount: Int = 0,
    isLoadingComments: Boolean = false,
    hasMoreComments: Boolean = true,
    commentSortType: CommentSortType = CommentSortType.HOT,
    commentState: CommentState = CommentState(),
    onCommentAction: ((CommentAction) -> Unit)? = null,
    reviewState: ReviewState = ReviewState(),
    onReviewAction: (ReviewAction) -> Unit = {},
    danmakuInputSupported: Boolean = true,
    danmakuInputEnabled: Boolean = true,
    sendConfig: DanmakuSendConfig = DanmakuSendConfig(),
    onSendConfigChanged: (DanmakuSendConfig) -> Unit = {},
    draft: DanmakuInputDraft = DanmakuInputDraft(),
    onTextChanged: (String) -> Unit = {},
    onInputOpenRequested: (openInput: () -> Unit) -> Unit = { openInput -> openInput() },
    onSendDanmaku: (String, DanmakuSendConfig) -> Unit = { _, _ -> },
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    onBack: () -> Unit = {},
    onExpand: () -> Unit = {},
    onSourceSelect: (String) -> Unit = {},
    onLike: () -> Unit = {},
    onFavorite: () -> Unit = {},
    onShare: () -> Unit = {},
    onEpisodeClick: (EpisodeUiItem) -> Unit = {},
    onFilmClick: (FilmUiModel) -> Unit = {},
    onDownload: () -> Unit = {},
    onPictureInPicture: () -> Unit = {},
    onSeeAllRecommendations: () -> Unit = {},
    onTagClick: (String) -> Unit = {},
    onModalLayerVisibilityChanged: (Boolean) -> Unit = {},
    descriptionSheetPlacement: DescriptionSheetPlacement,
    compactEpisodeSheet: Boolean = false,
) {
    // The page background comes from the skin modifier, cropped and top-centred over the theme's
    // page colour. The override URL is passed as a lambda rather than a value.
    Column(
        modifier = modifier.skinsBackground(
            MyukoTheme.colorScheme.bgColorPage,
            ContentScale.Crop,
            Alignment.TopCenter,
            overrideBackgroundUrl = { secondaryPage?.background },
        ),
    ) {
        // Scope bound to this composition, used to animate the pager after a tab tap; its
        // coroutines are cancelled when EpisodeContent leaves composition.
        val contentScope = rememberCoroutineScope()
        // When the caller passes no state, a locally remembered one is used. In that case nothing
        // outside can call scrollToRecommendations with it, so callers that need that scroll must
        // supply their own state.
        val episodeContentState: EpisodeContentState = state ?: rememberEpisodeContentState()
        val pagerState = episodeContentState.pagerState
        // All tabs when comments are enabled, otherwise only Detail; see visibleEpisodeTabs.
        val wantedTabs = visibleEpisodeTabs(commentState.commentEnabled)

        // Keep the pager on the same tab when the set of visible tabs changes.
        LaunchedEffect(wantedTabs) {
            // The effect restarts whenever wantedTabs changes, and lists compare by content, so an
            // equal list does nothing. Example: tabs Detail, Comments, Reviews with the pager on
            // page 2 and comments then disabled gives wantedTabs of just Detail. Reviews is not
            // found, indexOf returns -1, and the pager moves to page 0.
            val currentTabs = episodeContentState.visibleTabs.value
            if (currentTabs == wantedTabs) return@LaunchedEffect
            // Captured before the list is replaced, because currentPage still indexes the old
            // list.
            val currentTab = currentTabs.getOrNull(pagerState.currentPage)
            // Assigned before scrolling so that the pager's page-count lambda already reflects the
            // new list when scrollToPage targets it.
            episodeContentState.visibleTabs.value = wantedTabs
            // The tab that was showing keeps showing at its new index; a tab that disappeared
            // falls back to the first page.
            val targetPage = wantedTabs.indexOf(currentTab).takeIf { it >= 0 } ?: 0
            if (pagerState.currentPage != targetPage) {
                pagerState.scrollToPage(targetPage)
            }
        }
        // Read from state rather than from wantedTabs. For the frame before the effect runs, tabs
        // can still be the old list, which keeps it consistent with the pager's current page
        // count.
        val tabs = episodeContentState.visibleTabs.value
        // Rebuilt only when catalog, available sources or episode names change, not on every
        // recomposition.
        val pagerItems = remember(catalog, availableSources, episodeNames) {
            buildPlaySourcePanelItems(catalog, availableSources, episodeNames)
        }
        val detailComment = commentState.detailComment
        // A focus request counts only while the comment input is visible. Further down, the count
        // goes to the comments list when no detail panel is open and to the detail panel
        // otherwise, and the other one gets 0.
        val pendingAutoFocusRequestCount =
            if (commentState.isInputVisible) commentState.inputFocusRequestCount else 0L
        // episodeSheetVisible opens EpisodeBottomSheet and is set from the Detail page.
        // modalOverlayVisible mirrors a callback from VideoDetailPage.
        var episodeSheetVisible by remember { mutableStateOf(false) }
        var modalOverlayVisible by remember { mutableStateOf(false) }
        // One flag combines every layer that can cover the content: the local sheet and overlay,
        // the danmaku input, comment detail, input, menu and report, and the review editor, menu
        // and report. An overlay added to this screen is reported upward only if it is also added
        // to this expression.
        ReportEpisodeModalLayerVisibility(
            modalOverlayVisible ||
                    danmakuInputPlaybackController.isInputVisible ||
                    episodeSheetVisible ||
                    detailComment != null ||
                    commentState.isInputVisible ||
                    commentState.menuVisibleCommentId != null ||
                    commentState.reportTargetComment != null ||
                    reviewState.isEditorVisible ||
                    reviewState.menuReviewId != null ||
                    reviewState.reportReviewId != null,
            onModalLayerVisibilityChanged,
        )

        // Not-found takes precedence over a general load error. Either placeholder replaces the
        // tab bar, pager, overlays and episode sheet.
        if (hasDetailError) {
            if (isDetailNotFound) {
                DetailNotFoundState(onBack, Modifier.fillMaxSize())
            } else {
                // Both the retry button and pull-to-refresh here call onReload, not onDetailRetry.
                DetailLoadErrorState(detailErrorMessage, isPullRefreshing, onReload, Modifier.fillMaxSize())
            }
        } else {
            // Children are stacked in order: pager column, comment detail panel, report sheet, tap
            // catcher and danmaku bar. The later ones are drawn on top of the earlier ones.
            Box {
                Column {
                    // Tab taps animate the pager inside contentScope. The input button hands the
                    // controller's openInput to onInputOpenRequested, which decides whether and
                    // when to call it; the default calls it at once.
                    TabBar(
                        pagerState.currentPage,
                        danmakuInputSupported,
                        danmakuInputEnabled,
                        { page ->
                            contentScope.launch {
                                // Animated rather than instant, unlike the programmatic tab fix-up
                                // and scrollToRecommendations, which both use scrollToPage.
                                pagerState.animateScrollToPage(page)
                            }
                        },
                        { onInputOpenRequested(danmakuInputPlaybackController::openInput) },
                        onExpand,
                        commentCount = commentCount,
                        reviewCount = reviewState.reviewCount,
                        showComments = tabs.contains(EpisodeTab.Comments),
                        showReviews = tabs.contains(EpisodeTab.Reviews),
                    )

                    // Each page index is resolved against tabs, so page content follows the
                    // visible tab list rather than the fixed enum order.
                    HorizontalPager(pagerState) { pageIndex ->
                        when (tabs.getOrNull(pageIndex)) {
                            // An index outside tabs renders nothing, which covers any frame where
                            // the pager's page count and the list disagree.
                            null -> {}

                            EpisodeTab.Detail -> {
                                // Load-more is disabled, so this layout only offers pull-down
                                // refresh.
                                val pullToRefreshState = rememberLoadLayoutState(loadMoreEnabled = false)
                                // hasMore is false whenever auxiliary content is shown.
                                VerticalPullTLoadLayout(
                                    isPullRefreshing,
                                    onPullRefresh,
                                    Modifier.fillMaxSize(),
                                    hasMore = !showAuxiliaryContent,
                                    loadLayoutState = pullToRefreshState,
                                    indicator = { edge, displayState, progress ->
                                        VideoDetailPullIndicator(edge, displayState, progress)
                                    },
                                ) {
                                    // The recommendation-pending flag is provided as a composition
                                    // local, so nested sections can read it without another
                                    // parameter on VideoDetailPage.
                                    CompositionLocalProvider(
                                        LocalRecommendationsPending provides recommendationPending
                                    ) {
                                        VideoDetailPage(
                                            detail,
                                            currentSource?.let { episodeNames[it] ?: it },
                                            episodeList,
                                            currentIndex,
                                            likeState,
                                            favoriteState,
                                            isRefreshing,
                                            relatedFilms,
                                            pagerItems,
                                            currentSource,
                                            onSourceSelect,
                                            onTagClick,
                                            onLike,
                                            onFavorite,
                                            onShare,
                                            onDownload,
                                            onPictureInPicture,
                                            { episodeSheetVisible = true },
                                            onEpisodeClick,
                                            onFilmClick,
                                            onSeeAllRecommendations,
                                            { modalOverlayVisible = it },
                                            descriptionSheetPlacement,
                                            episodeContentState.detailScrollState,
                                            selectedSource,
                                            showDeveloperInfo,
                                            showAuxiliaryContent,
                                            onReload,
                                            onDetailRetry,
                                            showStandardPlayButton,
                                            showPlayingAnimation,
                                            danmakuEnabled,
                                            isDanmakuSupported,
                                            { episodeContentState.recommendationsTopPx = it },
                                        )
                                    }
                                }
                            }

                            EpisodeTab.Comments -> {
                                // The comments page receives both per-gesture callbacks and the
                                // raw onCommentAction. The comment list keeps its scroll in
                                // commentsListState, which outlives this page when the pager
                                // disposes it.
                                EpisodeScreenWidgets.CommentsPage(
                                    comments,
                                    isLoadingComments,
                                    commentState.isPullToRefresh,
                                    commentState.isSortingComments,
                                    hasMoreComments,
                                    commentSortType,
                                    commentState.replyTargetContext,
                                    { comment ->
                                        onCommentAction?.invoke(CommentAction.ShowDetail(comment))
                                    },
                                    {
                                        // Sent as a plain Refresh action, whatever the current
                                        // sort.
                                        onCommentAction?.invoke(CommentAction.Refresh)
                                        // Always reports the refresh as accepted, even when
                                        // onCommentAction is null and nothing is sent.
                                        true
                                    },
                                    { comment ->
                                        if (commentState.detailComment != null) {
                                            // While a detail panel is open, a reply tap opens the
                                            // tapped comment's detail instead of the input.
                                            onCommentAction?.invoke(CommentAction.ShowDetail(comment))
                                        } else {
                                            // Otherwise the input opens with the tapped comment as
                                            // root, parent and reply target, addressed to its
                                            // author.
                                            onCommentAction?.invoke(
                                                CommentAction.ShowInput(
                                                    ReplyTargetContext(
                                                        comment.id,
                                                        comment.id,
                                                        comment.userId,
                                                        comment.name,
                                                        comment.id,
                                                    )
                                                )
                                            )
                                        }
                                    },
                                    {
                                        // Paging is requested through the action; whether more
                                        // exists is decided by hasMoreComments passed above.
                                        onCommentAction?.invoke(CommentAction.LoadMore)
                                    },
                                    { content ->
                                        onCommentAction?.invoke(CommentAction.PostComment(content))
                                    },
                                    { content, parentId, rootId, replyToUserId, replyToUserName, replyToCommentId ->
                                        onCommentAction?.invoke(
                                            CommentAction.PostReply(
                                                content,
                                                parentId,
                                                rootId,
                                                replyToUserId,
                                                replyToUserName,
                                                replyToCommentId
                                            )
                                        )
                                    },
                                    { commentId ->
                                        onCommentAction?.invoke(CommentAction.ToggleLike(commentId))
                                    },
                                    { sortBy: CommentSortType ->
                                        onCommentAction?.invoke(CommentAction.ChangeSortBy(sortBy))
                                    },
                                    onCommentAction,
                                    commentState.menuVisibleCommentId,
                                    { commentId ->
                                        onCommentAction?.invoke(CommentAction.ShowMenu(commentId))
                                    },
                                    commentState.isMenuOwnedByCurrentUser,
                                    commentState.canReportMenuTarget,
                                    { menuItem: CommentMenuItem ->
                                        commentState.menuTargetComment?.let { menuTargetComment ->
                                            val action = mapMenuItemToCommentAction(menuItem, menuTargetComment, null)
                                            // Menu choices need menuTargetComment; when it is null
                                            // nothing is sent and the menu stays open. The root id
                                            // is null here, so REPLY threads under the tapped
                                            // comment itself.
                                            onCommentAction?.invoke(action)
                                            // Sent after the mapped action, so the menu closes
                                            // even when the choice was REPORT on a comment that
                                            // cannot be reported, which mapped to HideMenu
                                            // already.
                                            onCommentAction?.invoke(CommentAction.HideMenu)
                                        }
                                    },
                                    {
                                        // Dismissing the menu without a choice only hides it.
                                        onCommentAction?.invoke(CommentAction.HideMenu)
                                    },
                                    if (detailComment == null) pendingAutoFocusRequestCount else 0L,
                                    episodeContentState.commentsListState,
                                    commentState.drafts,
                                    commentState.postingDraftKeys,
                                    commentState.loadError,
                                    commentState.loadMoreFailed,
                                )
                            }

                            // Reviews handle their own actions through onReviewAction, and the
                            // list position lives in reviewsListState so it survives page
                            // disposal.
                            EpisodeTab.Reviews -> {
                                ReviewPage(
                                    reviewState,
                                    onReviewAction,
                                    listState = episodeContentState.reviewsListState
                                )
                            }
                        }
                    }
                }

                // Shared by the back handler and the detail panel's close callback, so both paths
                // send the same CloseDetail action.
                val closeDetail: () -> Unit = { onCommentAction?.invoke(CommentAction.CloseDetail) }
                // Back presses are intercepted only while a comment detail is open; otherwise they
                // reach other handlers.
                BackHandler(detailComment != null, closeDetail)

                // Comment details panel with nested replies
                EpisodeScreenWidgets.CommentDetails(
                    detailComment ?: Comment(name = "", date = 0L, comment = "", totalLikes = 0L),
                    detailComment != null,
                    commentState.replyTargetContext,
                    closeDetail,
                    {},
                    {},
                    {},
                    {},
                    { comment ->
                        val commentId = comment.id.takeIf { it.isNotBlank() }
                        // A blank id is ignored, so ToggleLike is never sent for a comment without
                        // an id.
                        if (commentId != null) {
                            onCommentAction?.invoke(CommentAction.ToggleLike(commentId))
                        }
                    },
                    { comment ->
                        onCommentAction?.invoke(
                            CommentAction.ShowInput(
                                ReplyTargetContext(
                                    detailComment?.id ?: comment.id,
                                    comment.id,
                                    comment.userId,
                                    comment.name,
                                    comment.id,
                                )
                            )
                        )
                    },
                    {},
                    true,
                    { content, parentId, rootId, replyToUserId, replyToUserName, replyToCommentId ->
                        onCommentAction?.invoke(
                            CommentAction.PostReply(
                                content,
                                parentId,
                                rootId,
                                replyToUserId,
                                replyToUserName,
                                replyToCommentId
                            )
                        )
                    },
                    commentState.replySortBy,
                    { sortBy: CommentSortType ->
                        onCommentAction?.invoke(CommentAction.ChangeReplySortBy(sortBy))
                    },
                    {
                        // Requests the page after the last loaded one. Example: with
                        // replyPageIndex 1, page 2 is loaded for the open detail comment.
                        onCommentAction?.invoke(
                            CommentAction.LoadReplies(detailComment?.id ?: "", commentState.replyPageIndex + 1)
                        )
                    },
                    commentState.replyHasMore,
                    commentState.isLoadingReplies,
                    commentState.menuVisibleCommentId,
                    { commentId: String ->
                        onCommentAction?.invoke(CommentAction.ShowMenu(commentId))
                    },
                    commentState.isMenuOwnedByCurrentUser,
                    commentState.canReportMenuTarget,
                    { menuItem: CommentMenuItem ->
                        commentState.menuTargetComment?.let { menuTargetComment ->
                            val action = mapMenuItemToCommentAction(menuItem, menuTargetComment, detailComment?.id)
                            // Same as the list menu, but the open detail comment is passed as
                            // root, so a REPLY chosen on a nested reply threads under that root
                            // comment.
                            onCommentAction?.invoke(action)
                            // Sent after the mapped action, as in the list menu.
                            onCommentAction?.invoke(CommentAction.HideMenu)
                        }
                    },
                    { onCommentAction?.invoke(CommentAction.HideMenu) },
                    { onCommentAction?.invoke(CommentAction.DismissInputFocus) },
                    if (detailComment != null) pendingAutoFocusRequestCount else 0L,
                    commentState.drafts,
                    commentState.postingDraftKeys,
                    { draftKey, text ->
                        onCommentAction?.invoke(CommentAction.UpdateDraft(draftKey, text))
                    },
                )

                // Report panel for the selected comment
                val reportTargetComment = commentState.reportTargetComment
                // The report sheet exists only while a report target is set. Dragging it away and
                // cancelling both send DismissReport.
                if (reportTargetComment != null) {
                    VerticalPanelSheet(
                        true,
                        { onCommentAction?.invoke(CommentAction.DismissReport) },
                        enableHandleDrag = true,
                        headerContent = {},
                    ) {
                        // Reason, description and block choice are stored in CommentState through
                        // actions and read back on each recomposition. Blocking is offered only
                        // when the target allows it.
                        CommentReportPanel(
                            commentState.reportReason,
                            commentState.reportDescription,
                            reportTargetComment.comment,
                            commentState.reportBlockUser,
                            reportTargetComment.canBlock,
                            { reason ->
                                onCommentAction?.invoke(CommentAction.UpdateReportReason(reason))
                            },
                            { description ->
                                onCommentAction?.invoke(CommentAction.UpdateReportDescription(description))
                            },
                            { block ->
                                onCommentAction?.invoke(CommentAction.UpdateReportBlockUser(block))
                            },
                            { onCommentAction?.invoke(CommentAction.DismissReport) },
                            {
                                // With no reason chosen, Other is submitted.
                                val reason = commentState.reportReason ?: ReportReason.Other
                                // Sent as stored, with no trimming or length check here.
                                val description = commentState.reportDescription
                                onCommentAction?.invoke(
                                    CommentAction.Report(
                                        reportTargetComment,
                                        reason,
                                        description,
                                        commentState.reportBlockUser
                                    )
                                )
                            },
                            Modifier.fillMaxSize()
                        )
                    }
                }

                // Tapping outside the danmaku input closes it
                if (danmakuInputPlaybackController.isInputVisible) {
                    // A full-size transparent click catcher drawn above the pager but below the
                    // input bar, because the bar is composed after it. It has no ripple, and a tap
                    // anywhere outside the bar closes the input.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClick = { danmakuInputPlaybackController.onInputClosed() }
                            )
                    )
                }

                // Pinned to the bottom of the Box. It fades in, and on close it slides down by its
                // own height while fading out.
                androidx.compose.animation.AnimatedVisibility(
                    visible = danmakuInputPlaybackController.isInputVisible,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enter = fadeIn(),
                    exit = slideOutVertically { it } + fadeOut(),
                ) {
                    // Text and sending status come from the draft, and edits go back out through
                    // onTextChanged. Open, editing and close events are reported to the playback
                    // controller.
                    DanmakuInputBar(
                        { content, config ->
                            onSendDanmaku(content, config)
                        },
                        sendConfig,
                        onSendConfigChanged,
                        draftText = draft.text,
                        resetVersion = draft.resetVersion,
                        isSending = draft.isSending,
                        onTextChange = onTextChanged,
                        onOpen = danmakuInputPlaybackController::onInputOpened,
                        onEditing = danmakuInputPlaybackController::onInputEditing,
                        onClose = danmakuInputPlaybackController::onInputClosed,
                    )
                }
            }

            // Placed after the Box in the Column, so it exists only when there is no detail error.
            // The status text is built from detail using the list's latest episode number and is
            // null when detail is null.
            EpisodeBottomSheet(
                episodeSheetVisible,
                episodeList,
                currentIndex,
                detail?.episodeStatusText(episodeList.latestEpisodeNum()),
                compactEpisodeSheet,
                { episodeSheetVisible = false },
                { episode ->
                    episodeSheetVisible = false
                    // The sheet is hidden before the click is forwarded.
                    onEpisodeClick(episode)
                },
            )
        }
    }
}

/**
 * Example: true gives every EpisodeTab in declaration order, false gives only Detail. The content
 * effect keys on this list, so its equality matters.
 */
fun visibleEpisodeTabs(commentEnabled: Boolean): List<EpisodeTab> {
    if (commentEnabled) {
        return EpisodeTab.entries.toList()
    }
    return listOf(EpisodeTab.Detail)
}

/**
 * Pure mapping with no side effects. REPLY targets the comment and its author, threading under
 * rootCommentId when one is given. COPY carries the comment text. REPORT opens the report only for
 * reportable comments, and DELETE only requests deletion.
 */
fun mapMenuItemToCommentAction(
    menuItem: CommentMenuItem,
    targetComment: Comment,
    rootCommentId: String?,
): CommentAction {
    return when (menuItem) {
        // A null root means the target is itself the root, as in the top-level list.
        CommentMenuItem.REPLY -> CommentAction.ShowInput(
            ReplyTargetContext(
                rootCommentId ?: targetComment.id,
                targetComment.id,
                targetComment.userId,
                targetComment.name,
                targetComment.id,
            )
        )

        // Only the text is sent; copying is left to whoever handles the action.
        CommentMenuItem.COPY -> CommentAction.CopyComment(targetComment.comment)
        // A comment that cannot be reported maps to HideMenu, so choosing REPORT just closes the
        // menu.
        CommentMenuItem.REPORT -> if (targetComment.canReport) {
            CommentAction.ShowReport(targetComment)
        } else {
            CommentAction.HideMenu
        }

        // Sends a request carrying the id; confirmation and removal are handled by whoever
        // receives the action.
        CommentMenuItem.DELETE -> CommentAction.RequestDeleteComment(targetComment.id)
    }
}

/**
 * Switches to the detail tab and waits for the recommendations section to report its position.
 * Returns false when the position is not reported within [timeoutMs].
 */
suspend fun scrollToRecommendations(
    state: EpisodeContentState,
    timeoutMs: Long = 2000L,
    settleTimeoutMs: Long = 1500L,
): Boolean {
    // Looks up the Detail index in the current tab list and falls back to page 0 if Detail is
    // absent.
    val detailPage = state.visibleTabs.value.indexOf(EpisodeTab.Detail).takeIf { it >= 0 } ?: 0
    if (state.pagerState.currentPage != detailPage) {
        // Instant, not animated, so the Detail page is composed and can report its position.
        state.pagerState.scrollToPage(detailPage)
    }
    // snapshotFlow emits the current value first, so a top already stored earlier ends the wait at
    // once. Otherwise it suspends until VideoDetailPage reports a non-null value.
    withTimeoutOrNull(timeoutMs) {
        snapshotFlow { state.recommendationsTopPx }.filterNotNull().first()
    } ?: return false
    // Reads the top again because it may have changed since the wait ended. It is added to the
    // current scroll offset. Example: scroll value 300 and top 800 animate to 1100.
    withTimeoutOrNull(settleTimeoutMs) {
        // If the top was cleared meanwhile, the scroll is skipped but true is still returned.
        val top = state.recommendationsTopPx ?: return@withTimeoutOrNull
        // The animation is bounded by settleTimeoutMs; when cut off, the scroll stops where it is
        // and the function still reports success.
        state.detailScrollState.animateScrollTo(state.detailScrollState.value + top)
    }
    // True means the position was reported, not that the scroll reached it.
    return true
}

/**
 * Error placeholder wrapped in a pull layout, so pulling down retries just as the button does.
 */
@Composable
private fun DetailLoadErrorState(
    errorMessage: String?,
    isRefreshing: Boolean,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val pullToRefreshState = rememberLoadLayoutState(loadMoreEnabled = false)

    VerticalPullTLoadLayout(
        isRefreshing,
        {
            // Retry is fired, then the pull is reported as accepted.
            onRetry()
            true
        },
        modifier,
        loadLayoutState = pullToRefreshState,
        indicator = { edge, displayState, progress ->
            VideoDetailPullIndicator(edge, displayState, progress)
        },
    ) {
        // One item sized to the full viewport centres the placeholder while keeping a scrollable
        // child inside the pull layout.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
        ) {
            item {
                Box(
                    modifier = Modifier.fillParentMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The message may be null; StatusPlaceholder decides what to show then.
                    StatusPlaceholder(StatusState.Error(onRetry, errorMessage))
                }
            }
        }
    }
}

/**
 * Offers only a back button and no retry.
 */
@Composable
private fun DetailNotFoundState(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Empty-state placeholder with the empty-video icon, a fixed message and a button that
        // calls onBack.
        StatusPlaceholder(
            StatusState.Empty(
                AppIcons.EmptyVideoHolder,
                "资源已下架",
                EmptyHint.Button("返回", onBack)
            )
        )
    }
}
