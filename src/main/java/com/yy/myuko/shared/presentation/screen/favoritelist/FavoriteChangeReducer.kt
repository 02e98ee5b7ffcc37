/*
 * Handles a favorite change: a new favorite is ignored, while an unfavorite removes every listed
 * item that covers the video, drops those ids from the selection and lowers the page total.
 * Matching uses the snapshot, but removal runs on the state that mutate receives.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.shared.domain.favorite.model.FavoriteChange
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem

/**
 * 收藏变更：取消收藏后把命中 videoId 的 Item 按 id 删除 + 同步删除 selectedIds 残留 + 更新 pageInfo.total。
 */
internal class FavoriteChangeReducer {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>,
        change: FavoriteChange
    ): ChangedState<FavoriteListState> {
        if (change.isFavorited) return state.noChange() // 新增收藏不处理
        val currentItems = state.snapshot.items
        // 找到命中 videoId 的 Item。
        val matched = currentItems.filter { it.coversVideo(change.videoId) }
        // When nothing matches there is nothing to remove, so no mutation is issued.
        if (matched.isEmpty()) return state.noChange()
        // Because this is a set, duplicate ids count once, so the total drops by the number of
        // distinct ids.
        val unfavoritedIds = matched.map { it.id }.toSet()
        return state.mutate {
            removeItemsAndSelection(unfavoritedIds, this)
        }
    }

    private companion object {
        fun removeItemsAndSelection(
            unfavoritedIds: Set<String>,
            state: FavoriteListState
        ): FavoriteListState {
            val filtered = state.items.filterNot { unfavoritedIds.contains(it.id) }
            val newSelected = state.selectedIds - unfavoritedIds
            // A null pageInfo stays null. Otherwise the total is lowered by the removed id count
            // and clamped at zero: total 10 with 2 ids gives 8, and total 1 with 2 ids gives 0.
            val newPageInfo = state.pageInfo?.let { pi ->
                pi.copy(total = (pi.total - unfavoritedIds.size).coerceAtLeast(0))
            }
            return state.copy(
                items = filtered,
                pageInfo = newPageInfo,
                selectedIds = newSelected
            )
        }
    }
}
