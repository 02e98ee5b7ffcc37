/*
 * Handles the first transport connect like a regular connect: retries failed baselines and
 * notices, then reloads the selected category once if it shows Error. A zero count skips all of
 * this.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import kotlin.collections.getOrNull

internal fun HomeViewModel.onTransportFirstConnect(
    state: ChangeableState<HomeState>,
    count: Long,
): ChangedState<HomeState> {
    // 传输层首次连接时的补拉；值为 0 时跳过。
    if (count == 0L) return state.noChange()
    refetchBaselineCategoriesIfFailed(
        state.snapshot,
        refetchLogReason = "transport_first_connect",
    )
    requestNoticeRefetchIfFailed(NoticeRefetchTrigger.TransportConnected)

    // 如果当前停留在 Error 页，自动重拉一次当前分类内容
    val categoryId =
        (state.snapshot.categoriesLoadState as? CategoriesLoadState.Loaded)
            ?.categories
            ?.getOrNull(state.snapshot.categoryIndex)
            ?.id
    val currentErrorState = categoryId?.let { state.snapshot.categoryContents[it] }

    // Returns early when categories are not Loaded, the index is out of range, or the content is
    // not Error.
    if (categoryId == null || currentErrorState !is CategoryContentState.Error) {
        return state.noChange()
    }
    // Logged under the core_ready tag, with the trigger passed as coreReadyReason.
    reloadErrorContentOnce(
        categoryId = categoryId,
        currentErrorState = currentErrorState,
        tag = "core_ready",
        coreReadyReason = "transport_first_connect",
    )
    return state.noChange()
}
