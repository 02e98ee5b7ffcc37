/*
 * Fetches the episode list for one video and source from the resolve API, optionally records those
 * episodes in a detail snapshot store, and returns a single direct-parse Player with the mapped
 * domain Episodes. An API failure becomes a PlaybackError and ends the either block before
 * anything is recorded.
 */
package com.yy.myuko.shared.data.player

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.shared.data.resolve.api.ResolveApi
import com.yy.myuko.shared.data.video.VideoDetailSnapshotRepositoryImpl
import com.yy.myuko.shared.domain.playback.PlayCatalogRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.toPlaybackError
import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.domain.playback.model.ParseMode
import com.yy.myuko.shared.domain.playback.model.Player

public class PlayCatalogRepositoryImpl(
    private val resolveApi: ResolveApi,
    private val detailSnapshots: VideoDetailSnapshotRepositoryImpl?,
) : PlayCatalogRepository {
    override suspend fun getPlayerSources(
        videoId: String,
        sourceName: String,
    ): Either<PlaybackError, Pair<Player, List<Episode>>> = either {
        // Read before the suspending API call, so the episodes are recorded under the key current
        // when the request began.
        val ownerKey = detailSnapshots?.ownerKey()
        val data =
            resolveApi.getEpisodes(videoId, sourceName)
                .mapLeft { it.toPlaybackError() }
                .bind()

        // Skipped when no snapshot repository is supplied; reached only after a successful fetch.
        detailSnapshots?.recordEpisodes(ownerKey, videoId, sourceName, data.episodes)

        // The source name doubles as the player's display name and key.
        val player = Player(
            0,
            sourceName,
            sourceName,
            sortOrder = 0,
            parseMode = ParseMode.Direct,
            parseScript = "",
        )
        // Each mapped episode starts with an empty quality list.
        val episodes = data.episodes.map { it.toDomainEpisode() }
        player to episodes
    }
}
