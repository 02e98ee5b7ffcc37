/*
 * Holds the comment panel state for one video episode and turns UI actions into state changes and
 * one-shot effects such as toasts, clipboard copies and report results. Actions go through the
 * actionHandlers map keyed by action class, and most paths end in loadComments, restartReplyLoad
 * or the recursive comment-tree helpers near the bottom. Two background collectors run for the
 * life of the view model: one resets per-account fields and reloads page one when the login
 * changes, and the other reloads once when the network comes back while an error is shown. Account
 * snapshots are taken before each suspending request and checked afterwards, so results fetched
 * under a previous account are dropped. Reply loads also carry a generation number that each
 * cancel or restart bumps, so an older reply job cannot overwrite newer state.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.friendlyLoadErrorMessage
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.comment.repository.CommentLikeResult
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.domain.comment.usecase.DeleteCommentUseCase
import com.yy.myuko.shared.domain.comment.usecase.EnrichPostedCommentMembershipUseCase
import com.yy.myuko.shared.domain.comment.usecase.GetCommentRepliesUseCase
import com.yy.myuko.shared.domain.comment.usecase.GetCommentsUseCase
import com.yy.myuko.shared.domain.comment.usecase.LikeCommentUseCase
import com.yy.myuko.shared.domain.comment.usecase.PostCommentUseCase
import com.yy.myuko.shared.domain.comment.usecase.ReportCommentUseCase
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.model.UserProfile
import com.yy.myuko.shared.domain.report.BlockedAuthorStore
import com.yy.myuko.shared.domain.report.ContentReportResult
import com.yy.myuko.shared.presentation.report.AccountSessionTracker
import com.yy.myuko.shared.presentation.report.contentReportSuccessMessage
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import com.yy.myuko.shared.presentation.toast.toNetworkAwareToast
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 评论 ViewModel。管理评论列表状态和操作。
 *
 * 通过 Koin 注入 UseCase。
 */
