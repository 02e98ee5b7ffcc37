/*
 * Immutable snapshot of the cache list screen, with selection counts derived from the id set.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.runtime.Stable

@Stable
data class CacheListState(
    val isLoading: Boolean = true,
    val cachingSummary: CachingSummaryUi? = null,
    val videoItems: List<CacheVideoItem> = emptyList(),
    val isEditing: Boolean = false,
    val selectedVideoIds: Set<Long> = emptySet(),
    val storageFooterText: String? = null,
    val cachingBulkAction: CachingBulkAction? = null,
) {
    val hasSelection: Boolean get() = selectedVideoIds.isNotEmpty()
    val selectedCount: Int get() = selectedVideoIds.size
    /**
     * False for an empty list; only sizes are compared, so 3 selected of 3 items gives true.
     */
    val isAllSelected: Boolean get() = videoItems.isNotEmpty() && selectedVideoIds.size == videoItems.size
}
