/*
 * On every transport connect, retries failed baseline categories and notice loads, then reloads
 * the selected category once if its content is Error. This handler never changes state itself; any
 * effects come from the helpers it calls.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import kotlin.collections.getOrNull

internal fun HomeViewModel.onTransportConnected(
    state: ChangeableState<HomeState>,
    count: Long,
): ChangedState<HomeState> {
    // 连接成功后补拉失败的基础分类
    refetchBaselineCategoriesIfFailed(state.snapshot, refetchLogReason = "transport_connected")
    // Retry the notice load on each successful connect.
    requestNoticeRefetchIfFailed(NoticeRefetchTrigger.TransportConnected)

    // 如果当前停留在 Error 页，连接成功时自动重拉一次当前分类内容
    val categoryId =
        (state.snapshot.categoriesLoadState as? CategoriesLoadState.Loaded)
            ?.categories
            ?.getOrNull(state.snapshot.categoryIndex)
            ?.id
    // Content is looked up only when categories are Loaded and the selected index is in range,
    // since getOrNull gives null past the end.
    val currentErrorState = categoryId?.let { state.snapshot.categoryContents[it] }

    if (categoryId == null || currentErrorState !is CategoryContentState.Error) {
        return state.noChange()
    }
    reloadErrorContentOnce(
        categoryId = categoryId,
        currentErrorState = currentErrorState,
        tag = "transport_connected",
    )
    return state.noChange()
}
