/*
 * Renders a paged comment list with an optional header, sort row, error or empty placeholder,
 * paging footer and comment menu; two pure helpers choose which body and which footer to show. The
 * composable first derives the body mode from the comments, error and loading flags, then derives
 * the footer state from that mode and the paging flags, and both shape the LazyColumn built in
 * listContent. Paging runs through a derived threshold flag and a LaunchedEffect that calls
 * onLoadMore, while refresh comes from the pull layout when usePullLayout is true. One
 * LazyListState is shared by the list, the threshold check, the overflow check and the footer
 * reveal effect.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.lazy.distinctItems
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.RingProgressIndicator
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayout
import com.yy.myuko.core.ui.foundation.widgets.rememberLoadLayoutState
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.domain.membership.model.isMember
import com.yy.myuko.shared.presentation.membership.rememberMemberLevel
import com.yy.myuko.shared.presentation.screen.episode.comment.EmptyComment
import com.yy.myuko.shared.presentation.screen.episode.component.rememberDebouncedLoadingVisibility
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import com.yy.myuko.shared.presentation.util.toRelativeDateText
import com.yy.myuko.shared.presentation.widget.ListFooterRow
import com.yy.myuko.shared.presentation.widget.ListFooterState
import com.yy.myuko.shared.presentation.widget.RevealListFooterEffect
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.rememberListOverflowsViewport

/**
 * Callers own all data and callbacks; this composable keeps no list data of its own, only the list
 * state it falls back to, the pull-layout state and the debounced loading flag.
 */
