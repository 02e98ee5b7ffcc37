/*
 * Runs the favorites list screen as a FlowRedux state machine. Actions mostly just set flags such
 * as isLoading, isPullToRefresh, isSilentRefreshing, isLoadingMore or isBatchDeleting, and a
 * condition block starts the matching work when the state first meets its flag. Every page fetch
 * goes through fetchData: it loads the first page, which also writes the cache, or a later page,
 * merges the result and clears all loading flags. Batch deletion unfavorites the selection and
 * then removes those items from the list. The first network outcome of a first-page fetch is
 * reported once to the cache first-frame reporter.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.favorite.FavoriteSyncCoordinator
import com.yy.myuko.shared.domain.favorite.error.toFriendlyMessage
import com.yy.myuko.shared.domain.favorite.usecase.BatchUnfavoriteUseCase
import com.yy.myuko.shared.domain.favorite.usecase.GetFavoriteListUseCase
import com.yy.myuko.shared.domain.favorite.usecase.ResolveFavoriteEntryUseCase
import com.yy.myuko.shared.presentation.common.CacheFirstFrameReporter
import com.yy.myuko.shared.presentation.common.CacheFirstFrameSource
import com.yy.myuko.shared.presentation.common.EntryNavigationGate
import com.yy.myuko.shared.presentation.widget.offlineAwareErrorText
import kotlinx.datetime.Clock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 收藏夹列表 ViewModel
 */
