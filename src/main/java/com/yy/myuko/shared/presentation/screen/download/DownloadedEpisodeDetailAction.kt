/*
 * Inputs for the downloaded-episode detail screen: loading one video's episodes, toggling one part
 * in the selection, and playing a chosen part.
 */
package com.yy.myuko.shared.presentation.screen.download

sealed interface DownloadedEpisodeDetailAction {
    data class LoadData(val videoId: Long) : DownloadedEpisodeDetailAction
    data class ToggleEpisodeSelection(val partId: Long) : DownloadedEpisodeDetailAction
    data class PlayEpisode(
        val partId: Long,
        val videoId: Long,
        val episodeNum: Int,
        val playerCode: String,
        val quality: String
    ) : DownloadedEpisodeDetailAction

    data object EnterEditMode : DownloadedEpisodeDetailAction
    data object ExitEditMode : DownloadedEpisodeDetailAction
    data object ToggleSelectAll : DownloadedEpisodeDetailAction
    data object RequestDelete : DownloadedEpisodeDetailAction
    data object ConfirmDelete : DownloadedEpisodeDetailAction
    data object NavigateToDownloadSelect : DownloadedEpisodeDetailAction
}
