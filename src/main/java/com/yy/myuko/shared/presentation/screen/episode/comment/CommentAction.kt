/*
 * Declares the closed set of messages as one sealed interface, so a `when` over CommentAction can
 * cover every case and a new case makes each such `when` handle it. Cases without data are data
 * objects; the rest are data classes compared by value. Several cases also have a second property
 * that only returns one of their fields under another name.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

/**
 * Messages the comment panel sends to CommentViewModel: list paging and sorting, likes, posting,
 * replies, deleting, the report form, the item menu and the input drafts.
 */
sealed interface CommentAction {
    data class Init(val videoId: String, val episodeNum: Int) : CommentAction
    data object Refresh : CommentAction
    data object LoadMore : CommentAction
    data class ChangeSortBy(val sortBy: CommentSortType) : CommentAction
    data class ChangeReplySortBy(val sortBy: CommentSortType) : CommentAction

    data class ToggleLike(val commentId: String) : CommentAction

    data class PostComment(val content: String) : CommentAction {
        /**
         * Another name for content; it holds no separate state.
         */
        val text: String get() = content
    }

    /**
     * Carries the root, parent and replied-to comment ids as three separate strings, next to the
     * replied-to user's id and name.
     */
    data class PostReply(
        val content: String,
        val parentId: String,
        val rootId: String,
        val replyToUserId: String,
        val replyToUserName: String,
        val replyToCommentId: String,
    ) : CommentAction {
        val text: String get() = content
    }

    /**
     * The request names the comment, but CancelDeleteComment carries no id, so its handler cannot
     * tell which request it drops.
     */
    data class RequestDeleteComment(val commentId: String) : CommentAction
    data object CancelDeleteComment : CommentAction
    data class DeleteComment(val commentId: String) : CommentAction

    /** The delete dialog's names for [CancelDeleteComment] and [DeleteComment]. */
    data object CancelDelete : CommentAction
    data class ConfirmDelete(val commentId: String) : CommentAction

    /**
     * pageIndex is passed on as given; this type sets no range on it.
     */
    data class LoadReplies(val commentId: String, val pageIndex: Int) : CommentAction

    /** A null target opens the input for a top-level comment. */
    data class ShowInput(val replyTarget: ReplyTargetContext? = null) : CommentAction
    data object HideInput : CommentAction
    data object DismissInputFocus : CommentAction

    data class ShowDetail(val comment: Comment) : CommentAction
    data object CloseDetail : CommentAction

    data class ShowReport(val comment: Comment) : CommentAction
    data class UpdateReportReason(val reason: ReportReason) : CommentAction
    data class UpdateReportDescription(val description: String) : CommentAction {
        val text: String get() = description
    }
    data class UpdateReportBlockUser(val blockUser: Boolean) : CommentAction
    data class Report(
        val target: Comment,
        val reason: ReportReason,
        val description: String,
        val blockUser: Boolean,
    ) : CommentAction {
        /**
         * Returns target, so comment and target are always the same Comment.
         */
        val comment: Comment get() = target
    }
    data object DismissReport : CommentAction

    /** Sent after a report with a successful block: drops that author's comments for the account. */
    data class InternalRemoveCommentsByAuthor(val accountId: String, val blockedUserId: String) : CommentAction {
        /**
         * authorId and userId both return blockedUserId, so they always hold the same value;
         * accountId is a different field.
         */
        val authorId: String get() = blockedUserId
        val userId: String get() = blockedUserId
    }

    data class ShowMenu(val commentId: String) : CommentAction
    data object HideMenu : CommentAction
    data class CopyComment(val commentText: String) : CommentAction

    /**
     * text is the whole draft, not a change: the input bar sends the field's full text on each
     * edit, and draftKey selects which draft it replaces.
     */
    data class UpdateDraft(val draftKey: String, val text: String) : CommentAction
}
