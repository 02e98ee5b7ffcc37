/*
 * Pairs one player with its episodes and the matched episode, which may be null.
 */
package com.yy.myuko.shared.domain.playback.usecase

import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.domain.playback.model.Player

data class LoadPlayerSourcesResult(
    val player: Player,
    val episodes: List<Episode>,
    val matchedEpisode: Episode?,
)