@Composable
fun CommentListContent(
    comments: List<Comment>,
    isLoadingMore: Boolean,
    isRefreshing: Boolean = false,
    isLoading: Boolean = false,
    usePullLayout: Boolean = true,
    hasMore: Boolean,
    sortType: CommentSortType = CommentSortType.HOT,
    modifier: Modifier = Modifier,
    onRefresh: (() -> Boolean)? = null,
    onLoadMore: (() -> Unit)? = null,
    onCommentIdAction: ((String) -> Unit)? = null,
    onItemCommentClick: (Comment) -> Unit,
    onReplyClick: ((Comment) -> Unit)? = null,
    onItemLike: ((Comment) -> Unit)? = null,
    onSortSelected: ((CommentSortType) -> Unit)? = null,
    contentModifier: Modifier = Modifier,
    headerContent: (@Composable () -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
    onCommentMenuClick: ((String) -> Unit)? = null,
    menuCommentId: String? = null,
    canEditComment: Boolean = false,
    canReportComment: Boolean = false,
    onMenuItemClick: ((CommentMenuItem) -> Unit)? = null,
    onMenuDismiss: (() -> Unit)? = null,
    listState: LazyListState? = null,
    errorMessage: String? = null,
    onRetry: (() -> Unit)? = null,
    isLoadMoreFailed: Boolean = false
) {
    // For example, an empty list that is still loading yields List, so the overlay spinner shows
    // instead of the empty or error placeholder; an error message is ignored while any comments
    // exist.
    val mode = commentListBodyMode(
        isEmpty = comments.isEmpty(),
        errorMessage = errorMessage,
        isLoading = isLoading
    )
    // A caller-supplied state wins, so the caller can keep or drive the scroll position; otherwise
    // one is remembered here.
    val state = listState ?: rememberLazyListState()
    // Only pull-to-refresh is enabled on the pull layout, because paging is driven by the scroll
    // threshold effect below rather than by a pull-up gesture.
    val loadLayoutState = rememberLoadLayoutState(enableRefresh = true, enableLoadMore = false)
    val showLoading = rememberDebouncedLoadingVisibility(isLoading)
    // The footer exists only in List mode, and whether the list overflows the viewport is read
    // from the same list state the LazyColumn uses.
    val footerState = commentListFooterState(
        bodyMode = mode,
        isLoadingMore = isLoadingMore,
        isLoadMoreFailed = isLoadMoreFailed,
        hasMore = hasMore,
        overflowsViewport = rememberListOverflowsViewport(state)
    )

    // The key passed here is the same string used as the footer item's key, so the effect and the
    // footer row refer to one item; it is told only whether the footer is in its Failed state.
    RevealListFooterEffect(
        state,
        footerState == ListFooterState.Failed,
        "comment_list_footer"
    )

    // Request the next page once the last visible item is within three items of the end.
    val shouldLoadMore by remember(state) {
        // derivedStateOf limits recomposition to changes of the Boolean, not every scroll frame.
        // Example: with 10 comments the list holds the sort row, 10 comments and one trailing
        // item, 12 in all, so the flag turns true once index 9 is visible.
        derivedStateOf {
            val lastVisible = state.layoutInfo.visibleItemsInfo.lastOrNull()
            // Before the first layout there are no visible items, so lastOrNull is null and the
            // flag stays false.
            lastVisible != null && lastVisible.index >= state.layoutInfo.totalItemsCount - 3
        }
    }
    // Keyed on the threshold flag, the paging flags and the comment count, so a short page that
    // still fits the viewport requests the next one.
    LaunchedEffect(shouldLoadMore, hasMore, isLoadingMore, isRefreshing, isLoadMoreFailed, comments.size) {
        // A failed load-more blocks automatic retries here; after a failure the next page is
        // requested only through the footer's retry action.
        if (shouldLoadMore && hasMore && !isLoadingMore && !isRefreshing && !isLoadMoreFailed) {
            onLoadMore?.invoke()
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header sits above the weighted list area, outside the LazyColumn, so it does not
        // scroll with the comments.
        headerContent?.invoke()

        // The list is built once as a lambda so the same content can be placed either inside the
        // pull layout or inside a plain box.
        val listContent: @Composable () -> Unit = {
            Box(modifier = Modifier.fillMaxSize()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = state,
                    contentPadding = PaddingValues(bottom = bottomPadding),
                    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small)
                ) {
                    // This item is emitted even when no sort callback is given, so it always takes
                    // index 0 and always counts toward the item total used by the load-more
                    // threshold.
                    item {
                        if (onSortSelected != null) {
                            CommentSortSelector(
                                sortBy = sortType,
                                onSortByChange = onSortSelected,
                                modifier = contentModifier
                            )
                        }
                    }

                    if (mode == CommentListBodyMode.Error) {
                        item {
                            // fillParentMaxSize makes the placeholder fill the list viewport,
                            // centering the error state on the visible area.
                            Box(
                                modifier = contentModifier.fillParentMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                // While a refresh is running in the error state, a tagged spinner
                                // replaces the retry placeholder, so retry cannot be tapped again
                                // mid-refresh.
                                if (isRefreshing) {
                                    RingProgressIndicator(
                                        Modifier
                                            .size(24.dp)
                                            .testTag("comment_list_retry_loading"),
                                        MyukoTheme.colorScheme.brandColor,
                                        MyukoTheme.paddings.extraSmall
                                    )
                                } else {
                                    StatusPlaceholder(
                                        state = StatusState.Error(onRetry = {
                                            // Without a dedicated retry, fall back to a refresh.
                                            if (onRetry != null) {
                                                onRetry()
                                            } else {
                                                onRefresh?.invoke()
                                            }
                                        })
                                    )
                                }
                            }
                        }
                    } else if (mode == CommentListBodyMode.Empty) {
                        item {
                            // Empty mode is reached only when there are no comments, no load is
                            // running and no error message is set.
                            EmptyComment(modifier = contentModifier.fillParentMaxSize())
                        }
                    } else {
                        // Comment ids serve as item keys, so each id must be unique within the
                        // list.
                        distinctItems(comments, { comment -> comment.id }) { comment ->
                            val level = rememberMemberLevel(comment.levelId)
                            Column {
                                // The member level is passed only when isMember holds for it,
                                // otherwise null. A like sends just the comment id to
                                // onCommentIdAction, and a reply falls back to onItemCommentClick
                                // when no reply handler is given.
                                CommentItemCard(
                                    comment,
                                    comment.isLiked,
                                    true,
                                    if (level.isMember()) level else null,
                                    comment.date.toRelativeDateText(),
                                    onLikeClick = { onCommentIdAction?.invoke(comment.id) },
                                    onClick = { onItemCommentClick(comment) },
                                    onReplyClick = { (onReplyClick ?: onItemCommentClick)(comment) },
                                    onRepliesClick = { onItemCommentClick(comment) },
                                    onMoreClick = { onCommentMenuClick?.invoke(comment.id) }
                                )
                            }
                        }
                    }

                    // When there is no footer, a blank trailing item still keeps the item total at
                    // comments plus two, which the threshold arithmetic above assumes.
                    if (footerState != null) {
                        item(key = "comment_list_footer") {
                            // Retry calls onLoadMore directly, which bypasses the failure guard in
                            // the load-more effect.
                            ListFooterRow(
                                state = footerState,
                                modifier = Modifier.testTag("comment_list_footer"),
                                onRetry = { onLoadMore?.invoke() }
                            )
                        }
                    } else {
                        item { }
                    }
                }

                // The debounced flag, not raw isLoading, decides when this centered spinner
                // overlays the list.
                if (showLoading) {
                    Box(
                        modifier = Modifier.align(Alignment.Center),
                        contentAlignment = Alignment.Center
                    ) {
                        RingProgressIndicator(
                            Modifier.size(24.dp),
                            MyukoTheme.colorScheme.brandColor,
                            MyukoTheme.paddings.extraSmall
                        )
                    }
                }
            }

            if (menuCommentId != null && onMenuItemClick != null) {
                // The menu shows only when both a target id and an item handler are present; the
                // id is not passed into the menu, so handlers must track which comment it refers
                // to.
                CommentMenu(
                    true,
                    onMenuItemClick,
                    onDismiss = { onMenuDismiss?.invoke() },
                    canEdit = canEditComment,
                    canReport = canReportComment
                )
            }
        }

        // Both branches give the list weight(1f), so it takes all height left below the header.
        if (usePullLayout) {
            // The refresh callback reports onRefresh's Boolean result, and reports false when no
            // handler is given.
            VerticalPullTLoadLayout(
                isRefreshing,
                { onRefresh?.invoke() ?: false },
                Modifier.weight(1f),
                state = loadLayoutState,
                indicator = { _, _, _ ->
                    RingProgressIndicator(
                        Modifier.size(24.dp),
                        MyukoTheme.colorScheme.brandColor,
                        MyukoTheme.paddings.extraSmall
                    )
                }
            ) {
                listContent()
            }
        } else {
            Box(modifier = Modifier.weight(1f)) {
                listContent()
            }
        }
    }
}

