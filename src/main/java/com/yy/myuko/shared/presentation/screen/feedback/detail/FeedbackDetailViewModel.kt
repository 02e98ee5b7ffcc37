/*
 * Drives the feedback detail screen: it loads replies page by page, sends new replies and polls
 * for fresh ones while the page is visible. Action handlers registered in init route user actions
 * to loadPage, sendReply and the polling start and stop methods, and every path writes through
 * updateState into one shared FeedbackDetailUiState. Page 1 replaces the list, while later pages
 * and polls merge into it by reply id. A page-1 failure sets errorMessage, which also pauses
 * polling until a successful reload clears it.
 */
package com.yy.myuko.shared.presentation.screen.feedback.detail

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.feedback.error.toFriendlyMessage
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply
import com.yy.myuko.shared.domain.feedback.model.ReplyFeedbackInput
import com.yy.myuko.shared.domain.feedback.usecase.GetFeedbackRepliesUseCase
import com.yy.myuko.shared.domain.feedback.usecase.ReplyFeedbackUseCase
import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import com.yy.myuko.shared.presentation.widget.offlineAwareErrorText
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FeedbackDetailViewModel(
    private val feedbackId: String,
) : AbsMviViewModel<FeedbackDetailUiState, Any, FeedbackDetailEffect>(), KoinComponent {
    private val getRepliesUseCase: GetFeedbackRepliesUseCase by inject()
    private val replyUseCase: ReplyFeedbackUseCase by inject()
    private val getUserProfileUseCase: GetUserProfileUseCase by inject()
    /**
     * Holds the single polling loop; it is non-null only between a start and the matching stop.
     */
    private var pollingJob: Job? = null

    override val initialState: FeedbackDetailUiState = FeedbackDetailUiState()

    // 当前用户头像，拉取一次。
    private fun loadCurrentUserAvatar() {
        backgroundScope.launch {
            getUserProfileUseCase()
                .onRight { profile -> updateState { copy(avatar = profile.avatar) } }
        }
    }

    init {
        loadPage(1)
        loadCurrentUserAvatar()
        // Skips the request while any load is running or no pages remain, so repeated scroll
        // events cannot fetch the same next page twice.
        val onLoadMore: suspend (FeedbackDetailAction.LoadMore) -> Unit = onLoadMore@{
            val current = state.value
            if (current.isLoading || current.isLoadingMore || !current.hasMore) return@onLoadMore
            updateState { copy(isLoadingMore = true) }
            loadPage(current.pageIndex + 1)
        }
        actionHandlers[FeedbackDetailAction.LoadMore::class] = onLoadMore
        val onRetry: suspend (FeedbackDetailAction.Retry) -> Unit = onRetry@{
            // Ignores a retry while a load is already in flight; otherwise it clears the error and
            // reloads from page 1, which replaces the list.
            if (state.value.isLoading) return@onRetry
            updateState { copy(isLoading = true, errorMessage = null) }
            loadPage(1)
        }
        actionHandlers[FeedbackDetailAction.Retry::class] = onRetry
        val onSendReply: suspend (FeedbackDetailAction.SendReply) -> Unit = { action ->
            sendReply(action.content)
        }
        actionHandlers[FeedbackDetailAction.SendReply::class] = onSendReply
        val onSetPageVisible: suspend (FeedbackDetailAction.SetPageVisible) -> Unit = { action ->
            if (action.visible) startRealtimePolling() else stopRealtimePolling()
        }
        actionHandlers[FeedbackDetailAction.SetPageVisible::class] = onSetPageVisible
    }

    // 加载第 page 页，倒序后合并写入 UiState。
    private fun loadPage(page: Int): Job {
        return backgroundScope.launch {
            getRepliesUseCase(
                    feedbackId = feedbackId,
                    page = page,
                )
                .onRight { result ->
                    // 翻页追加 (page > 1) 时按 id 去重。
                    val pageReversed = result.replies.reversed()
                    updateState {
                        val mergedReplies =
                            if (page <= 1) pageReversed
                            else (replies + pageReversed).distinctBy { it.id }
                        copy(
                            isLoading = false,
                            errorMessage = null,
                            originalFeedback = result.originalFeedback ?: originalFeedback,
                            replies = mergedReplies,
                            isLoadingMore = false,
                            totalPages = result.totalPages,
                            pageIndex = page,
                        )
                    }
                }
                .onLeft { error ->
                    if (page <= 1) {
                        updateState {
                            copy(
                                isLoading = false,
                                errorMessage = offlineAwareErrorText(error.toFriendlyMessage()),
                                isLoadingMore = false,
                            )
                        }
                    } else {
                        // A failed later page keeps the current list and pageIndex, so a new
                        // LoadMore asks for the same page again.
                        updateState { copy(isLoadingMore = false) }
                        poseEffect(FeedbackDetailEffect.ShowMessage(error.toFriendlyMessage()))
                    }
                }
        }
    }

    // 发送回复。
    private fun sendReply(content: String) {
        // Blank input is dropped before isSending is set, so the flag never gets stuck on true.
        if (content.isBlank()) return
        updateState { copy(isSending = true) }
        backgroundScope.launch {
            replyUseCase(ReplyFeedbackInput(feedbackId = feedbackId, content = content))
                .onRight {
                    // isSending is cleared before the reload, so the input unlocks even while page
                    // 1 is still loading.
                    updateState { copy(isSending = false) }
                    // The reload is awaited, so ScrollToLatest is posted once the new reply is in.
                    loadPage(1).join()
                    poseEffect(FeedbackDetailEffect.ScrollToLatest)
                }
                .onLeft { error ->
                    updateState { copy(isSending = false) }
                    poseEffect(FeedbackDetailEffect.ShowMessage(error.toFriendlyMessage()))
                }
        }
    }

    // 每 5s 静默拉第 1 页补回新到消息；加载中/报错时跳过。
    private fun startRealtimePolling() {
        // Becoming visible again while a loop is still running does not start a second loop.
        if (pollingJob?.isActive == true) return
        pollingJob = backgroundScope.launch {
            while (isActive) {
                // The delay comes before the first fetch, so the first poll happens 5 seconds
                // after the page becomes visible.
                delay(POLL_INTERVAL)
                val curr = state.value
                if (curr.isLoading || curr.errorMessage != null) continue
                pollLatest()
            }
        }
    }

    private fun stopRealtimePolling() {
        // Clearing the field after cancel lets the next start launch a new loop.
        pollingJob?.cancel()
        pollingJob = null
    }

    // 轮询拉取第 1 页并合并进现有回复。
    private suspend fun pollLatest() {
        // Only success is handled: a failed poll leaves the state unchanged, sets no error, and
        // the next tick tries again.
        getRepliesUseCase(feedbackId, 1).onRight { result ->
            val latest = result.replies.reversed()
            updateState {
                copy(
                    originalFeedback = result.originalFeedback ?: originalFeedback,
                    replies = mergeLatestPage(replies, latest),
                )
            }
        }
    }

    companion object {
        private val POLL_INTERVAL = 5.seconds

        // 回复列表合并：latest 更新 existing 中已有的回复并补入新回复（按 id 去重），再按时间倒序排列。
        internal fun mergeLatestPage(existing: List<FeedbackReply>, latest: List<FeedbackReply>): List<FeedbackReply> {
            // A set makes the new-reply filter a lookup per reply rather than a scan of the whole
            // list.
            val existingIds = existing.mapTo(mutableSetOf()) { it.id }
            val latestById = latest.associateBy { it.id }
            val updatedExisting = existing.map { latestById[it.id] ?: it }
            val newReplies = latest
                .filter { it.id !in existingIds }
                .distinctBy { it.id }
            return (updatedExisting + newReplies).sortedByDescending { it.createdAt }
        }
    }
}
