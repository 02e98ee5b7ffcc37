package com.yy.myuko.shared.presentation.screen.favoritelist

/**
 * Actions from the list UI. ToggleSelection's id is the one checked against selectedIds.
 */
interface FavoriteListAction {
    data class LoadMore(val fromPageIndex: Int)

    data class ToggleSelection(val videoId: String)
}