class CommentViewModel :
    AbsMviViewModel<CommentState, CommentAction, CommentEffect>(),
    KoinComponent {

    private val getCommentsUseCase: GetCommentsUseCase by inject()
    private val getCommentRepliesUseCase: GetCommentRepliesUseCase by inject()
    /**
     * These are internal rather than private so that code elsewhere in the same module, such as
     * the action handler classes registered below, can call them.
     */
    internal val postCommentUseCase: PostCommentUseCase by inject()
    internal val likeCommentUseCase: LikeCommentUseCase by inject()
    internal val deleteCommentUseCase: DeleteCommentUseCase by inject()
    private val reportCommentUseCase: ReportCommentUseCase by inject()
    private val authRepository: AuthRepository by inject()
    private val loginOverlay: LoginOverlay by inject()
    internal val blockedAuthorStore: BlockedAuthorStore by inject()
    private val profileRepository: ProfileRepository by inject()
    /**
     * Seeded with the login state at construction time, so the first snapshot, and with it
     * initialState's currentUserId, matches the account signed in when the view model was created.
     */
    private val accountSessionTracker =
        AccountSessionTracker(
            authRepository.loginState.value,
        )

    internal val enrichPostedCommentMembershipUseCase: EnrichPostedCommentMembershipUseCase by inject()

    override val initialState: CommentState = CommentState(currentUserId = accountSessionTracker.snapshot().accountId)

    /**
     * Holds the only reply fetch in flight. restartReplyLoad replaces it and cancelReplyLoad
     * clears it.
     */
    private var replyLoadJob: Job? = null
    /**
     * Bumped by every cancel or restart. A reply job keeps the value it started with and writes
     * state only while the two still match.
     */
    private var replyLoadGeneration = 0L

    init {
        // 登录状态变化时，自动刷新评论列表
        backgroundScope.launch {
            // collectLatest cancels an unfinished reset and reload when a newer login state
            // arrives, so only the latest account's reload completes.
            authRepository.loginState.collectLatest {
                // A null result skips the whole block, so the reset and reload run only when the
                // tracker returns a new session.
                val nextSession = accountSessionTracker.recordLoginState(it)
                if (nextSession == null) return@collectLatest
                // Cancelled before the reset so that a reply fetch started under the old account
                // cannot write into the new account's state.
                cancelReplyLoad()
                // Clears per-account UI such as the pending delete, the open menu, draft posting
                // keys and loading flags. It also re-filters the loaded list and the detail
                // comment against the new account's blocked authors, and the detail becomes null
                // if its author is blocked.
                updateState {
                    copy(
                        pendingDeleteCommentId = null,
                        currentUserId = nextSession.accountId,
                        menuVisibleCommentId = null,
                        loadError = "",
                        comments = withoutBlockedAuthors(comments, nextSession.accountId),
                        detailComment = detailComment?.let { comment ->
                            withoutBlockedAuthors(listOf(comment), nextSession.accountId).firstOrNull()
                        },
                        postingDraftKeys = emptySet(),
                        isLoadingMore = false,
                        isLoadingReplies = false,
                        isSortingComments = false,
                        isPullToRefresh = false,
                    )
                }
                // With refresh on page one, showError false suppresses the failure toast in
                // loadComments. Before Init sets a video id, this call returns without making a
                // request.
                loadComments(
                    page = 1,
                    refresh = true,
                    showError = false,
                )
            }
        }

        // 网络从断到通时，只补一次评论加载。
        backgroundScope.launch {
            // getOrNull means the whole reconnect watcher is skipped when no
            // DownloadNetworkMonitor is registered in the root scope.
            getKoin().scopeRegistry.rootScope.getOrNull<DownloadNetworkMonitor>()
                ?.let { networkMonitor ->
                    var wasOffline = false
                    // Emits whenever the online flag or the error, video and episode triple
                    // changes. distinctUntilChanged keeps unrelated state updates from
                    // re-emitting.
                    combine(
                        networkMonitor.isOnline,
                        state.map {
                            Triple(
                                it.loadError,
                                it.videoId,
                                it.episodeNum,
                            )
                        }
                            .distinctUntilChanged(),
                    ) { isOnline, (loadError, videoId, episodeNum) ->
                        Triple(
                            isOnline,
                            loadError,
                            videoId to episodeNum,
                        )
                    }
                        .collectLatest { (isOnline, loadError, videoAndEpisode) ->
                            val (videoId, _) = videoAndEpisode
                            // Example: an offline emission sets wasOffline to true. The next
                            // emission is online with a non-blank error and video id, so the check
                            // passes and page one reloads. wasOffline then becomes false, so
                            // further online emissions do not reload again. A successful load sets
                            // loadError to null, which counts as blank.
                            val shouldReconnect =
                                wasOffline && isOnline && !loadError.isNullOrBlank() && videoId.isNotBlank()
                            wasOffline = !isOnline
                            if (shouldReconnect) {
                                loadComments(
                                    page = 1,
                                    refresh = true,
                                    showError = false,
                                )
                            }
                        }
                }
        }

        // Starts a new episode by clearing the count, the error and the load-more failure, and by
        // assuming there are more pages until the first response says otherwise.
        actionHandlers[CommentAction.Init::class] = { action ->
            updateState {
                copy(
                    videoId = action.videoId,
                    episodeNum = action.episodeNum,
                    totalCount = 0,
                    loadError = "",
                    loadMoreFailed = false,
                    hasMore = true,
                )
            }
            cancelReplyLoad()
            loadComments(page = 1, refresh = true)
        }

        actionHandlers[CommentAction.Refresh::class] = {
            loadComments(page = 1, refresh = true)
        }

        // The list is emptied and pageIndex reset before the reload, so comments in the old order
        // are not shown or merged with the new order.
        actionHandlers[CommentAction.ChangeSortBy::class] = { action ->
            updateState {
                copy(sortBy = action.sortBy, comments = emptyList(), totalCount = 0, pageIndex = 0)
            }
            cancelReplyLoad()
            loadComments(page = 1, refresh = true)
        }

        // The sort is written to state before restartReplyLoad, because the reply job applies its
        // result only while replySortBy still equals the sort it was started with.
        actionHandlers[CommentAction.ChangeReplySortBy::class] = { action ->
            updateState {
                copy(replySortBy = action.sortBy, isLoadingReplies = false)
            }
            if (!state.value.detailComment?.id.isNullOrBlank()) {
                restartReplyLoad(
                    rootCommentId = state.value.detailComment?.id.orEmpty(),
                    page = 1,
                    sortType = action.sortBy,
                )
            } else {
                // Without an open detail comment there is no root to reload, so any reply fetch in
                // flight is stopped instead.
                cancelReplyLoad()
            }
        }

        // The first branch runs while an error message is present, and suppresses the error toast
        // during pull-to-refresh. The second branch runs only when no earlier load-more has
        // failed, because loadMoreFailed stays set until a successful load clears it.
        actionHandlers[CommentAction.LoadMore::class] = {
            val s = state.value
            if (!s.isLoadingMore && s.hasMore && !s.loadError.isNullOrBlank()) {
                val isRefreshing = s.isPullToRefresh
                loadComments(page = s.pageIndex + 1, refresh = false, showError = !isRefreshing)
            } else if (!s.isLoadingMore && s.hasMore && !s.loadMoreFailed) {
                loadComments(page = s.pageIndex + 1, refresh = false)
            }
        }

        // Requires a login and a non-blank account id, then takes an account snapshot so that
        // every later write can be dropped if the account changes during the request.
        actionHandlers[CommentAction.ToggleLike::class] = { action ->
            if (requireLoggedIn()) {
                val snapshot = accountSessionTracker.snapshot()
                if (snapshot.accountId.isNotBlank()) {
                    // Re-evaluated after the request to see whether the comment is still in the
                    // detail, in the list, or one level down in a comment's replies.
                    val isCurrentComment = {
                        state.value.detailComment?.id == action.commentId ||
                            state.value.comments.any { comment ->
                                comment.id == action.commentId ||
                                    comment.replies.any { it.id == action.commentId }
                            }
                    }
                    val updateCommentById = { transform: (Comment) -> Comment ->
                        updateState {
                            // Returning this leaves the state unchanged when the account no longer
                            // matches the snapshot.
                            if (!accountSessionTracker.isCurrent(snapshot, authRepository.loginState.value)) {
                                this
                            } else {
                                copy(
                                    comments = updateCommentTree(comments, action.commentId, transform),
                                    detailComment = updateDetailComment(detailComment, action.commentId, transform),
                                )
                            }
                        }
                    }
                    if (isCurrentComment()) {
                        // A comment missing from both the list and the detail counts as not liked.
                        val wasLiked = (state.value.comments + listOfNotNull(state.value.detailComment))
                            .findCommentById(action.commentId)?.isLiked == true
                        // Example: a comment with 5 likes that is not liked shows 6 and liked
                        // before the request. On failure, the transform for wasLiked true turns it
                        // back to 5 and not liked.
                        updateCommentById(createOptimisticLikeTransform(wasLiked))
                        when (val result = likeCommentUseCase(action.commentId)) {
                            is Either.Right -> {
                                if (accountSessionTracker.isCurrent(snapshot, authRepository.loginState.value)) {
                                    if (isCurrentComment()) {
                                        // The server's vote status replaces the optimistic one.
                                        // createServerLikeTransform changes the count only where
                                        // the two disagree.
                                        updateCommentById(createServerLikeTransform(result.value))
                                    } else {
                                        updateCommentById(createOptimisticLikeTransform(!wasLiked))
                                    }
                                }
                            }

                            is Either.Left -> {
                                if (accountSessionTracker.isCurrent(snapshot, authRepository.loginState.value)) {
                                    updateCommentById(createOptimisticLikeTransform(!wasLiked))
                                    poseEffect(
                                        CommentEffect.ShowMessage(
                                            failureToast(result.value, "点赞失败，请稍后刷新评论"),
                                        ),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // The text is used as the draft key. When beginPostingDraft returns false, nothing is
        // posted.
        actionHandlers[CommentAction.PostComment::class] = { action ->
            if (beginPostingDraft(action.text)) {
                when (postCommentUseCase(state.value.videoId, state.value.episodeNum, action.text)) {
                    is Either.Right -> {
                        finishPostingDraft(action.text, "评论已发送", true)
                        // After a successful post, page one is reloaded so the new comment comes
                        // back from the server.
                        loadFirstPageHoldingPullIndicator()
                    }

                    is Either.Left -> {
                        finishPostingDraft(action.text, "发送失败，请稍后再试", false)
                    }
                }
            }
        }

        actionHandlers[CommentAction.PostReply::class] = { action ->
            if (beginPostingDraft(action.text)) {
                // Posts a reply through the same use case, adding the parent, root, replied-to
                // user and replied-to comment ids.
                when (postCommentUseCase(state.value.videoId, state.value.episodeNum, action.text, action.parentId, action.rootId, action.replyToUserId, action.replyToCommentId)) {
                    is Either.Right -> {
                        finishPostingDraft(action.text, "评论已发送", true)
                        loadFirstPageHoldingPullIndicator()
                    }

                    is Either.Left -> {
                        finishPostingDraft(action.text, "发送失败，请稍后再试", false)
                    }
                }
            }
        }

        // The pending id drives the delete confirmation. It stays set after a failed delete,
        // because only the success path clears it.
        actionHandlers[CommentAction.RequestDeleteComment::class] = { action ->
            updateState {
                copy(
                    pendingDeleteCommentId = action.commentId,
                )
            }
        }

        actionHandlers[CommentAction.CancelDeleteComment::class] = {
            updateState { copy(pendingDeleteCommentId = null) }
        }

        // The comment is removed at any depth from the list and from the detail. totalCount drops
        // by exactly one and is clamped at zero.
        actionHandlers[CommentAction.DeleteComment::class] = { action ->
            when (deleteCommentUseCase(action.commentId)) {
                is Either.Right -> {
                    updateState {
                        copy(
                            comments = removeCommentById(comments, action.commentId),
                            detailComment = removeCommentById(
                                listOfNotNull(detailComment),
                                action.commentId,
                            ).firstOrNull(),
                            pendingDeleteCommentId = null,
                            totalCount = (totalCount - 1).coerceAtLeast(0),
                        )
                    }
                }

                is Either.Left -> {
                    poseEffect(CommentEffect.ShowMessage("删除失败，请稍后再试"))
                }
            }
        }

        // Runs only for a non-blank id that equals activeReplyRoot and only while no reply load is
        // running, so repeated requests during a fetch are ignored.
        actionHandlers[CommentAction.LoadReplies::class] = { req ->
            if (req.commentId.isNotBlank() &&
                !state.value.isLoadingReplies &&
                state.value.activeReplyRoot == req.commentId
            ) {
                CommentLogger.d {
                    "LoadReplies: commentId=${req.commentId}, pageIndex=${req.pageIndex}, " +
                        "detailCommentId=${state.value.detailComment?.id}"
                }
                restartReplyLoad(
                    rootCommentId = req.commentId,
                    page = req.pageIndex,
                    sortType = state.value.replySortBy,
                )
            }
        }

        // A target whose parentId equals its rootId replies directly to the root and is stored as
        // it is. inputFocusRequestCount increases on every request, so the input can refocus even
        // when the target has not changed.
        actionHandlers[CommentAction.ShowInput::class] = { req ->
            updateState {
                copy(
                    isInputVisible = true,
                    // A reply to a reply is a temporary target: it keeps the one before it, to
                    // which the input returns after the post (afterReplyPosted) or its clear key.
                    replyTargetContext = req.replyTarget?.let { target ->
                        if (target.parentId == target.rootId) target
                        else target.copy(previousTarget = replyTargetContext, isTemporaryReplyTarget = true)
                    },
                    inputFocusRequestCount = inputFocusRequestCount + 1,
                )
            }
        }

        actionHandlers[CommentAction.HideInput::class] = {
            updateState {
                copy(
                    isInputVisible = false,
                )
            }
        }

        actionHandlers[CommentAction.DismissInputFocus::class] = {
            updateState {
                copy(
                    isInputVisible = false,
                    // The details' clear key (and any tap there) drops a temporary reply target.
                    replyTargetContext = replyTargetContext?.getPreviousActualTarget(),
                )
            }
        }

        // Uses the list's copy when one exists, so the detail shows the current likes and replies.
        // Otherwise it uses the comment passed in the action.
        actionHandlers[CommentAction.ShowDetail::class] = { action ->
            val detail = state.value.comments.firstOrNull { it.id == action.comment.id }
                ?: action.comment
            updateState { copy(detailComment = detail) }
        }

        actionHandlers[CommentAction.CloseDetail::class] = {
            updateState { copy(detailComment = null) }
        }

        // Opening a report starts from an empty form: no description, no reason and no block.
        actionHandlers[CommentAction.ShowReport::class] = { action ->
            updateState {
                copy(
                    reportTargetComment = action.comment,
                    reportDescription = "",
                    reportReason = null,
                    reportBlockUser = false,
                )
            }
        }

        actionHandlers[CommentAction.UpdateReportReason::class] = { action ->
            updateState { copy(reportReason = action.reason) }
        }

        actionHandlers[CommentAction.UpdateReportDescription::class] = { action ->
            updateState { copy(reportDescription = action.text) }
        }

        actionHandlers[CommentAction.UpdateReportBlockUser::class] = { action ->
            updateState { copy(reportBlockUser = action.blockUser) }
        }

        // Requires a login. The report result is applied only if the account still matches the
        // snapshot taken before the request.
        actionHandlers[CommentAction.Report::class] = { action ->
            if (requireLoggedIn()) {
                val snapshot = accountSessionTracker.snapshot()
                if (snapshot.accountId.isNotBlank()) {
                    val targetId = action.comment.id
                    when (
                        val result = reportCommentUseCase(
                            targetId,
                            action.reason.reasonType,
                            action.description,
                            action.blockUser,
                        )
                    ) {
                        is Either.Right -> {
                            if (accountSessionTracker.isCurrent(snapshot, authRepository.loginState.value)) {
                                if (result.value.isReportSucceeded) {
                                    // The blocked author is recorded under the current account
                                    // only when blocking succeeded, so the later
                                    // withoutBlockedAuthors passes also hide that author's
                                    // comments.
                                    result.value.blockedUserId
                                        .takeIf { result.value.isBlockSucceeded }
                                        ?.let { blockedUserId ->
                                            blockedAuthorStore.record(snapshot.accountId, blockedUserId)
                                        }
                                    updateReportedComments(result.value, targetId)
                                    // ReportResolved carries the account id together with the
                                    // result, so the receiver can tell which account the outcome
                                    // belongs to.
                                    poseEffect(CommentEffect.ReportResolved(snapshot.accountId, result.value))
                                    poseEffect(
                                        CommentEffect.ShowMessage(
                                            contentReportSuccessMessage(
                                                action.blockUser,
                                                result.value.isBlockSucceeded,
                                            ),
                                        ),
                                    )
                                } else {
                                    poseEffect(CommentEffect.ShowMessage("举报失败，请重试"))
                                }
                            }
                        }

                        is Either.Left -> {
                            if (accountSessionTracker.isCurrent(snapshot, authRepository.loginState.value)) {
                                poseEffect(CommentEffect.ShowMessage(failureToast(result.value, "举报失败，请重试")))
                            }
                        }
                    }
                }
            }
        }

        actionHandlers[CommentAction.DismissReport::class] = {
            updateState {
                copy(
                    reportTargetComment = null,
                    reportDescription = "",
                    reportReason = null,
                    reportBlockUser = false,
                )
            }
        }

        // Removes every comment and reply by the given user. removedCount compares top-level sizes
        // only, so replies removed inside a kept comment do not lower totalCount.
        actionHandlers[CommentAction.InternalRemoveCommentsByAuthor::class] = { action ->
            updateState {
                val remainingComments = removeReportedComments(
                    comments = comments,
                    targetId = "",
                    blockedUserId = action.userId,
                )
                val updatedDetail = detailComment?.let { detail ->
                    removeReportedComments(listOf(detail), targetId = "", blockedUserId = action.userId).firstOrNull()
                }
                val removedCount = comments.size - remainingComments.size
                copy(
                    comments = remainingComments,
                    detailComment = updatedDetail,
                    totalCount = (totalCount - removedCount).coerceAtLeast(0),
                )
            }
        }

        actionHandlers[CommentAction.ShowMenu::class] = { event ->
            updateState { copy(menuVisibleCommentId = event.commentId) }
        }

        actionHandlers[CommentAction.HideMenu::class] = {
            updateState { copy(menuVisibleCommentId = null) }
        }

        actionHandlers[CommentAction.CopyComment::class] = { action ->
            poseEffect(CommentEffect.CopyToClipboard(action.commentText))
        }

        // Stores the text under its draft key, so each reply target keeps its own unsent text.
        actionHandlers[CommentAction.UpdateDraft::class] = { action ->
            updateState {
                copy(
                    drafts = drafts.withDraftText(action.draftKey, action.text),
                )
            }
        }

        // The handler files below take these actions in place of the inline handlers above: they
        // check the login, keep the drafts, the reply target and the current user in CommentState,
        // and run the comment-enabled check on Init.
        actionHandlers[CommentAction.Init::class] = { CommentInitHandler(this)(it) }
        actionHandlers[CommentAction.Refresh::class] = { CommentRefreshHandler(this)(it) }
        actionHandlers[CommentAction.ChangeSortBy::class] = { CommentChangeSortByHandler(this)(it) }
        actionHandlers[CommentAction.ChangeReplySortBy::class] = { CommentChangeReplySortByHandler(this)(it) }
        actionHandlers[CommentAction.LoadMore::class] = { CommentLoadMoreHandler(this)(it) }
        actionHandlers[CommentAction.PostComment::class] = { postComment(it) }
        actionHandlers[CommentAction.PostReply::class] = { postReply(it) }
        actionHandlers[CommentAction.RequestDeleteComment::class] = { requestDeleteComment(it) }
        actionHandlers[CommentAction.CancelDeleteComment::class] = { cancelDeleteComment() }
        // CancelDelete and ConfirmDelete are aliases: ConfirmDelete wraps its commentId in a
        // DeleteComment and goes through the same delete path.
        actionHandlers[CommentAction.CancelDelete::class] = { cancelDeleteComment() }
        actionHandlers[CommentAction.DeleteComment::class] = { deleteComment(it) }
        actionHandlers[CommentAction.ConfirmDelete::class] = { deleteComment(CommentAction.DeleteComment(it.commentId)) }
        actionHandlers[CommentAction.ShowReport::class] = { ShowReportReducer(this)(it) }
        actionHandlers[CommentAction.UpdateReportReason::class] = { UpdateReportReasonReducer(this)(it) }
        actionHandlers[CommentAction.UpdateReportDescription::class] = { UpdateReportDescriptionReducer(this)(it) }
        actionHandlers[CommentAction.UpdateReportBlockUser::class] = { UpdateReportBlockUserReducer(this)(it) }
        actionHandlers[CommentAction.DismissReport::class] = { DismissReportReducer(this)() }
        actionHandlers[CommentAction.InternalRemoveCommentsByAuthor::class] = { RemoveCommentsByAuthorReducer(this)(it) }
        actionHandlers[CommentAction.ShowMenu::class] = { ShowMenuReducer(this)(it) }
        actionHandlers[CommentAction.HideMenu::class] = { HideMenuReducer(this)() }
        actionHandlers[CommentAction.UpdateDraft::class] = { CommentUpdateDraftHandler(this)(it) }
    }

    /**
     * Returns without a request when no video id is set. The account snapshot is taken before the
     * suspending call so the result can be checked against the account afterwards.
     */
    internal suspend fun loadComments(
        page: Int,
        refresh: Boolean,
        showError: Boolean = true,
        keepPullToRefresh: Boolean = false,
    ) {
        val s = state.value
        if (s.videoId.isBlank()) {
            return
        }
        val snapshot = accountSessionTracker.snapshot()
        when (
            val result = getCommentsUseCase(
                s.videoId,
                s.episodeNum,
                page,
                type = s.sortBy,
            )
        ) {
            is Either.Right -> {
                // A response that comes back after an account switch is dropped, and none of its
                // flags are applied.
                val sessionChanged = !accountSessionTracker.isCurrent(snapshot, authRepository.loginState.value)
                if (sessionChanged) {
                    return
                }
                val ownerAccountId = snapshot.accountId
                val page2 = result.value
                val pageBlockedFiltered = withoutBlockedAuthors(page2.comments, ownerAccountId)
                val page2WithSelfNames = withSelfAuthorNames(pageBlockedFiltered, ownerAccountId)
                // Counts top-level comments on this page that were dropped for blocked authors.
                // Example: the server total is 40 and 2 of this page's 20 comments are blocked, so
                // totalCount becomes 38.
                val pageRemovedCount = page2.comments.size - page2WithSelfNames.size
                val keptCurrentComments = withoutBlockedAuthors(state.value.comments, ownerAccountId)
                // A refresh replaces the list. A later page is appended to the current list,
                // re-filtered, and distinctBy keeps the first occurrence, so an entry repeated on
                // the next page keeps its existing copy.
                val comments = if (refresh) {
                    page2WithSelfNames
                } else {
                    (keptCurrentComments + page2WithSelfNames).distinctBy { it.id }
                }
                val currentDetail = state.value.detailComment
                // Takes fresh fields from the list copy but keeps the detail's own replies and
                // replyCount, so replies already paged into the detail are not lost. A detail that
                // is missing from the new list stays as it was.
                val refreshedDetail = currentDetail
                    ?.let { detail ->
                        comments.firstOrNull { it.id == detail.id }
                            ?.let { updatedComment ->
                                mergeDetailCommentFromList(detail, updatedComment)
                            }
                    }
                    ?: currentDetail
                updateState {
                    copy(
                        comments = comments,
                        totalCount = (page2.total - pageRemovedCount).coerceAtLeast(0),
                        isSortingComments = false,
                        isPullToRefresh = if (keepPullToRefresh) isPullToRefresh else false,
                        isLoadingMore = false,
                        pageIndex = page,
                        hasMore = page < page2.pages,
                        detailComment = refreshedDetail,
                        loadError = null,
                        loadMoreFailed = false,
                    )
                }
            }

            is Either.Left -> {
                if (accountSessionTracker.isCurrent(snapshot, authRepository.loginState.value)) {
                    // A refresh of page one stores an error message. A non-refresh page above one
                    // sets loadMoreFailed, which stays set through later failures. Any other
                    // combination sets neither.
                    val firstPageFailed = refresh && page == 1
                    val loadMoreFailed = !refresh && page > 1
                    updateState {
                        copy(
                            isSortingComments = false,
                            isPullToRefresh = if (keepPullToRefresh) isPullToRefresh else false,
                            isLoadingMore = false,
                            loadError = if (firstPageFailed) friendlyLoadErrorMessage(result.value) else loadError,
                            loadMoreFailed = loadMoreFailed || this.loadMoreFailed,
                        )
                    }
                    CommentLogger.w {
                        "loadComments failed page=$page refresh=$refresh " +
                            "errorType=${result.value::class.simpleName}"
                    }
                    // A load-more failure never toasts. A first-page failure with an empty list
                    // shows no toast, since loadError carries the message. With comments already
                    // shown, it toasts only when showError is set. Other failures always toast.
                    val shouldToastLoadMoreFailure = !loadMoreFailed
                    val shouldToastRefreshFailure = !firstPageFailed || showError
                    val showLoadFailure = firstPageFailed && state.value.comments.isEmpty()
                    if (shouldToastLoadMoreFailure && !showLoadFailure && shouldToastRefreshFailure) {
                        poseEffect(CommentEffect.ShowMessage(failureToast(result.value, "加载评论失败")))
                    }
                }
            }
        }
    }

    /**
     * startPostingDraft returning null means the draft cannot start posting, and the caller then
     * skips the post. Otherwise its whole state is applied.
     */
    internal fun beginPostingDraft(draftKey: String): Boolean {
        val nextState = state.value.startPostingDraft(draftKey) ?: return false
        updateState { nextState }
        return true
    }

    /**
     * Hands the key, the message and the clear flag to settlePostedDraft on the current state.
     */
    internal fun finishPostingDraft(draftKey: String, content: String, shouldClearOnFailure: Boolean) {
        updateState { settlePostedDraft(draftKey, content, shouldClearOnFailure) }
    }

    /**
     * coroutineScope returns only after both the async child and the load have finished. The
     * indicator is then cleared, even when loadComments returned early because the video id was
     * blank.
     */
    internal suspend fun loadFirstPageHoldingPullIndicator() {
        coroutineScope {
            val minIndicator = async {
            }
            loadComments(
                page = 1,
                refresh = true,
                keepPullToRefresh = true,
            )
            minIndicator.await()
        }
        updateState { copy(isPullToRefresh = false) }
    }

    internal fun cancelReplyLoad() {
        // The generation is bumped before cancelling, so a job past its last cancellation point
        // still fails canApplyReplyLoad and writes nothing.
        replyLoadGeneration += 1
        replyLoadJob?.cancel()
        replyLoadJob = null
    }

    /**
     * Captures a new generation and the account snapshot, cancels the previous job and marks
     * replies as loading before the fetch starts.
     */
    internal fun restartReplyLoad(
        rootCommentId: String,
        page: Int,
        sortType: CommentSortType,
    ) {
        replyLoadGeneration += 1
        val generation = replyLoadGeneration
        val replySession = accountSessionTracker.snapshot()
        replyLoadJob?.cancel()
        updateState { copy(isLoadingReplies = true) }
        // Started lazily and started only after assignment, so replyLoadJob refers to the new job
        // before its body can run.
        replyLoadJob = backgroundScope.launch(start = CoroutineStart.LAZY) {
            if (!canApplyReplyLoad(generation, rootCommentId, sortType)) {
                return@launch
            }
            updateState {
                copy(
                    isLoadingReplies = true,
                )
            }
            // Checked again after the loading flag is set. If a newer request has taken over in
            // between, the flag is cleared and the job stops.
            if (!canApplyReplyLoad(generation, rootCommentId, sortType)) {
                updateState { copy(isLoadingReplies = false) }
                return@launch
            }
            when (
                val result = getCommentRepliesUseCase(
                    commentId = rootCommentId,
                    page = page,
                    type = sortType,
                )
            ) {
                is Either.Right -> {
                    // The result is applied only while this job's generation is current and the
                    // account is unchanged since the request began.
                    if (!canApplyReplyLoad(generation, rootCommentId, sortType) ||
                        !accountSessionTracker.isCurrent(replySession, authRepository.loginState.value)
                    ) {
                        return@launch
                    }
                    val replies = withSelfAuthorNames(
                        withoutBlockedAuthors(result.value.comments, replySession.accountId),
                        replySession.accountId,
                    )
                    updateState {
                        // Page one replaces the root's replies and later pages append to them.
                        // distinctBy drops repeats across pages, and replyCount takes the server
                        // total.
                        val updatedComments = updateCommentTree(comments, rootCommentId) { comment ->
                            val loadedReplies = if (page == 1) replies else comment.replies + replies
                            val mergedReplies =
                                withoutBlockedAuthors(loadedReplies, replySession.accountId).distinctBy { it.id }
                            val total = result.value.total
                            comment.copy(
                                replies = mergedReplies,
                                replyCount = total,
                            )
                        }
                        copy(
                            comments = updatedComments,
                            detailComment = updateDetailComment(detailComment, rootCommentId) { comment ->
                                val loadedReplies = if (page == 1) replies else comment.replies + replies
                                val mergedReplies =
                                    withoutBlockedAuthors(loadedReplies, replySession.accountId).distinctBy { it.id }
                                val total = result.value.total
                                comment.copy(
                                    replies = mergedReplies,
                                    replyCount = total,
                                )
                            },
                            isLoadingReplies = false,
                            replyPageIndex = page,
                            replyHasMore = page < result.value.pages,
                        )
                    }
                }

                is Either.Left -> {
                    // A stale job returns without touching isLoadingReplies, because the newer job
                    // owns that flag.
                    if (!canApplyReplyLoad(generation, rootCommentId, sortType)) {
                        return@launch
                    }
                    // The toast needs activeReplyRoot to equal the root exactly. With no active
                    // root, the loading flag is cleared without a toast.
                    if (shouldSurfaceReplyLoadError(generation, rootCommentId, sortType)) {
                        updateState {
                            copy(
                                isLoadingReplies = false,
                            )
                        }
                        poseEffect(CommentEffect.ShowMessage(failureToast(result.value, "加载回复失败")))
                    } else {
                        updateState { copy(isLoadingReplies = false) }
                    }
                    CommentLogger.w { "LoadReplies failed commentId=$rootCommentId page=$page" }
                }
            }
        }
        replyLoadJob?.start()
    }

    /**
     * A null activeReplyRoot accepts any root. A set root must equal the job's root, and both the
     * generation and the sort must still match.
     */
    private fun canApplyReplyLoad(generation: Long, rootCommentId: String, sortType: CommentSortType): Boolean {
        val activeReplyRoot = state.value.activeReplyRoot
        return generation == replyLoadGeneration &&
            state.value.replySortBy == sortType &&
            (activeReplyRoot == null || activeReplyRoot == rootCommentId)
    }

    private fun shouldSurfaceReplyLoadError(generation: Long, rootCommentId: String, sortType: CommentSortType): Boolean =
        generation == replyLoadGeneration &&
            state.value.replySortBy == sortType &&
            state.value.activeReplyRoot == rootCommentId

    /**
     * Example: wasLiked true with 0 likes stays at 0 because of the clamp and sets voteStatus to
     * 0. wasLiked false with 3 likes gives 4 and voteStatus 1.
     */
    internal fun createOptimisticLikeTransform(wasLiked: Boolean): (Comment) -> Comment = { comment ->
        comment.copy(
            totalLikes = if (wasLiked) (comment.totalLikes - 1L).coerceAtLeast(0L) else comment.totalLikes + 1L,
            voteStatus = if (!wasLiked) 1 else 0,
            isLiked = !wasLiked,
        )
    }

    /**
     * After an optimistic flip, the local state usually already matches the server, so delta is 0.
     * Example: the optimistic state shows 6 and liked, and the server returns voteStatus 0, so
     * delta is -1 and the count becomes 5.
     */
    internal fun createServerLikeTransform(result: CommentLikeResult): (Comment) -> Comment = { comment ->
        val liked = result.voteStatus == 1
        // 仅在点赞状态确实变化时调整点赞数
        val delta = when {
            liked && !comment.isLiked -> 1
            !liked && comment.isLiked -> -1
            else -> 0
        }
        comment.copy(
            totalLikes = (comment.totalLikes + delta).coerceAtLeast(0L),
            voteStatus = result.voteStatus,
            isLiked = liked,
        )
    }

    /**
     * Treats the device as online when no network monitor is registered, then lets
     * toNetworkAwareToast choose between a network message and the fallback.
     */
    internal fun failureToast(error: GenericError, fallback: String = "服务开小差了，请稍后再试"): String {
        val isOnline = getKoin().scopeRegistry.rootScope.getOrNull<DownloadNetworkMonitor>()
            ?.isOnline
            ?.value
            ?: true
        return error.toNetworkAwareToast(isOnline, fallback)
    }

    /**
     * When not logged in, this shows the login overlay and returns false, so callers simply skip
     * their action.
     */
    internal fun requireLoggedIn(): Boolean {
        if (authRepository.loginState.value is LoginState.LoggedIn) {
            return true
        }
        loginOverlay.show(LoginEvent.Generic("登录一下就能用啦～"))
        return false
    }

    private fun mergeDetailCommentFromList(detail: Comment, updatedComment: Comment): Comment =
        updatedComment.copy(
            replyCount = detail.replyCount,
            replies = detail.replies,
        )

    /**
     * Removes the match at any depth, and its replies are removed with it. The list is otherwise
     * unchanged.
     */
    private fun removeCommentById(comments: List<Comment>, commentId: String): List<Comment> =
        comments.mapNotNull { comment ->
            when {
                comment.id == commentId -> null
                comment.replies.isNotEmpty() -> comment.copy(replies = removeCommentById(comment.replies, commentId))
                else -> comment
            }
        }

    /**
     * Drops the comment whose id matches and, when blockedUserId is not null, every comment by
     * that user at any depth. A null blockedUserId matches by id only.
     */
    internal fun removeReportedComments(
        comments: List<Comment>,
        targetId: String,
        blockedUserId: String?,
    ): List<Comment> =
        comments.mapNotNull { comment ->
            when {
                comment.id == targetId || (blockedUserId != null && comment.userId == blockedUserId) -> null
                comment.replies.isNotEmpty() -> comment.copy(
                    replies = removeReportedComments(comment.replies, targetId, blockedUserId),
                )
                else -> comment
            }
        }

    /**
     * Transforms each match at the current level without searching inside the transformed
     * comment's replies. The list keeps its size and order.
     */
    internal fun updateCommentTree(
        comments: List<Comment>,
        commentId: String,
        transform: (Comment) -> Comment,
    ): List<Comment> =
        comments.map { comment ->
            when {
                comment.id == commentId -> transform(comment)
                comment.replies.isNotEmpty() -> comment.copy(
                    replies = updateCommentTree(comment.replies, commentId, transform),
                )
                else -> comment
            }
        }

    /**
     * A null detail stays null. first() always finds an element because map keeps the
     * single-element list.
     */
    internal fun updateDetailComment(
        detail: Comment?,
        commentId: String,
        transform: (Comment) -> Comment,
    ): Comment? =
        detail?.let { updateCommentTree(listOf(it), commentId, transform).first() }

    private fun updateReportedComments(result: ContentReportResult, commentId: String) {
        // Prefers the target id from the server and falls back to the local comment id when it is
        // blank. The blocked user applies only when blocking succeeded.
        val targetId = result.targetId.takeIf { it.isNotBlank() } ?: commentId
        val blockedUserId = result.blockedUserId.takeIf { result.isBlockSucceeded }
        // Besides removing the reported comments, this closes the report form and clears its
        // fields. totalCount drops by the number of top-level comments removed.
        updateState {
            val remainingComments = removeReportedComments(comments, targetId, blockedUserId)
            val updatedDetail = detailComment?.let { detail ->
                removeReportedComments(listOf(detail), targetId, blockedUserId).firstOrNull()
            }
            val removedCount = comments.size - remainingComments.size
            copy(
                comments = remainingComments,
                totalCount = (totalCount - removedCount).coerceAtLeast(0),
                detailComment = updatedDetail,
                reportTargetComment = null,
                reportReason = null,
                reportDescription = "",
                reportBlockUser = false,
            )
        }
    }

    /**
     * A blank account id, a cached profile with a different non-blank id, or a blank name each
     * leave the list unchanged. Otherwise withSelfAuthorName is applied to each comment.
     */
    private fun withSelfAuthorNames(comments: List<Comment>, accountId: String): List<Comment> {
        if (accountId.isBlank()) {
            return comments
        }
        val selfName = profileRepository.cachedProfileOf(accountId)
            ?.takeIf { it.id.isBlank() || it.id == accountId }
            ?.name
            .orEmpty()
        if (selfName.isBlank()) {
            return comments
        }
        return comments.map { it.withSelfAuthorName(accountId, selfName) }
    }

    /**
     * Runs one removal pass for each id in this account's blocked author snapshot. An empty
     * snapshot returns the input list.
     */
    private fun withoutBlockedAuthors(comments: List<Comment>, accountId: String): List<Comment> {
        var remaining = comments
        for (blockedUserId in blockedAuthorStore.snapshot(accountId)) {
            remaining = removeReportedComments(remaining, "", blockedUserId)
        }
        return remaining
    }

    /**
     * Uses the profile already in memory and fetches it only when that is null. A failed fetch
     * leaves the profile null. The user id is empty unless logged in.
     */
    internal suspend fun localizePostedComment(comment: Comment): Comment {
        var currentProfile: UserProfile? = profileRepository.userProfile.value
        if (currentProfile == null) {
            currentProfile = profileRepository.getUserProfile().getOrNull()
        }
        return comment.asLocallyPostedComment(
            (authRepository.loginState.value as? LoginState.LoggedIn)?.userId.orEmpty(),
            currentProfile,
        )
    }

    internal suspend fun handleReplyPosted(rootCommentId: String, rawComment: Comment) {
        // A blank root id is ignored. Otherwise the reply is enriched with membership first, then
        // localized with the current user.
        if (rootCommentId.isBlank()) return
        val enriched = enrichPostedCommentMembershipUseCase(rawComment)
        val reply = localizePostedComment(enriched)
        val activeRoot = state.value.activeReplyRoot
        // When replies of another root are open, only this root's replyCount in the list goes up
        // by one, and no replies are merged.
        if (activeRoot != null && activeRoot != rootCommentId) {
            updateState {
                copy(
                    comments = comments.map { comment ->
                        if (comment.id == rootCommentId) comment.copy(replyCount = comment.replyCount + 1) else comment
                    },
                )
            }
            return
        }
        val replySortBy = state.value.replySortBy
        when (replySortBy) {
            CommentSortType.NEW -> {
                // Example: 3 loaded replies and replyCount 10, with a new reply id, merge to 4
                // replies and a count of 11. If that id was already loaded, the count stays at 10.
                val prependReply: (Comment) -> Comment = { root ->
                    val mergedReplies = (listOf(reply) + root.replies).distinctBy { it.id }
                    root.copy(
                        replyCount = mergedReplies.size - root.replies.size + root.replyCount,
                        replies = mergedReplies,
                    )
                }
                updateState {
                    copy(
                        comments = comments.map { comment ->
                            if (comment.id == rootCommentId) prependReply(comment) else comment
                        },
                        detailComment = detailComment
                            ?.takeIf { it.id == rootCommentId }
                            ?.let(prependReply)
                            ?: detailComment,
                    )
                }
            }

            // In HOT order the reply is not placed locally. The reply paging is reset and page one
            // is fetched again from the server in that order.
            CommentSortType.HOT -> {
                updateState { copy(replyPageIndex = 1, replyHasMore = true) }
                restartReplyLoad(
                    rootCommentId = rootCommentId,
                    page = 1,
                    sortType = replySortBy,
                )
            }
        }
    }
}
