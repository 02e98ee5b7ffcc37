/*
 * Drives the reply-notification screen, which shows only reply-type notices. Loading first shows
 * any non-empty cached reply list and then always asks the network. A network failure then either
 * marks the cached list stale or shows an error. The flags `isShowingCache` and `hasNetworkData`
 * decide which of these happens. User actions read ids from a notice payload and, after checking
 * them, emit an effect, show a toast or change state. `onReplySubmit` acts only on the notice that
 * `onReplyClick` stored in `replyingTo`, so the drawer must be opened first.
 */
package com.yy.myuko.shared.presentation.screen.interaction

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMvvmViewModel
import com.yy.myuko.core.ui.foundation.widgets.toast.GlobalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.failed
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed
import com.yy.myuko.shared.domain.comment.repository.CommentRepository
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.notification.model.Notice
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.notification.usecase.GetMessagesUseCase
import com.yy.myuko.shared.domain.notification.usecase.MarkReadUseCase
import com.yy.myuko.shared.domain.notification.usecase.filterTyped
import com.yy.myuko.shared.presentation.common.CacheFirstFrameReporter
import com.yy.myuko.shared.presentation.common.CacheFirstFrameSource
import com.yy.myuko.shared.presentation.screen.msg.staleBarRefreshFailureTip
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 回复通知页 ViewModel（接入 cache-first-frame）。
 *
 * 只展示 reply 类型的通知：先展示缓存首帧，再拉取网络数据。
 */
