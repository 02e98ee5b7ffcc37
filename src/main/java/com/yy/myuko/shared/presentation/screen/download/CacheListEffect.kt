/*
 * One-shot events the cache list screen sends to its host: a message, a delete confirmation
 * prompt, or navigation to an episode.
 */
package com.yy.myuko.shared.presentation.screen.download

sealed interface CacheListEffect {
    data class ShowMessage(val message: String) : CacheListEffect
    data object ShowDeleteConfirmDialog : CacheListEffect
    data class NavigateToEpisode(val videoId: Long) : CacheListEffect
    data class NavigateToDownloadedEpisodeDetail(val videoId: Long) : CacheListEffect
    data object NavigateToCachingEpisodeDetail : CacheListEffect
}
