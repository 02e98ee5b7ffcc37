/*
 * Loads notices for the "like" service as soon as the view model is created, keeps only those with
 * a Like payload, and publishes them into LikeUiState. The like session is marked read only after
 * a successful load, never from clicks. Row and video clicks become one-shot effects (OpenComment
 * or OpenVideo) and are dropped when a required id is empty. retry reloads through the same load
 * path, and a failure sets a friendly errorText.
 */
package com.yy.myuko.shared.presentation.screen.interaction

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMvvmViewModel
import com.yy.myuko.shared.domain.notification.error.NotificationError
import com.yy.myuko.shared.domain.notification.error.toFriendlyMessage
import com.yy.myuko.shared.domain.notification.model.MessageListResult
import com.yy.myuko.shared.domain.notification.model.Notice
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.notification.usecase.GetMessagesUseCase
import com.yy.myuko.shared.domain.notification.usecase.MarkReadUseCase
import com.yy.myuko.shared.presentation.widget.offlineAwareErrorText
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 赞通知页 VM：service=like、按 like payload 筛选；加载成功后委托 [markReadUseCase] 将 like 会话标为已读。
 * 点行/点视频不标已读。
 */
class LikeViewModel : AbsMvvmViewModel<LikeUiState, LikeEffect>(), KoinComponent {

    /**
     * Koin resolves both use cases lazily, on their first use inside load.
     */
    private val getMessagesUseCase: GetMessagesUseCase by inject()
    private val markReadUseCase: MarkReadUseCase by inject()

    override val initialState: LikeUiState = LikeUiState()

    init {
        load()
    }

    /** 点整行 → OpenComment（不标已读）。缺 id 跳过。 */
    fun onCommentClick(notice: Notice<NoticePayload.Like>) {
        val videoId = notice.payload.video.id
        val commentId = notice.payload.myComment.id
        // Both ids are required; for example, an empty commentId with a valid videoId emits no
        // effect.
        if (videoId.isEmpty() || commentId.isEmpty()) return
        poseEffect(LikeEffect.OpenComment(videoId, commentId))
    }

    /** 点视频 → OpenVideo。缺 id 跳过。 */
    fun onVideoClick(notice: Notice<NoticePayload.Like>) {
        val videoId = notice.payload.video.id
        if (videoId.isEmpty()) return
        poseEffect(LikeEffect.OpenVideo(videoId))
    }

    fun retry() {
        // Ignores taps while a load is in flight, so two requests never race to update state.
        if (state.value.isLoading) return
        // Shows progress and clears the old error before reloading.
        updateState { it.withLoading() }
        load()
    }

    // —— 内部加载 ——

    private fun load() {
        backgroundScope.launch {
            // A Left result only sets the error, so markSession runs solely on a Right result,
            // after the messages are in state.
            getMessagesUseCase("like").fold(
                ifLeft = { error ->
                    updateState { it.withError(error) }
                },
                ifRight = { result ->
                    // 只收 like payload，丢弃其余 payload
                    val likeMessages = result.messages
                        .filter { it.payload is NoticePayload.Like }
                        .map {
                            // The filter above leaves only Like payloads, which is what this
                            // unchecked cast relies on.
                            @Suppress("UNCHECKED_CAST")
                            it as Notice<NoticePayload.Like>
                        }
                    val filtered = MessageListResult(
                        context = result.context,
                        messages = likeMessages,
                        totalCount = result.totalCount,
                        totalPages = result.totalPages,
                    )
                    updateState { it.withMessages(filtered) }
                    // 委托 markReadUseCase 将 like 会话标为已读
                    markReadUseCase.markSession("like")
                },
            )
        }
    }

    // —— 状态 copy ——

    private fun LikeUiState.withLoading(): LikeUiState =
        copy(isLoading = true, errorText = null)

    /**
     * Only the message list reaches the state, and loading and error are both cleared.
     */
    private fun LikeUiState.withMessages(result: MessageListResult<NoticePayload.Like>): LikeUiState =
        copy(isLoading = false, errorText = null, messages = result.messages)

    /**
     * Previously loaded messages stay in place; only loading and errorText change.
     */
    private fun LikeUiState.withError(error: NotificationError): LikeUiState =
        copy(
            isLoading = false,
            errorText = offlineAwareErrorText(error.toFriendlyMessage()),
        )
}
