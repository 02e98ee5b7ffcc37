/*
 * Loads message-center sessions cache first: each load launches a background coroutine that shows
 * cached sessions with unread counts zeroed if nothing is on screen yet, then fetches from the
 * network. A successful fetch replaces both session lists, and from then on later loads skip the
 * cache. A failed fetch keeps any cached lists and marks them stale; with no cache shown, it sets
 * a friendly load error instead. The three boolean fields are the shared state that picks between
 * these paths, and the first-frame reporter is told about the cache frame and the first network
 * outcome.
 */
package com.yy.myuko.shared.presentation.screen.msg

import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMvvmViewModel
import com.yy.myuko.core.ui.foundation.widgets.toast.GlobalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.failed
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.notification.error.toFriendlyMessage
import com.yy.myuko.shared.domain.notification.model.NoticeSessionIds
import com.yy.myuko.shared.domain.notification.model.SessionOverview
import com.yy.myuko.shared.domain.notification.usecase.GetSessionsUseCase
import com.yy.myuko.shared.presentation.common.CacheFirstFrameReporter
import com.yy.myuko.shared.presentation.common.CacheFirstFrameSource
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 消息中心 ViewModel
 */
class MsgCenterViewModel(
    onFirstFrame: ((String) -> Unit)? = null,
) : AbsMvvmViewModel<MsgCenterUiState, Any>(), KoinComponent {
    private val logger = logger("MsgCenterViewModel")

    private val getSessionsUseCase: GetSessionsUseCase by inject()
    private val firstFrameReporter = CacheFirstFrameReporter(
        "msg_sessions",
        onFirstFrame,
    )

    private var hasNetworkData = false  // 标记是否已有网络数据，避免缓存覆盖网络数据
    private var isShowingCache = false  // 标记是否正在显示缓存数据
    /**
     * Guards reportNetworkFrame so that only the first network result, success or failure, is
     * reported for the life of this view model.
     */
    private var networkFrameReported = false

    /**
     * Starts with one empty overview per fixed grid id and no dynamic sessions, so the grid has
     * its full set of entries before any load finishes.
     */
    override val initialState: MsgCenterUiState = MsgCenterUiState(
        NoticeSessionIds.fixedGrid.map { SessionOverview.empty(it) },
        emptyList(),
    )

    fun load() = loadInternal(fromStaleBar = false)

    /**
     * Same as load, but a network failure while cache is shown also raises a toast.
     */
    fun refreshFromStaleBar() = loadInternal(fromStaleBar = true)

    private fun loadInternal(fromStaleBar: Boolean) {
        logger.d { "load() called, requesting sessions..." }
        backgroundScope.launch {
            // 如果没有网络数据和缓存，先加载缓存
            if (!hasNetworkData && !isShowingCache) {
                // A null result leaves both flags false, so the next load reads the cache again; a
                // non-null one sets isShowingCache, and this block is skipped on later loads.
                val cachedData = getSessionsUseCase.cached()
                if (cachedData != null) {
                    isShowingCache = true
                    firstFrameReporter.report(CacheFirstFrameSource.Cache)
                    // 缓存数据的未读数清零后展示
                    updateState {
                        it.copy(
                            cachedData.grid.map { session -> session.copy(unreadCount = 0L) },
                            cachedData.dynamic.map { session -> session.copy(unreadCount = 0L) },
                            null,
                        )
                    }
                }
            }
            
            getSessionsUseCase().fold(
                ifLeft = { error ->
                    logger.w { "load() failed: ${error.message}" }
                    reportNetworkFrame(CacheFirstFrameSource.Failed)
                    // 如果正在显示缓存数据，不覆盖用户已看到的缓存；保留状态并提示刷新失败。
                    if (isShowingCache) {
                        // Marks the cached lists stale instead of replacing them; a plain load
                        // shows no toast here.
                        updateState { it.copy(isStale = true) }
                        if (fromStaleBar) {
                            val networkMonitor = getKoin().getOrNull<DownloadNetworkMonitor>()
                            // A missing monitor counts as online, so a NetworkFailed error then
                            // gets the unstable-network tip rather than the no-network one.
                            val isOnline = networkMonitor?.isOnline?.value ?: true
                            GlobalToaster.failed(error.staleBarRefreshFailureTip(isOnline))
                        }
                    } else {
                        updateState { it.copy(loadError = error.toFriendlyMessage()) }
                    }
                },
                ifRight = { data ->
                    logger.d {
                        buildString {
                            appendLine("load() succeeded, received ${data.grid.size} grid items + ${data.dynamic.size} dynamic items")
                            appendLine("=== Grid Sessions ===")
                            data.grid.forEach { session ->
                                appendLine("  [${session.sessionId}] unread=${session.unreadCount}, name='${session.sessionName}', lastMsg='${session.lastMessageContent}', lastTime=${session.lastMessageTime}")
                            }
                            if (data.dynamic.isNotEmpty()) {
                                appendLine("=== Dynamic Sessions ===")
                                data.dynamic.forEach { session ->
                                    appendLine("  [${session.sessionId}] unread=${session.unreadCount}, name='${session.sessionName}', category='${session.category}', lastMsg='${session.lastMessageContent}', lastTime=${session.lastMessageTime}")
                                }
                            }
                        }
                    }
                    hasNetworkData = true
                    isShowingCache = false
                    reportNetworkFrame(CacheFirstFrameSource.Network)
                    updateState { it.copy(data.grid, data.dynamic, null, false) }
                },
            )
        }
    }

    private fun reportNetworkFrame(source: CacheFirstFrameSource) {
        if (networkFrameReported) return
        networkFrameReported = true
        firstFrameReporter.report(source)
    }
}