class FavoriteListViewModel(
    nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    onReport: ((String) -> Unit)? = null,
) : StateMachineMviViewModel<FavoriteListState, Any, FavoriteListEffect>(),
    KoinComponent {

    // These are resolved lazily by Koin on first access, so their definitions must be registered
    // before the state machine first runs a fetch or a delete.
    internal val getFavoriteListUseCase: GetFavoriteListUseCase by inject()
    internal val batchUnfavoriteUseCase: BatchUnfavoriteUseCase by inject()
    internal val resolveFavoriteEntryUseCase: ResolveFavoriteEntryUseCase by inject()
    var hasReceivedFirstResume = false

    /** 网络帧是否已上报（只上报一次） */
    private var networkFrameReported = false

    /** 收藏夹条目导航门控 */
    internal val favoriteEntryGate = EntryNavigationGate(nowMillis = nowMillis)

    // 跨页同步协调器：其变更流在状态内持续收集
    private val favoriteSyncCoordinator: FavoriteSyncCoordinator by inject()

    /** cache 首帧 reporter */
    internal val firstFrameReporter = CacheFirstFrameReporter(page = "favorite", sink = onReport)

    // The machine starts from a default FavoriteListState, so nothing loads until a Load, Refresh,
    // SilentRefresh or sync change sets a flag.
    override val initialize: FlowReduxStateMachineFactory<FavoriteListState, Any>.() -> Unit = {
        initializeWith { FavoriteListState() }
    }

    override val spec: FlowReduxBuilder<FavoriteListState, Any>.() -> Unit = {
        inState<FavoriteListState> {
            // 跨页同步变更 → 触发静默刷新
            collectWhileInState(favoriteSyncCoordinator.changes) {
                // Unlike the SilentRefresh action, this does not check isLoading or
                // isPullToRefresh, so a sync change sets the flag even during a foreground load.
                mutate { copy(isSilentRefreshing = true) }
            }

            // A first-page fetch starts when this condition is entered.
            // Load or Retry sets isLoading, which enters it.
            condition({ it.isLoading }) {
                // onEnter runs only when isLoading turns from false to true, so a second Load
                // while one is running does not start a second fetch.
                onEnter { fetchData(this, 1, false) }
            }

            on<FavoriteListAction.Load>(ExecutionPolicy.CancelPrevious) {
                // Old errors and the load-more failure mark are cleared before the fetch, so a
                // failed retry shows only its own result.
                mutate { copy(isLoading = true, errorMessage = null, isLoadMoreFailed = false) }
            }
            on<FavoriteListAction.Retry>(ExecutionPolicy.CancelPrevious) {
                mutate { copy(isLoading = true, errorMessage = null, isLoadMoreFailed = false) }
            }
            on<FavoriteListAction.Refresh>(ExecutionPolicy.CancelPrevious) {
                // The condition below turns this flag into a first-page fetch, which also writes
                // the cache.
                mutate { copy(isPullToRefresh = true) }
            }

            condition({ it.isPullToRefresh }) {
                onEnter { fetchData(this, 1, true) }
            }

            // 已在加载或下拉刷新时不再发起静默刷新
            on<FavoriteListAction.SilentRefresh>(ExecutionPolicy.CancelPrevious) {
                // snapshot is the state when the action arrives, so a silent refresh is dropped
                // rather than queued behind a running load.
                if (snapshot.isLoading || snapshot.isPullToRefresh) {
                    noChange()
                } else {
                    mutate { copy(isSilentRefreshing = true) }
                }
            }

            condition({ it.isSilentRefreshing }) {
                onEnter { fetchData(this, 1, false, silent = true) }
            }

            on<FavoriteListAction.LoadMore>(ExecutionPolicy.Ordered) {
                mutate { copy(isLoadingMore = true, isLoadMoreFailed = false) }
            }

            condition({ it.isLoadingMore }) {
                // The next page is derived from the last successful page: with pageIndex 2 this
                // fetches page 3, and pageIndex becomes 3 only if it succeeds.
                onEnter { fetchData(this, snapshot.pageIndex + 1, false) }
            }

            on<FavoriteListAction.OpenFavorite>(ExecutionPolicy.Ordered) { action ->
                if (favoriteEntryGate.tryEnter()) {
                    // The navigation effect is posed only when favoriteEntryGate.tryEnter()
                    // returns true; otherwise the tap is dropped. The state stays the same either
                    // way.
                    poseEffect(FavoriteListEffect.NavigateToEpisode(resolveFavoriteEntryUseCase(action.item)))
                }
                noChange()
            }
            on<FavoriteListAction.ToggleEditMode>(ExecutionPolicy.CancelPrevious) {
                // Entering or leaving edit mode always clears the selection, so no stale ids carry
                // over.
                mutate { copy(isEditing = !isEditing, selectedIds = emptySet()) }
            }
            on<FavoriteListAction.ToggleSelection>(ExecutionPolicy.CancelPrevious) { action ->
                mutate {
                    // This adds the id if it is absent and removes it if present, so two taps on
                    // one item cancel out.
                    copy(
                        selectedIds = if (action.id in selectedIds) selectedIds - action.id else selectedIds + action.id,
                    )
                }
            }
            on<FavoriteListAction.ToggleSelectAll>(ExecutionPolicy.CancelPrevious) {
                // This works by count: with 3 items and 2 selected it selects all 3, and with 3 of
                // 3 selected it clears the set.
                mutate {
                    copy(
                        selectedIds = if (selectedIds.size == items.size) emptySet() else items.map { it.id }.toSet(),
                    )
                }
            }
            // 有选中项时请求确认删除
            on<FavoriteListAction.BatchDelete>(ExecutionPolicy.CancelPrevious) {
                // The dialog only asks for confirmation; deletion starts only when
                // ConfirmBatchDelete arrives.
                if (snapshot.selectedIds.isNotEmpty()) {
                    poseEffect(FavoriteListEffect.ShowDeleteConfirmDialog)
                }
                noChange()
            }
            on<FavoriteListAction.ConfirmBatchDelete>(ExecutionPolicy.CancelPrevious) {
                mutate { copy(isBatchDeleting = true) }
            }
            on<FavoriteListAction.CancelBatchDelete>(ExecutionPolicy.CancelPrevious) {
                mutate { copy(isBatchDeleting = false) }
            }

            condition({ it.isBatchDeleting }) {
                onEnter {
                    // The ids are read once on entry, and the same set decides which items are
                    // removed after the call.
                    val ids = snapshot.selectedIds
                    // The favorite ids go to the server; their videos' ids update the local favorite state.
                    batchUnfavoriteUseCase(ids.toList(), snapshot.items.filter { it.id in ids }.map { it.targetId }).fold(
                        ifLeft = { error ->
                            poseEffect(FavoriteListEffect.ShowMessage(error.toFriendlyMessage()))
                            mutate { copy(isBatchDeleting = false) }
                        },
                        ifRight = {
                            mutate {
                                // On success only the deleted items are dropped locally and edit
                                // mode ends; no list reload is started.
                                copy(
                                    items = items.filterNot { it.id in ids },
                                    selectedIds = emptySet(),
                                    isEditing = false,
                                    isBatchDeleting = false,
                                )
                            }
                        },
                    )
                }
            }
        }
    }

    /**
     * 拉取指定页：page <= 1 时拉首页并写缓存，否则追加并按 id 去重。
     * silent 为 true 时失败只结束静默刷新并标记过期，不提示。
     */
    internal suspend fun fetchData(
        state: ChangeableState<FavoriteListState>,
        page: Int,
        isRefresh: Boolean,
        silent: Boolean = false,
    ): ChangedState<FavoriteListState> {
        // Any page of 1 or less counts as the first page. Later pages pass the page number as the
        // cursor.
        val result = if (page <= 1) {
            // Only the first page writes the cache.
            getFavoriteListUseCase.firstPageAndCache()
        } else {
            getFavoriteListUseCase(cursor = page)
        }
        return result.fold(
            ifLeft = { error ->
                if (page <= 1) {
                    // Both failure and success of a first-page fetch go to reportNetworkFrame, and
                    // only the first of these is reported.
                    reportNetworkFrame(CacheFirstFrameSource.Failed)
                }
                if (silent) {
                    // This return leaves fetchData early from inside fold. Only the silent flag is
                    // cleared, and cached content is marked stale if it is on screen.
                    return state.mutate { copy(isSilentRefreshing = false, isStale = isStale || isShowingCache) }
                }
                // 首页且无数据时展示错误页，否则只提示
                val showError = page == 1 && state.snapshot.items.isEmpty()
                if (!showError) {
                    // With items already shown, or on a later page, the error is only a message,
                    // and errorMessage keeps its earlier value.
                    poseEffect(FavoriteListEffect.ShowMessage(error.toFriendlyMessage()))
                }
                state.mutate {
                    // Every loading flag is cleared whichever one started this fetch. A later-page
                    // failure sets isLoadMoreFailed and keeps it set.
                    copy(
                        isLoading = false,
                        isPullToRefresh = false,
                        isSilentRefreshing = false,
                        isLoadingMore = false,
                        errorMessage = if (showError) offlineAwareErrorText(error.toFriendlyMessage()) else errorMessage,
                        isLoadMoreFailed = isLoadMoreFailed || page > 1,
                    )
                }
            },
            ifRight = { value ->
                if (page <= 1) {
                    reportNetworkFrame(CacheFirstFrameSource.Network)
                }
                val items = if (page <= 1) {
                    // A first page replaces the list. A later page is appended, and distinctBy
                    // keeps the first copy of each id: [1,2,3] plus [3,4] gives [1,2,3,4].
                    value.items
                } else {
                    (state.snapshot.items + value.items).distinctBy { it.id }
                }
                state.mutate {
                    // First-page success clears isShowingCache and isStale because fresh data now
                    // replaces the cache. Later pages keep both flags.
                    copy(
                        items = items,
                        pageInfo = value.pageInfo,
                        pageIndex = page,
                        isLoading = false,
                        isPullToRefresh = false,
                        isSilentRefreshing = false,
                        isLoadingMore = false,
                        errorMessage = null,
                        isShowingCache = if (page <= 1) false else isShowingCache,
                        isStale = if (page > 1) isStale else false,
                        isLoadMoreFailed = false,
                    )
                }
            },
        )
    }

    private fun reportNetworkFrame(source: CacheFirstFrameSource) {
        // This flag makes the report happen once per ViewModel, whether the first outcome was a
        // network success or a failure.
        if (networkFrameReported) {
            return
        }
        networkFrameReported = true
        firstFrameReporter.report(source)
    }
}
