/*
 * Immutable snapshot of the detail screen; the selection and emptiness flags are computed from the
 * episode list and selected ids, not stored.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.runtime.Stable

@Stable
data class DownloadedEpisodeDetailState(
    val videoId: Long = 0L,
    val videoTitle: String = "",
    val coverUrl: String = "",
    val episodes: List<DownloadedEpisodeUi> = emptyList(),
    val isEditing: Boolean = false,
    val selectedEpisodeIds: Set<Long> = emptySet(),
    val isLoading: Boolean = true,
    val isDeleting: Boolean = false
) {
    val hasSelection: Boolean
        get() = selectedEpisodeIds.isNotEmpty()
    /**
     * Compares counts only, so three episodes with three selected ids reads as all selected.
     */
    val isAllSelected: Boolean
        get() = episodes.isNotEmpty() && selectedEpisodeIds.size == episodes.size
    /**
     * isLoading defaults to true, so a fresh state is not empty until loading finishes.
     */
    val isEmpty: Boolean
        get() = !isLoading && episodes.isEmpty()
}
