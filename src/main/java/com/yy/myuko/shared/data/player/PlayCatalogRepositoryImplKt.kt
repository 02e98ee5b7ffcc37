@file:JvmName("PlayCatalogRepositoryImplKt")

package com.yy.myuko.shared.data.player

import com.yy.myuko.shared.data.resolve.model.EpisodeApiItem
import com.yy.myuko.shared.domain.playback.model.Episode

/**
 * URLs start empty, and episodeNum is used unchanged as playIndex.
 */
fun EpisodeApiItem.toDomainEpisode(): Episode = Episode(
    playIndex = episodeNum,
    name = episodeName,
    urls = emptyList(),
)