/**
 * A pure function, so it can be checked without composition. Priority runs loading, then failed,
 * then end: isLoadingMore and isLoadMoreFailed both true give Loading, and any mode other than
 * List gives null whatever the flags are.
 */
fun commentListFooterState(
    bodyMode: CommentListBodyMode,
    isLoadingMore: Boolean,
    isLoadMoreFailed: Boolean,
    hasMore: Boolean,
    overflowsViewport: Boolean
): ListFooterState? {
    if (bodyMode != CommentListBodyMode.List) return null
    // Example: hasMore false with a list that fits the viewport gives null, so no end marker
    // appears under a few comments.
    return when {
        isLoadingMore -> ListFooterState.Loading
        isLoadMoreFailed -> ListFooterState.Failed
        // Only show the end marker when the list is long enough to scroll.
        !hasMore && overflowsViewport -> ListFooterState.End
        else -> null
    }
}

/**
 * The checks run in order, so existing comments or an active load win over an error, and an error
 * wins over the empty state.
 */
fun commentListBodyMode(
    isEmpty: Boolean,
    errorMessage: String?,
    isLoading: Boolean
): CommentListBodyMode = when {
    // Example: isEmpty true, errorMessage set and isLoading true gives List; with isLoading false
    // the same inputs give Error, and with no error message they give Empty.
    isEmpty.not() || isLoading -> CommentListBodyMode.List
    errorMessage != null -> CommentListBodyMode.Error
    else -> CommentListBodyMode.Empty
}
