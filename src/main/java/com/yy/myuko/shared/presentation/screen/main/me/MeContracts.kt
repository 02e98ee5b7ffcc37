/*
 * Small state and effect types of the me tab.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import com.yy.myuko.shared.domain.favorite.usecase.FavoriteEntryTarget

/** Load state of one section of the me tab (history, favorites). */
enum class MeSectionLoad { Idle, Loaded, Failed }

/** The two tabs of the records card. */
enum class MeRecordsTab { History, Favorites }

/** One-off navigation effects of the me tab's view model. */
sealed interface MeEffect {
    data object NavigateToFeedback : MeEffect

    /** Opens a favorite at the episode its entry was resolved to. */
    data class NavigateToFavoriteEpisode(val target: FavoriteEntryTarget) : MeEffect
}

/** The me page's side effects as its page wrapper receives them. */
sealed interface MeSideEffect {
    data object ToFeedback : MeSideEffect
    data class ToEpisodePlay(val dramaId: String, val episode: Int, val title: String) : MeSideEffect
}
