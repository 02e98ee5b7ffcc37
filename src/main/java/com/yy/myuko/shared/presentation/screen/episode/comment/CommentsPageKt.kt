/*
 * Builds the episode comment tab: a comment list that takes the leftover height above a
 * bottom-sheet comment input, plus an empty-state placeholder. Tapping the list area, liking,
 * opening a comment menu, replying, clicking an item or changing the sort first run one shared
 * dismiss lambda, then the caller's optional callback. That lambda clears focus, hides the soft
 * keyboard and reports DismissInputFocus through onAction. The input shows the draft stored under
 * a key derived from the reply target and reports edits back as UpdateDraft actions. Submission
 * goes to onSubmit with the reply fields when a reply target exists, otherwise to onTextSubmit
 * with the text alone.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.EmptyItem
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenWidgets
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponent
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputMode
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContent
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import com.yy.myuko.shared.presentation.widget.SingleText

// 评论列表内容
@Composable
fun EpisodeScreenWidgets.CommentsPage(
    comments: List<Comment> = emptyList(),
    isLoadingMore: Boolean = false,
    isRefreshing: Boolean = false,
    isLoading: Boolean = false,
    hasMore: Boolean = false,
    sortType: CommentSortType = CommentSortType.HOT,
    replyContext: ReplyTargetContext? = null,
    onItemCommentClick: (Comment) -> Unit,
    onRefresh: (() -> Boolean)? = null,
    onReplyClick: ((Comment) -> Unit)? = null,
    onLoadMore: (() -> Unit)? = null,
    onTextSubmit: ((String) -> Unit)? = null,
    onSubmit: ((String, String, String, String, String, String) -> Unit)? = null,
    onLikeClick: ((String) -> Unit)? = null,
    onSortChange: ((CommentSortType) -> Unit)? = null,
    onAction: ((CommentAction) -> Unit)? = null,
    menuCommentId: String? = null,
    onCommentMenuClick: ((String) -> Unit)? = null,
    canEditComment: Boolean = false,
    canReportComment: Boolean = false,
    onMenuItemClick: ((CommentMenuItem) -> Unit)? = null,
    onMenuDismiss: (() -> Unit)? = null,
    focusRequestKey: Long = 0L,
    listState: LazyListState? = null,
    drafts: Map<String, CommentDraft> = emptyMap(),
    postingDraftKeys: Set<String> = emptySet(),
    errorMessage: String? = null,
    isLoadMoreFailed: Boolean = false,
) {
    val focusManager = LocalFocusManager.current
    // May be null when no software keyboard controller is available, so hiding is done with a safe
    // call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on the focus manager, keyboard controller and onAction, so the same lambda is reused
    // across recompositions until one of them changes; it is passed to the list callbacks, the tap
    // detector and the input's dismiss and cancel handlers.
    val dismissInputFocus: () -> Unit = remember(focusManager, keyboardController, onAction) {
        {
            focusManager.clearFocus()
            keyboardController?.hide()
            // Lets the state holder react to the dismissal as well as the local focus and
            // keyboard.
            onAction?.invoke(CommentAction.DismissInputFocus)
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // weight(1f) gives the list all height the input leaves over, so the input stays pinned at
        // the bottom.
        CommentListContent(
            comments = comments,
            hasMore = hasMore,
            isRefreshing = isRefreshing,
            isLoadingMore = isLoadingMore,
            isLoading = isLoading,
            sortType = sortType,
            modifier = Modifier.weight(1f)
                .pointerInput(Unit) {
                    // A tap anywhere on the list area closes the keyboard, matching the
                    // dismiss-first behaviour of the item callbacks.
                    detectTapGestures(onTap = { dismissInputFocus() })
                },
            onRefresh = onRefresh,
            onCommentIdAction = { id -> onCommentIdAction(dismissInputFocus, onLikeClick, id) },
            onItemCommentClick = { comment -> onCommentAction(dismissInputFocus, onItemCommentClick, comment) },
            onReplyClick = { comment -> onCommentAction(dismissInputFocus, onReplyClick, comment) },
            onSortSelected = { newType -> onSortSelected(dismissInputFocus, onSortChange, newType) },
            onCommentMenuClick = { commentId -> onCommentIdAction(dismissInputFocus, onCommentMenuClick, commentId) },
            menuCommentId = menuCommentId,
            canEditComment = canEditComment,
            canReportComment = canReportComment,
            onMenuItemClick = onMenuItemClick,
            onMenuDismiss = onMenuDismiss,
            listState = listState,
            errorMessage = errorMessage,
            isLoadMoreFailed = isLoadMoreFailed,
            onLoadMore = onLoadMore,
        )
        // The draft key depends only on the reply target's parentId, which is null for a top-level
        // comment, so each reply target is looked up under its own parent.
        val draftKey = commentDraftKey(replyContext?.parentId)
        // A missing entry falls back to a default CommentDraft, so the input always gets a
        // non-null draft.
        val currentDraft = drafts[draftKey] ?: CommentDraft()
        // Posting state is per draft key, so a post in flight under one key does not mark the
        // input busy under another.
        CommentInputComponent(
            mode = CommentInputMode.BottomSheet,
            replyToUserName = replyContext?.replyToUserName,
            onSubmit = { text -> onSubmitText(replyContext, onSubmit, onTextSubmit, text) },
            onDismiss = dismissInputFocus,
            focusRequestKey = focusRequestKey,
            draftKey = draftKey,
            draft = currentDraft,
            onDraftChange = { text -> onAction?.invoke(CommentAction.UpdateDraft(draftKey, text)) },
            isPosting = postingDraftKeys.contains(draftKey),
            onCancelReply = if (replyContext != null) dismissInputFocus else null,
        )
    }
}

/**
 * Focus is dismissed before the sort change is forwarded, and still dismissed when onSortChange is
 * null.
 */
