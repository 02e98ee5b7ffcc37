/*
 * Holds the immutable UI state of a paged favorites list, covering loading, edit-selection, cache
 * and error flags, and derives paging and grouping values from them. hasMore compares pageIndex
 * with pageInfo.pages, and canAutoLoadMore and totalCount build on it. groupedItems buckets items
 * by formatDateGroup of createdAt, keeping first-seen group order.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import androidx.compose.runtime.Stable
import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.presentation.widget.formatDateGroup

/**
 * The defaults describe a first load: pageIndex 1, isLoading true and no pageInfo, so hasMore
 * stays false until page info arrives.
 */
@Stable
data class FavoriteListState(
    val items: List<FavoriteItem> = emptyList(),
    val pageInfo: PageInfo? = null,
    val pageIndex: Int = 1,
    val isLoading: Boolean = true,
    val isPullToRefresh: Boolean = false,
    val isSilentRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isEditing: Boolean = false,
    val selectedIds: Set<String> = emptySet(),
    // 是否正在批量删除
    val isBatchDeleting: Boolean = false,
    // 错误信息
    val errorMessage: String? = null,
    // 是否正在展示缓存
    val isShowingCache: Boolean = false,
    // 数据是否已过期
    val isStale: Boolean = false,
    // 是否分页失败（用于禁用自动加载）
    val isLoadMoreFailed: Boolean = false
) {
    // 是否还有更多页
    val hasMore: Boolean
        get() = pageInfo != null && pageIndex < pageInfo.pages

    // 计算属性
    val hasSelection: Boolean get() = selectedIds.isNotEmpty()
    /**
     * Only sizes are compared. For example, 3 items with 3 selected ids gives true, and an empty
     * list always gives false.
     */
    val isAllSelected: Boolean get() = items.isNotEmpty() && selectedIds.size == items.size

    /** 是否应自动触发加载更多（缓存展示时不自动加载） */
    val canAutoLoadMore: Boolean
        get() = hasMore && !isLoadingMore && !isShowingCache && !isLoadMoreFailed

    /** 总收藏数（还有更多页时取 pageInfo.total，否则取已加载条数） */
    val totalCount: Int
        get() = if (pageInfo != null && hasMore) pageInfo.total else items.size

    /** 按日期分组的收藏列表 */
    val groupedItems: List<Pair<String, List<FavoriteItem>>>
        get() = items.groupBy { formatDateGroup(it.createdAt) }.toList()
}
