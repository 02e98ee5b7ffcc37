package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import org.tallator.mediamp.MediampPlayer

/**
 * Log the per-page player state at Debug.
 *
 * @param page Pager index for this page.
 * @param epTag Episode tag string for this page.
 * @param isActivePage Whether this page is the active one.
 * @param currentEpisodeIndex Active page index across the pager.
 * @param hasDedicatedPagePlayer Whether this page has its own player.
 * @param pagePlayer The [MediampPlayer] bound to this page.
 * @param activePlayer The pager's active [MediampPlayer].
 */
internal fun logPagerPlayerState(
    page: Int,
    epTag: String,
    isActivePage: Boolean,
    currentEpisodeIndex: Int,
    hasDedicatedPagePlayer: Boolean,
    pagePlayer: MediampPlayer,
    activePlayer: MediampPlayer,
) {
    // Hash codes only label the players in the log. sameAsActive compares references, so it is the
    // definitive check that the page player is the active one.
    VerticalLayoutLogger.d {
        "page_player mode=pager page=$page epTag=$epTag isActivePage=$isActivePage " +
            "currentIndex=$currentEpisodeIndex hasDedicatedPagePlayer=$hasDedicatedPagePlayer " +
            "pagePlayer=${pagePlayer.hashCode()} activePlayer=${activePlayer.hashCode()} " +
            "sameAsActive=${pagePlayer === activePlayer}"
    }
}
