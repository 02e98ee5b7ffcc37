package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import com.yy.myuko.feature.dynamiclayout.event.ComponentEvent
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/** A click on the load-more button of the node [nodeId]. */
data class LoadMoreButtonEvent(val nodeId: String) : ComponentEvent

/** Events of the rank list. */
sealed interface RankListEvent : ComponentEvent {
    data class ItemClicked(val index: Int, val film: FilmUiModel) : RankListEvent
}

/** Events of the rank tabs. */
sealed interface RankTabsEvent : ComponentEvent {
    data class TabSelected(val nodeId: String, val index: Int) : RankTabsEvent
}
