/*
 * Renders one cache video row by index, taking edit mode and selection from the state it was built
 * with, then draws a thin divider under the row.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

internal class CacheListItemContent(
    private val items: List<CacheVideoItem>,
    private val state: CacheListState,
    private val onAction: (CacheListAction) -> Unit,
) {
    @Composable
    @Suppress("unused")
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the list lookup throws IndexOutOfBoundsException.
        val item = items[index]
        val isEditing = state.isEditing
        // Selection is matched by videoId, not by row position.
        val isSelected = item.videoId in state.selectedVideoIds
        CacheVideoItemRow(
            item = item,
            isEditing = isEditing,
            isSelected = isSelected,
            onClick = {
                if (state.isEditing) {
                    // In edit mode a tap toggles this row's selection; otherwise it asks to open
                    // the video's detail.
                    onAction(CacheListAction.ToggleSelection(item.videoId))
                } else {
                    onAction(CacheListAction.NavigateToDetail(item.videoId))
                }
            },
        )
        HorizontalDivider(
            thickness = 0.5.dp,
            color = MyukoTheme.colorScheme.componentStroke,
        )
    }
}
