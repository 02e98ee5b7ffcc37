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
        /** The load is an automatic line switch after a playback failure, not the user's choice. */
        val autoLineSwitch: Boolean = false,
        /** Why the automatic line switch started; handed on when it chains to the next line. */
        val autoLineSwitchReason: String = "",
        /** Position to resume at on the new line; null asks the player for its current position. */
        val resumePositionMs: Long? = null,
        /** Selection whose play history is looked up when the new line starts from 0 on the same episode. */
        val historyLookupSelection: EpisodeSelection? = null,
        /** The players of the previous line were already released, so a failed switch leaves nothing playing. */
        val previousPlayersReleased: Boolean = false,
        /** Remember the loaded line as this video's chosen line once it loads. */
        val rememberPlayerSelection: Boolean = false,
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
