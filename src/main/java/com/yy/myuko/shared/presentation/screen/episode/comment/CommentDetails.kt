/*
 * Shows a full-screen comment detail panel that slides in and out with `isExpanded`, listing the
 * comment and its replies above a bottom input bar. Most tap callbacks are wrapped so that they
 * first clear focus, hide the soft keyboard and clear the reply parameter, then forward to the
 * caller. The input bar's draft is keyed by the reply target's parent id, falling back to the
 * comment's id, so each target keeps its own text. Submitting forwards the text together with the
 * ids from `replyTargetContext`, or from the comment itself when there is no usable target.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenWidgets
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentDetailContent
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponent
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputMode
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

@Composable
internal fun EpisodeScreenWidgets.CommentDetails(
    comment: Comment,
    isExpanded: Boolean,
    replyTargetContext: ReplyTargetContext? = null,
    onCloseClick: () -> Unit,
    onItemUserAvatarClick: (Comment) -> Unit,
    onItemUserNameClick: (Comment) -> Unit,
    onItemRefNameClick: (Comment) -> Unit,
    onItemCommentClick: (Comment) -> Unit,
    onItemLikeClick: (Comment) -> Unit,
    onItemReplyClick: (Comment) -> Unit,
    onItemMenuClick: (Comment) -> Unit,
    showActions: Boolean = true,
    onSubmitComment: ((text: String, parentId: String, rootId: String, replyToUserId: String, replyToUserName: String, replyToCommentId: String) -> Unit)? = null,
    sortType: CommentSortType = CommentSortType.HOT,
    onSortChange: ((CommentSortType) -> Unit)? = null,
    onLoadMore: (() -> Unit)? = null,
    isExpandedReplies: Boolean = false,
    isCommentMine: Boolean = false,
    draftKey: String? = null,
    onCommentIdClick: ((String) -> Unit)? = null,
    isMenuItemActive: Boolean = false,
    isScrolling: Boolean = false,
    onDraftMenuAction: ((CommentMenuItem) -> Unit)? = null,
    onDismissReply: (() -> Unit)? = null,
    onClearReplyParam: (() -> Unit)? = null,
    episodeId: Long = 0L,
    drafts: Map<String, CommentDraft> = emptyMap(),
    draftKeys: Set<String> = emptySet(),
    onDraftChanged: ((String, String) -> Unit)? = null,
) {
    // Entering starts two full heights below the panel's final position, while exiting stops one
    // height below, so a panel 800 px tall enters from 1600 px and leaves towards 800 px; both
    // take 400 ms.
    val enter = slideInVertically(
        animationSpec = tween(durationMillis = 400, easing = LinearOutSlowInEasing),
        initialOffsetY = { it * 2 },
    )
    val exit = slideOutVertically(
        animationSpec = tween(durationMillis = 400, easing = LinearOutSlowInEasing),
        targetOffsetY = { it },
    )

    // `AnimatedVisibility` keeps the content composed until the exit animation finishes, so the
    // focus and keyboard handles below are read only while the panel is visible or animating.
    AnimatedVisibility(
        visible = isExpanded,
        enter = enter,
        exit = exit
    ) {
        val clearFocusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // Keying `remember` on the focus manager, keyboard controller and `onClearReplyParam`
        // keeps one lambda instance across recompositions, so the wrappers built from it stay
        // stable too. A missing keyboard controller or reply-param callback is skipped rather than
        // failing.
        val clearFocusAndCloseCallback: () -> Unit = remember(clearFocusManager, keyboardController, onClearReplyParam) {
            {
                clearFocusManager.clearFocus()
                keyboardController?.hide()
                onClearReplyParam?.invoke()
            }
        }
        val containerModifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorPage)
        // The column stacks the detail content and the input bar from the top, and the content's
        // weight gives it whatever height the input bar leaves.
        Column(
            modifier = containerModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val replies = comment.replies
            // Because of `weight(1F)`, the input bar keeps its own height and the list fills the
            // rest. A tap anywhere on the list clears focus, hides the keyboard and drops the
            // reply parameter.
            val contentModifier = Modifier
                .weight(1F)
                .pointerInput(Unit) {
                    detectTapGestures(onTap = { clearFocusAndCloseCallback.invoke() })
                }
            // Keyed on `comment` because the lambda captures it; without this key, a like would go
            // to a stale comment after the shown comment changes.
            val clearFocusAndLikeComment = remember(clearFocusAndCloseCallback, onItemLikeClick, comment) {
                { ->
                    clearFocusAndCloseCallback.invoke()
                    onItemLikeClick.invoke(comment)
                }
            }
            // This wrapper and the reply wrapper receive their target as an argument, so they need
            // no `comment` key.
            val clearFocusAndLikeReply = remember(clearFocusAndCloseCallback, onItemLikeClick) {
                { reply: Comment ->
                    clearFocusAndCloseCallback.invoke()
                    onItemLikeClick.invoke(reply)
                }
            }
            val clearFocusAndReplyTarget = remember(clearFocusAndCloseCallback, onItemReplyClick) {
                { target: Comment ->
                    clearFocusAndCloseCallback.invoke()
                    onItemReplyClick.invoke(target)
                }
            }
            // Focus is cleared even when `onCommentIdClick` is null, so the menu request still
            // closes the keyboard.
            val clearFocusAndCommentIdClick: (String) -> Unit = remember(clearFocusAndCloseCallback, onCommentIdClick) {
                { commentId: String ->
                    clearFocusAndCloseCallback.invoke()
                    onCommentIdClick?.invoke(commentId)
                }
            }
            // The first seven arguments are positional and must stay in the order
            // `CommentDetailContent` declares them.
            CommentDetailContent(
                comment,
                replies,
                contentModifier,
                onCloseClick,
                clearFocusAndLikeComment,
                clearFocusAndLikeReply,
                clearFocusAndReplyTarget,
                sortType = sortType,
                onSortChange = onSortChange,
                onLoadMore = onLoadMore,
                hasMore = isExpandedReplies,
                isLoading = isCommentMine,
                showHeader = showActions,
                onMenuRequest = clearFocusAndCommentIdClick,
                menuTitle = draftKey,
                canEdit = isMenuItemActive,
                canReport = isScrolling,
                onMenuItem = onDraftMenuAction,
                onMenuDismiss = onDismissReply,
            )

            // -- 输入栏：草稿按回复目标的 parentId 分键保存（为空时用当前评论 id） --
            val parId = replyTargetContext?.parentId?.takeIf { it.isNotBlank() } ?: comment.id
            // The same key is used for the draft lookup, `hasDraft` and `onDraftChanged`, so all
            // three refer to the same reply target.
            val dKey = commentDraftKey(parId)
            // On submit, a context with a non-blank `parentId` forwards its parent, root, user and
            // comment ids unchanged. Otherwise the comment's id is sent as the parent, root and
            // reply-to comment id, and the author as the reply-to user; for example, comment "c1"
            // by "u1" yields ("c1", "c1", "u1", name, "c1"). Nothing is sent when
            // `onSubmitComment` is null. A missing draft entry falls back to an empty
            // `CommentDraft`. `onClearTargetKey` is provided only for temporary reply targets.
            CommentInputComponent(
                mode = CommentInputMode.BottomSheet,
                replyTargetUserName = replyTargetContext?.replyToUserName,
                onSubmit = remember(replyTargetContext, onSubmitComment, comment) {
                    { text: String ->
                        if (replyTargetContext != null && replyTargetContext.parentId.isNotBlank()) {
                            // 回复评论/楼中楼/顶层：parentId=目标评论的parentId, root=目标评论的root
                            onSubmitComment?.invoke(text, replyTargetContext.parentId, replyTargetContext.rootId, replyTargetContext.replyToUserId, replyTargetContext.replyToUserName, replyTargetContext.replyToCommentId)
                        } else {
                            // 主评论 / 无上下文（兜底）
                            onSubmitComment?.invoke(text, comment.id, comment.id, comment.userId, comment.name, comment.id)
                        }
                    }
                },
                onClearFocus = clearFocusAndCloseCallback,
                episodeId = episodeId,
                draftKey = dKey,
                draft = drafts[dKey] ?: com.yy.myuko.shared.presentation.screen.episode.comment.CommentDraft(),
                onDraftChanged = remember(onDraftChanged, dKey) {
                    { text: String -> onDraftChanged?.invoke(dKey, text) }
                },
                hasDraft = draftKeys.contains(dKey),
                onClearTargetKey = if (replyTargetContext?.isTemporaryReplyTarget == true) clearFocusAndCloseCallback else null,
            )
        }
    }
}
