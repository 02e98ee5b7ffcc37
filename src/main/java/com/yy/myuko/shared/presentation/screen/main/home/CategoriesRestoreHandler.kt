/*
 * Network-restored handler that only acts through the view model and always returns the state
 * unchanged. It first asks for a notice refetch and then branches on the category load state read
 * from the snapshot. In the non-error branch it settles any pending background category refresh
 * before it looks at the selected category's content. The shared flags
 * (`categoriesBackgroundRefreshFailed`, `categoriesRetryAfterRestore`) and the
 * `categoriesRefreshJob` come from the view model.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 网络恢复后的处理:重拉失败的公告;分类加载出错则重试加载,
 * 否则补做失败过的后台分类刷新,并恢复当前分类的内容。
 */
internal class CategoriesRestoreHandler(private val viewModel: HomeViewModel) :
    suspend (ChangeableState<HomeState>, Unit) -> ChangedState<HomeState> {

    override suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        action: Unit,
    ): ChangedState<HomeState> {
        viewModel.requestNoticeRefetchIfFailed(NoticeRefetchTrigger.NetworkRestored)
        val loadState = state.snapshot.categoriesLoadState
        when (loadState) {
            is CategoriesLoadState.Error -> viewModel.dispatchAction(HomeAction.RetryLoadCategories)
            else -> {
                // 后台刷新曾失败:原子地清除失败标志并补刷一次
                if (viewModel.categoriesBackgroundRefreshFailed.compareAndSet(true, false)) {
                    // This is true only for a Loaded state whose `isBaselineFallback` is true;
                    // every other non-error state gives false and so no backoff list.
                    val degraded = (loadState as? CategoriesLoadState.Loaded)?.isBaselineFallback == true
                    if (degraded) {
                        viewModel.logger.i { "categories_retry page=home trigger=network_restored" }
                    }
                    // 仅在当前展示的是兜底分类时带重试退避
                    viewModel.refreshCategoriesInBackground(
                        if (degraded) viewModel.categoriesRetryBackoffMillis else emptyList(),
                    )
                } else {
                    // 刷新仍在进行中:标记其结束后需要再补刷
                    viewModel.categoriesRefreshJob?.let {
                        // Only a job that is still running sets the flag. A null or finished job
                        // leaves nothing pending.
                        if (it.isActive) viewModel.categoriesRetryAfterRestore.value = true
                    }
                }
                // This gives null when categories are not Loaded or the index is out of range, for
                // example index 3 with two categories, and then the content step is skipped.
                val currentId = (loadState as? CategoriesLoadState.Loaded)
                    ?.categories?.getOrNull(state.snapshot.categoryIndex)?.id
                if (currentId != null) {
                    val contentState = state.snapshot.categoryContents[currentId]
                    if (contentState is CategoryContentState.Error) {
                        // When deferred, only a log line is written and the error content stays as
                        // it is.
                        if (viewModel.shouldDeferContentReloadToTransport()) {
                            viewModel.logger.i { "content_auto_reload_deferred page=home category=$currentId trigger=network_restored reason=transport_down" }
                        } else {
                            viewModel.reloadErrorContentOnce(currentId, contentState, "network_restored")
                        }
                    } else {
                        // Any content that is not Error, including a missing map entry, goes
                        // through the reconnect refresh.
                        viewModel.reconnectRefresh.onNetworkRestored()
                    }
                }
            }
        }
        return state.noChange()
    }
}
