package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import org.tallator.mediamp.MediampPlayer

/**
 * Log the single-page player state at Debug.
 *
 * @param singleTag Tag string for the single page; logged as
 *        empty when null.
 * @param hasDedicatedPagePlayer Whether the page has its own player.
 * @param pagePlayer The page's own [MediampPlayer].
 * @param activePlayer The active [MediampPlayer].
 */
internal fun logSinglePagePlayer(
    singleTag: String?,
    hasDedicatedPagePlayer: Boolean,
    pagePlayer: MediampPlayer,
    activePlayer: MediampPlayer,
) {
    // Single mode always logs page 0 as the active page. A null tag logs as an empty epTag.
    VerticalLayoutLogger.d {
        "page_player mode=single page=0 epTag=${singleTag.orEmpty()} " +
            "isActivePage=true hasDedicatedPagePlayer=$hasDedicatedPagePlayer " +
            "pagePlayer=${pagePlayer.hashCode()} activePlayer=${activePlayer.hashCode()} " +
            "sameAsActive=${pagePlayer === activePlayer}"
    }
}
