/*
 * Marks the list as loading more when a load-more action arrives for the current page. It only
 * flips flags, and a repeated or stale action leaves the state unchanged.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 滚到底触发的加载更多。
 *
 * 约束：
 *  - 必须 action fromPageIndex == state.pageIndex；
 *  - 已在加载更多 / 显示 cache / 已无更多时跳过；
 *  - 只切 `isLoadingMore` 等标志，不发起请求。
 */
internal class LoadMoreReducer {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>,
        action: FavoriteListAction.LoadMore
    ): ChangedState<FavoriteListState> {
        val fromPage = action.fromPageIndex
        if (state.snapshot.isLoadingMore
            || !state.snapshot.hasMore
            || state.snapshot.isShowingCache
            || state.snapshot.pageIndex != fromPage
        ) {
            return state.noChange()
        }
        return state.mutate {
            // The same guards run again on the state that mutate receives, which can differ from
            // the snapshot above. If any guard now fails, the state is returned as it is.
            if (!isLoadingMore &&
                hasMore &&
                !isShowingCache &&
                pageIndex == fromPage
            ) {
                copy(isLoadingMore = true, isLoadMoreFailed = false)
            } else {
                this
            }
        }
    }
}
