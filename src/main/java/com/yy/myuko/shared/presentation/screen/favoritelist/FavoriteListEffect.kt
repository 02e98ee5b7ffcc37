/*
 * Declares the one-shot outputs that the favorite list sends to its screen: a message, a delete
 * confirmation prompt, or navigation to an episode.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.yy.myuko.shared.domain.favorite.usecase.FavoriteEntryTarget

sealed interface FavoriteListEffect {
    data class ShowMessage(val message: String) : FavoriteListEffect
    data object ShowDeleteConfirmDialog : FavoriteListEffect
    data class NavigateToEpisode(val target: FavoriteEntryTarget) : FavoriteListEffect
}
