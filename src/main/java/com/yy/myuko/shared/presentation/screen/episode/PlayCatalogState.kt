package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel

/**
 * The episode lists of the video's player lines. While a line loads, the catalog and active line
 * shown before are kept, so the screen does not blank out between lines.
 */
sealed interface PlayCatalogState {
    /** A state that holds a loaded catalog. */
    sealed interface HasCatalog : PlayCatalogState {
        val catalog: PlayCatalogUiModel
    }

    data object Idle : PlayCatalogState

    data class Loading(
        val videoId: String,
        val loadingPlayerCode: String,
        val availablePlayerCodes: List<String>,
        val catalog: PlayCatalogUiModel?,
        val previousActivePlayerCode: String?,
        /** Episode that was playing when the catalog started reloading. */
        val retainedEpisodeNum: Int? = null,
    ) : PlayCatalogState {
        val retainedCatalog: PlayCatalogUiModel? get() = catalog
        val retainedActivePlayerCode: String? get() = previousActivePlayerCode
    }

    data class Success(
        override val catalog: PlayCatalogUiModel,
        val activePlayerCode: String,
    ) : HasCatalog

    data class Error(
        val videoId: String,
        val message: String,
        val isNoContent: Boolean = false,
    ) : PlayCatalogState
}
