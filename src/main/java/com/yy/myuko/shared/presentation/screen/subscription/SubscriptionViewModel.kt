/*
 * Drives the subscription feed screen as a state machine whose conditions fire on state flags. A
 * loading state with no groups reads the cache first, shows it, and then refreshes page 1 from the
 * network. LoadMore sets isLoadingMore, whose onEnter fetches the next page, and every network
 * fetch goes through loadPage. A successful page-1 load sets isMarkReadPending, which triggers the
 * mark-read call. Every state change is a pure copy helper from the companion, and the first-frame
 * reporter is told once about cache and once about the first page-1 network outcome.
 */
package com.yy.myuko.shared.presentation.screen.subscription

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.notification.error.NotificationError
import com.yy.myuko.shared.domain.notification.error.toFriendlyMessage
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedResult
import com.yy.myuko.shared.domain.notification.usecase.GetSubscriptionFeedUseCase
import com.yy.myuko.shared.domain.notification.usecase.MarkSubscriptionFeedReadUseCase
import com.yy.myuko.shared.presentation.common.CacheFirstFrameReporter
import com.yy.myuko.shared.presentation.common.CacheFirstFrameSource
import com.yy.myuko.shared.presentation.widget.offlineAwareErrorText
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * onFirstFrameReported is handed to the first-frame reporter as its sink and may be null.
 */
