package com.yy.myuko.shared.presentation.screen.favoritelist

import com.yy.myuko.shared.domain.favorite.model.FavoriteItem

/**
 * Actions from the list UI. ToggleSelection's id is the one checked against selectedIds.
 */
interface FavoriteListAction {
    data class LoadMore(val fromPageIndex: Int) : FavoriteListAction

    data class ToggleSelection(val videoId: String) : FavoriteListAction

    /** The first load, the retry after an error, pull-to-refresh and the quiet refresh on return. */
    data object Load : FavoriteListAction
    data object Retry : FavoriteListAction
    data object Refresh : FavoriteListAction
    data object SilentRefresh : FavoriteListAction

    /** A tap on a favorite: resolves where it enters and opens it. */
    data class OpenFavorite(val item: FavoriteItem) : FavoriteListAction

    /** Edit mode and the batch delete behind its confirmation. */
    data object ToggleEditMode : FavoriteListAction
    data object ToggleSelectAll : FavoriteListAction
    data object BatchDelete : FavoriteListAction
    data object ConfirmBatchDelete : FavoriteListAction
    data object CancelBatchDelete : FavoriteListAction
}

/** The id that selection keeps. */
val FavoriteListAction.ToggleSelection.id: String get() = videoId
