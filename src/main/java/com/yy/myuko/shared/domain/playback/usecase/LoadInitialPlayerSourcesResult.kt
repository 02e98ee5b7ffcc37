/*
 * Holds the per-player sources from an initial load, the active player code, and an optional
 * cached redirect.
 */
package com.yy.myuko.shared.domain.playback.usecase

data class LoadInitialPlayerSourcesResult(
    val sources: List<LoadPlayerSourcesResult>,
    val activePlayerCode: String,
    val cachedPlayerRedirect: CachedPlayerRedirect? = null,
) {
    /**
     * Construction throws unless some source has this player code, so an empty list always fails.
     */
    init {
        require(sources.any { it.player.playerCode == activePlayerCode }) {
            "activePlayerCode must reference a loaded source"
        }
    }
}