class InteractionViewModel(
    cacheFirstFrameReporter: ((String) -> Unit)? = null,
) : AbsMvvmViewModel<InteractionUiState, InteractionEffect>(), KoinComponent {

    /**
     * Each of these is resolved from Koin the first time it is used, not when the object is
     * constructed.
     */
    private val getMessagesUseCase: GetMessagesUseCase by inject()
    private val markReadUseCase: MarkReadUseCase by inject()
    private val commentRepository: CommentRepository by inject()

    // cache-first-frame：缓存/网络首帧上报。
    private val firstFrameReporter: CacheFirstFrameReporter
    /**
     * Set by the first network outcome and never cleared, so later loads and stale-bar refreshes
     * never report again.
     */
    private var networkFrameReported: Boolean = false
    // stale-while-error：当前展示的是否为缓存数据
    private var isShowingCache: Boolean = false
    /**
     * Once true, later loads skip the cache read, so cached data can never overwrite a list that
     * came from the network.
     */
    private var hasNetworkData: Boolean = false

    override val initialState: InteractionUiState = InteractionUiState()

    init {
        // `load()` runs inside `init`, so the reporter, flags and `initialState` it uses must be
        // initialized above this point.
        firstFrameReporter = CacheFirstFrameReporter("reply_inbox", cacheFirstFrameReporter)
        load()
    }

    fun load() = loadInternal(fromStaleBar = false)

    private fun loadInternal(fromStaleBar: Boolean) {
        // The cache read and the network request run one after the other in the same coroutine, so
        // the cached frame is shown before the network result is applied.
        backgroundScope.launch {
            // stale-while-error：缓存有数据时先展示缓存首帧
            if (!hasNetworkData && !isShowingCache) {
                // A missing or empty cache leaves the state untouched, so it stays at
                // `initialState` until the network answers.
                getMessagesUseCase.cached("reply")
                    ?.filterTyped<NoticePayload.Reply>()
                    ?.messages
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { cachedMessages ->
                        isShowingCache = true
                        firstFrameReporter.report(CacheFirstFrameSource.Cache)
                        updateState { copy(isLoading = false, errorMessage = null, messages = cachedMessages) }
                    }
            }
            // This request always runs, even after a cached frame has been shown.
            getMessagesUseCase("reply")
                .fold(
                    ifLeft = { err ->
                        reportNetworkFrame(CacheFirstFrameSource.Failed)
                        if (isShowingCache) {
                            // The cached messages stay on screen and are only flagged stale,
                            // instead of being replaced by an error.
                            updateState { copy(isStale = true) }
                            if (fromStaleBar) {
                                // If no network monitor is registered, or it has no value, the
                                // device is treated as online when choosing the tip.
                                val online = getKoin().getOrNull<DownloadNetworkMonitor>()?.isOnline?.value ?: true
                                GlobalToaster.failed(
                                    staleBarRefreshFailureTip(err, online),
                                )
                            }
                        } else {
                            // This path runs only when nothing from the cache is showing, and it
                            // uses a fixed text when the error has no message.
                            updateState { copy(isLoading = false, errorMessage = err.message ?: "加载失败") }
                        }
                    },
                    ifRight = { result ->
                        hasNetworkData = true
                        isShowingCache = false
                        reportNetworkFrame(CacheFirstFrameSource.Network)
                        val replies = result.filterTyped<NoticePayload.Reply>()
                        updateState {
                            // Replaces any cached list with the network list and clears the stale
                            // flag from an earlier failure.
                            copy(isLoading = false, errorMessage = null, messages = replies.messages, isStale = false)
                        }
                        markReadUseCase.markSession("reply")
                    },
                )
        }
    }

    /**
     * Works like `load()`, but if the request fails while cached data is showing, it also shows a
     * failure toast.
     */
    fun refreshFromStaleBar() = loadInternal(fromStaleBar = true)

    /**
     * 网络首帧（成功或失败）只上报一次。
     */
    private fun reportNetworkFrame(source: CacheFirstFrameSource) {
        // For example, if the first load fails, `Failed` is reported; a later successful refresh
        // still reports nothing.
        if (networkFrameReported) return
        networkFrameReported = true
        firstFrameReporter.report(source)
    }

    // ---- 内部工具 ----

    /**
     * 取剧集标签中的第一个数字作为集数，取不到时为 1。
     */
    private fun parseEpisodeNumber(episodeLabel: String): Int =
        Regex("""\d+""").find(episodeLabel)?.value?.toIntOrNull() ?: 1

    /**
     * 解析评论跳转目标 (videoId, commentId)；信息不完整时返回 null。
     */
    private fun resolveTarget(notice: Notice<NoticePayload.Reply>): Pair<String, String>? {
        // A notice with an empty video id gives no target.
        val videoId = notice.payload.video.id.takeIf { it.isNotEmpty() } ?: return null
        // 优先取"被回复的评论"，否则取"用户自己的评论"。
        val commentId = notice.payload.replyComment?.id?.takeIf { it.isNotEmpty() }
            ?: notice.payload.myComment.id.takeIf { it.isNotEmpty() }
            ?: return null
        // Example: with no `replyComment`, `myComment.id` equal to "c2" and a video id of "v1",
        // the result is ("v1", "c2").
        return videoId to commentId
    }

    /**
     * 打开对应视频的评论；目标信息不完整时忽略。
     */
    fun onCommentClick(notice: Notice<NoticePayload.Reply>) {
        // If neither comment id is usable, nothing is emitted.
        val target = resolveTarget(notice) ?: return
        poseEffect(InteractionEffect.OpenComment(target.first, target.second))
    }

    /**
     * 点击"封面"跳视频详情。无 video.id 静默忽略。
     */
    fun onVideoClick(notice: Notice<NoticePayload.Reply>) {
        // An empty video id means nothing is emitted.
        val videoId = notice.payload.video.id.takeIf { it.isNotEmpty() } ?: return
        poseEffect(InteractionEffect.OpenVideo(videoId))
    }

    /**
     * 点赞/取消点赞"对方回复我的评论"，调用 [CommentRepository.likeComment] 成功后按 voteStatus 更新点赞状态；
     * 无 replyComment.id 时提示评论已删除。
     */
    fun onLikeClick(notice: Notice<NoticePayload.Reply>) {
        // Unlike `resolveTarget`, there is no fallback to `myComment`; only the reply's own
        // comment can be liked.
        val commentId = notice.payload.replyComment?.id?.takeIf { it.isNotEmpty() }
        if (commentId == null) {
            GlobalToaster.failed("这条评论已删除")
            return
        }
        backgroundScope.launch {
            // On success, the liked flag is set from the returned `voteStatus`, where 1 means
            // liked. On failure, only a toast is shown and the list is left as it was.
            commentRepository.likeComment(commentId)
                .fold(
                    ifLeft = { GlobalToaster.failed("点赞失败，请重试") },
                    ifRight = { result ->
                        val finalLiked = result.voteStatus == 1
                        updateState { copy(messages = messages.withReplyCommentLiked(commentId, finalLiked)) }
                    },
                )
        }
    }

    /**
     * 打开回复抽屉，锁定"对方回复我的评论"。无 replyComment.id 时提示评论已删除。
     */
    fun onReplyClick(notice: Notice<NoticePayload.Reply>) {
        // This uses the same id check as `onLikeClick`, so a notice without a reply comment never
        // opens the drawer.
        if (notice.payload.replyComment?.id.isNullOrEmpty()) {
            GlobalToaster.failed("这条评论已删除")
            return
        }
        updateState { copy(replyingTo = notice) }
    }

    fun onReplyDismiss() {
        updateState { copy(replyingTo = null) }
    }

    /**
     * 提交回复：校验内容与 id 后调用 [CommentRepository.createComment]。
     */
    fun onReplySubmit(content: String) {
        // If no reply drawer is open, there is no target and the call does nothing.
        val notice = state.value.replyingTo ?: return
        val trimmed = content.trim()
        if (trimmed.isEmpty()) {
            GlobalToaster.failed("回复内容不能为空")
            return
        }
        val videoId = notice.payload.video.id
        val parentId = notice.payload.replyComment?.id.orEmpty()
        if (videoId.isEmpty() || parentId.isEmpty()) {
            GlobalToaster.failed("操作失败，请刷新重试")
            return
        }
        // 自己的评论 id 缺失时以被回复的评论作为 rootId
        val rootId = notice.payload.myComment.id.ifEmpty { parentId }
        // The first actor's id is used, or "0" when there is no actor or its id is empty.
        val replyToUserId = notice.payload.actors.firstOrNull()?.id.orEmpty().ifEmpty { "0" }
        // For example, a label "EP 3" gives 3, while a label with no digits gives 1.
        val episodeNum = parseEpisodeNumber(notice.payload.video.episodeLabel)
        // The drawer is closed before the request starts, so the success or failure toast appears
        // after it is gone.
        updateState { copy(replyingTo = null) }
        backgroundScope.launch {
            commentRepository.createComment(
                videoId,
                episodeNum,
                trimmed,
                parentId,
                rootId,
                replyToUserId,
                parentId,
            ).fold(
                ifLeft = { GlobalToaster.failed("发送失败，请稍后重试") },
                ifRight = { GlobalToaster.succeed("已回复") },
            )
        }
    }
}