class SubscriptionViewModel(
    onFirstFrameReported: ((String) -> Unit)? = null,
) : StateMachineMviViewModel<
        SubscriptionUiState,
        Any,
        SubscriptionEffect,
        >(),
    KoinComponent {

    private val getSubscriptionFeedUseCase: GetSubscriptionFeedUseCase by inject()
    private val markSubscriptionFeedReadUseCase: MarkSubscriptionFeedReadUseCase by inject()
    private val log = logger("SubscriptionViewModel")
    private val firstFrameReporter = CacheFirstFrameReporter(
        page = "subscription",
        sink = onFirstFrameReported,
    )
    /**
     * Makes sure only the first page-1 network outcome (Network or Failed) is reported per
     * instance. Later refreshes and retries are not reported.
     */
    private var networkFrameReported = false

    override val initialize: FlowReduxStateMachineFactory<SubscriptionUiState, Any>.() -> Unit = {
        initializeWith { SubscriptionUiState() }
    }

    override val spec: FlowReduxBuilder<SubscriptionUiState, Any>.() -> Unit = {
        // ── 按状态注册 ──
        inState<SubscriptionUiState> {
            // 首帧：onEnter 先读缓存直出；缓存缺失才触发首屏拉取
            condition({ it.isInitialLoading }) {
                // Runs whenever isLoading is true and groups is empty, for example right after
                // resetToLoading. The cached branch clears isLoading, which leaves this condition.
                // It also sets isShowingCache, so the next condition fires and starts the network
                // refresh at once.
                onEnter {
                    val cached = getSubscriptionFeedUseCase.cached(pageSize = PAGE_SIZE)
                    if (cached != null) {
                        firstFrameReporter.report(CacheFirstFrameSource.Cache)
                        mutate {
                            copy(
                                isLoading = false,
                                errorText = null,
                                groups = cached.groups,
                                pageIndex = 1,
                                totalPages = cached.totalPages,
                                isShowingCache = true,
                            )
                        }
                    } else {
                        // With no cache, page 1 is fetched directly, and its outcome decides
                        // between content and the error state.
                        loadPage(requestedPage = 1)
                    }
                }
            }
            // 缓存直出后：拉取首屏网络数据刷新
            condition({ it.isShowingCache }) {
                onEnter {
                    // Entered after cached content is shown, or after Retry from the stale state
                    // via showCachedContent. Success clears isShowingCache in applyPage, and
                    // failure clears it in markStale, so this does not loop.
                    loadPage(requestedPage = 1)
                }
            }
            // 加载更多：按 pageIndex+1 分页拉取
            condition({ it.isLoadingMore }) {
                onEnter {
                    // pageIndex holds the last page applied, so with pageIndex 2 this requests
                    // page 3.
                    val nextPage = snapshot.pageIndex + 1
                    loadPage(requestedPage = nextPage)
                }
            }
            // 业务动作
            on<SubscriptionAction.LoadMore>(ExecutionPolicy.CancelPrevious) {
                // Paging is refused while any load runs, when there are no more pages, or while
                // the content is cached or stale. Paging therefore only continues from content
                // confirmed by page 1 from the network.
                if (snapshot.isLoading || snapshot.isLoadingMore ||
                    !snapshot.hasMore ||
                    snapshot.isShowingCache || snapshot.isStale
                ) {
                    noChange()
                } else {
                    mutate { setLoadingMore() }
                }
            }
            on<SubscriptionAction.Retry>(ExecutionPolicy.CancelPrevious) {
                // With isStale, the old groups stay on screen and isShowingCache is set again,
                // which re-enters the refresh condition. Otherwise the state is wiped to loading
                // with no groups, which re-enters the initial-load condition.
                when {
                    // 重试期间丢弃：已有加载中任务
                    snapshot.isLoading -> noChange()
                    // 离线兜底态：原内容原地续显，不切空态
                    snapshot.isStale -> mutate { showCachedContent() }
                    else -> mutate { resetToLoading() }
                }
            }

            // 首次成功加载后旁路标记已读；失败静默处理
            condition({ it.isMarkReadPending }) {
                onEnter {
                    // The result is only logged and never shown to the user.
                    when (val result = markSubscriptionFeedReadUseCase()) {
                        is arrow.core.Either.Right -> {
                            mutate { clearMarkReadPending() }
                        }

                        is arrow.core.Either.Left -> {
                            log.i {
                                buildString {
                                    append("subscription mark_read failed")
                                    append(" error=")
                                    append(result.value)
                                }
                            }
                            // Both outcomes clear the flag, so the condition is left and the call
                            // is not repeated. applyPage sets the flag again on any later page-1
                            // success.
                            mutate { clearMarkReadFailed() }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches one page and turns the result into the next state. Only page-1 outcomes feed the
     * first-frame report.
     */
    private suspend fun ChangeableState<SubscriptionUiState>.loadPage(requestedPage: Int): ChangedState<SubscriptionUiState> {
        return when (val result = getSubscriptionFeedUseCase(page = requestedPage, pageSize = PAGE_SIZE)) {
            is arrow.core.Either.Left -> {
                if (requestedPage <= 1) reportNetworkFrame(CacheFirstFrameSource.Failed)
                // A page-1 failure over cached content keeps the groups and marks them stale
                // instead of showing the error state.
                if (requestedPage <= 1 && snapshot.isShowingCache) {
                    mutate { markStale() }
                } else if (requestedPage <= 1) {
                    // 首屏失败无原内容可续显，仍切空态错误
                    mutate { showError(result.value) }
                } else {
                    // 加载更多失败以消息提示，不切空态
                    poseEffect(
                        SubscriptionEffect.ShowMessage(
                            message = result.value.toFriendlyMessage(),
                        ),
                    )
                    // The message effect is posted before the state change. Clearing isLoadingMore
                    // lets a later LoadMore try the same page again, because pageIndex did not
                    // advance.
                    mutate { clearStaleContent() }
                }
            }

            is arrow.core.Either.Right -> {
                val feed = result.value
                if (requestedPage <= 1) reportNetworkFrame(CacheFirstFrameSource.Network)
                // For page 1 this replaces the groups and leaves the cache and stale modes. Higher
                // pages are merged into the existing groups.
                mutate { applyPage(requestedPage, feed) }
            }
        }
    }

    /**
     * Called only for page 1. The flag is set before reporting, so repeated page-1 loads are
     * ignored.
     */
    private fun reportNetworkFrame(source: CacheFirstFrameSource) {
        if (networkFrameReported) return
        networkFrameReported = true
        firstFrameReporter.report(source)
    }

    private companion object {
        /**
         * The same size is used for the cached read and for network pages, so cached page 1 lines
         * up with network page 1.
         */
        const val PAGE_SIZE = 20

        // ── 谓词 helpers ──
        val SubscriptionUiState.isInitialLoading: Boolean get() = isLoading && groups.isEmpty()

        // ── 纯函数变换 helpers ──
        fun SubscriptionUiState.resetToLoading(): SubscriptionUiState = copy(
            isLoading = true,
            errorText = null,
            groups = emptyList(),
            isLoadingMore = false,
            pageIndex = 1,
            totalPages = 0,
            isShowingCache = false,
            isStale = false,
        )

        /** 标记已读成功后，清除待执行标志。 */
        fun SubscriptionUiState.clearMarkReadPending(): SubscriptionUiState =
            copy(isMarkReadPending = false)

        /** 标记已读失败但不阻断 UI，仅清除待执行标志，不影响关注流展示。 */
        fun SubscriptionUiState.clearMarkReadFailed(): SubscriptionUiState =
            copy(isMarkReadPending = false)

        /**
         * The isMarkReadPending OR keeps a pending mark-read that has not finished yet, and adds a
         * new one on each page-1 success.
         */
        fun SubscriptionUiState.applyPage(page: Int, feed: SubscriptionFeedResult): SubscriptionUiState = copy(
            isLoading = false,
            errorText = null,
            groups = if (page <= 1) feed.groups else {
                mergeSubscriptionFeedGroups(existing = groups, incoming = feed.groups)
            },
            isLoadingMore = false,
            pageIndex = page,
            totalPages = feed.totalPages,
            // 首次成功加载后触发标记已读
            isMarkReadPending = isMarkReadPending || page <= 1,
            // 离线兜底标记：首屏成功即退出兜底
            isShowingCache = if (page <= 1) false else isShowingCache,
            isStale = if (page > 1) isStale else false,
        )

        /** 加载更多失败：保留原内容、关加载中，不切空态。 */
        fun SubscriptionUiState.clearStaleContent(): SubscriptionUiState =
            copy(isLoadingMore = false)

        /**
         * Groups are left as they are. Because isLoading becomes false, the state leaves the
         * initial-load condition and no fetch restarts until Retry.
         */
        fun SubscriptionUiState.showError(
            error: NotificationError,
        ): SubscriptionUiState = copy(
            isLoading = false,
            errorText = offlineAwareErrorText(error.toFriendlyMessage()),
            isLoadingMore = false,
        )

        /** 离线兜底刷新失败：原内容续显 + stale 标记，不切空态。 */
        fun SubscriptionUiState.markStale(): SubscriptionUiState = copy(
            isShowingCache = false,
            isStale = true,
        )

        /**
         * Setting this flag enters the isLoadingMore condition, whose onEnter performs the fetch.
         */
        fun SubscriptionUiState.setLoadingMore(): SubscriptionUiState = copy(isLoadingMore = true)

        /** 重试：回到缓存兜底态，原内容续显并重新拉取首屏。 */
        fun SubscriptionUiState.showCachedContent(): SubscriptionUiState = copy(
            isShowingCache = true,
            isStale = false,
        )
    }

}
