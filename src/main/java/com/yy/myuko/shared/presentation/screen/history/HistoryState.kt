/*
 * Holds the history screen's state: loaded records, loading, editing and deleting flags, selected
 * keys and paging, from which date groups and selection flags are derived.
 */
package com.yy.myuko.shared.presentation.screen.history

import androidx.compose.runtime.Stable
import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.widget.formatDateGroup

@Stable
data class HistoryState(
    val historyItems: List<PlayHistory> = emptyList(),
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isEditing: Boolean = false,
    val isDeleting: Boolean = false,
    val selectedKeys: Set<String> = emptySet(),
    val pageIndex: Int = 1,
    val pageSize: Int = 20,
    val pageInfo: PageInfo? = null,
    val isLoadingMore: Boolean = false,
    val isLocalMode: Boolean = false,
) {
    val groupedHistory: List<Pair<String, List<PlayHistory>>>
        get() = historyItems.groupBy { it.updatedAt.formatDateGroup() }.toList()

    /**
     * True only once a PageInfo exists and pageIndex is below its page count, as with page 2 of 3.
     */
    val hasMoreHistory: Boolean get() = pageInfo != null && pageIndex < pageInfo.pages
    val hasSelection: Boolean get() = selectedKeys.isNotEmpty()
    val isAllSelected: Boolean
        get() = historyItems.isNotEmpty() && selectedKeys.size == historyItems.size
    /** 已加载的记录已全选，且仍有后续页。 */
    val isClearAllSelection: Boolean get() = isAllSelected && hasMoreHistory
}
