/*
 * One-shot outputs of the detail screen: a message, navigation to the player or to download
 * selection, and a delete-confirmation prompt.
 */
package com.yy.myuko.shared.presentation.screen.download

sealed interface DownloadedEpisodeDetailEffect {
    data class ShowMessage(val message: String) : DownloadedEpisodeDetailEffect
    data class NavigateToPlayer(
        val partId: Long,
        val videoId: Long,
        val episodeNum: Int,
        val playerCode: String,
        val quality: String,
        val resumePositionMs: Long?
    ) : DownloadedEpisodeDetailEffect
    /**
     * Carries no data, so one shared instance serves every emission.
     */
    data object NavigateToDownloadSelect : DownloadedEpisodeDetailEffect
    data object ShowDeleteConfirmDialog : DownloadedEpisodeDetailEffect
}
