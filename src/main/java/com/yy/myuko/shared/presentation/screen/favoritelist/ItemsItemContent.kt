/*
 * Draws one favorite card by its index in the list, passing the edit flag and whether the card's
 * id is selected.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.yy.myuko.shared.domain.favorite.model.FavoriteItem

private class ItemsItemContent(
    private val items: List<FavoriteItem>,
    private val state: FavoriteListState,
    private val onAction: (Any) -> Unit,
    private val onVideoClick: (FavoriteItem) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val video = items[index]
        FavoriteItemCard(
            video,
            state.isEditing,
            state.selectedIds.contains(video.id),
            {
                // In edit mode a tap toggles this item's selection through onAction; otherwise the
                // tap opens the video through onVideoClick.
                if (state.isEditing) {
                    onAction(FavoriteListAction.ToggleSelection(video.id))
                } else {
                    onVideoClick(video)
                }
            },
        )
    }
}
