@file:JvmName("PlayCatalogRepositoryImplKt")

package com.yy.myuko.shared.data.player

import com.yy.myuko.shared.data.resolve.model.EpisodeApiItem
import com.yy.myuko.shared.domain.playback.model.Episode

/**
 * Qualities start empty; episodeNum and episodeName are used unchanged.
 */
fun EpisodeApiItem.toDomainEpisode(): Episode = Episode(
    episodeNum = episodeNum,
    episodeName = episodeName,
    qualities = emptyList(),
)
