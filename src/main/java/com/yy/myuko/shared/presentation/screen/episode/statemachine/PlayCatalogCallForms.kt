package com.yy.myuko.shared.presentation.screen.episode.statemachine

import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.domain.playback.model.Player
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel

/** [PlayCatalogUiModel.from] with the catalog loader's names: the episodes by player code and the remote player codes. */
internal fun PlayCatalogUiModel.Companion.from(
    videoId: String,
    players: List<Player>,
    episodesMap: Map<String, List<Episode>>,
    playerCodesFromRemote: List<String>,
): PlayCatalogUiModel = from(
    videoId = videoId,
    players = players,
    playerEpisodes = episodesMap,
    availablePlayerCodes = playerCodesFromRemote,
)