private fun onSortSelected(
    dismissInputFocus: () -> Unit,
    onSortChange: ((CommentSortType) -> Unit)?,
    sortBy: CommentSortType,
) {
    dismissInputFocus()
    onSortChange?.invoke(sortBy)
}

/**
 * Shared by the like and the menu click, both keyed by a comment id. Focus is
 * dismissed first, even when the callback is null.
 */
private fun onCommentIdAction(
    dismissInputFocus: () -> Unit,
    onCommentClick: ((String) -> Unit)?,
    commentId: String,
) {
    dismissInputFocus()
    onCommentClick?.invoke(commentId)
}

/**
 * Same dismiss-then-forward order as onCommentIdAction, but for callbacks that take the whole
 * Comment: item clicks and reply clicks.
 */
private fun onCommentAction(
    dismissInputFocus: () -> Unit,
    onCommentClick: ((Comment) -> Unit)?,
    comment: Comment,
) {
    dismissInputFocus()
    onCommentClick?.invoke(comment)
}

/**
 * Chooses the submit path by whether a reply target exists; focus is not dismissed here, unlike
 * the list callbacks.
 */
private fun onSubmitText(
    replyContext: ReplyTargetContext?,
    onSubmit: ((String, String, String, String, String, String) -> Unit)?,
    onTextSubmit: ((String) -> Unit)?,
    text: String,
) {
    if (replyContext != null) {
        // Arguments go in a fixed order: text, parentId, rootId, replyToUserId, replyToUserName,
        // replyToCommentId; for example replying under parent p1 sends (text, p1, root, user id,
        // user name, comment id).
        onSubmit?.invoke(
            text,
            replyContext.parentId,
            replyContext.rootId,
            replyContext.replyToUserId,
            replyContext.replyToUserName,
            replyContext.replyToCommentId,
        )
    } else {
        // With no reply target only the text is sent; if the matching callback is null the text is
        // dropped without any signal.
        onTextSubmit?.invoke(text)
    }
}

/**
 * Placeholder for a comment list with no entries: an icon over a one-line hint, centred
 * horizontally.
 */
@Composable
fun EmptyComment(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val paddings = MyukoTheme.paddings
        val typography = MyukoTheme.typography
        // Equal massive * 2 spacers above and below keep the icon and text vertically padded by
        // the same amount.
        Spacer(Modifier.height(paddings.massive * 2))
        Icon(
            imageVector = AppIcons.EmptyItem,
            contentDescription = "暂无评论",
            tint = Color.Unspecified,
        )
        Spacer(Modifier.height(paddings.large))
        SingleText(
            text = "暂无评论，快来抢沙发吧～",
            style = typography.bodySmall,
        )

        Spacer(Modifier.height(paddings.massive * 2))
    }
}
