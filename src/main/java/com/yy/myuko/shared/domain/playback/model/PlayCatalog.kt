/*
 * Holds, for one video, the list of players and the episodes loaded so far for each player code.
 * The OrError methods wrap these lookups in Arrow Either so callers get typed availability errors.
 * getEpisodeOrError builds on getEpisodesOrError, which builds on isPlayerLoaded and getEpisodes.
 */
package com.yy.myuko.shared.domain.playback.model

import arrow.core.Either
import arrow.core.left
import arrow.core.raise.either
import arrow.core.right
import com.yy.myuko.shared.domain.playback.error.PlaybackError

class PlayCatalog(
    private val videoId: String,
    val players: List<Player>,
    private val playerEpisodes: Map<String, List<Episode>>,
) {
    /**
     * Picks the player with the lowest sortOrder, keeping the earlier one on ties, and gives null
     * when players is empty.
     */
    val defaultPlayer: Player? get() = players.minByOrNull { it.sortOrder }

    /**
     * A player counts as loaded when its code is a key in the map, even if its list is empty.
     */
    fun isPlayerLoaded(playerCode: String): Boolean = playerCode in playerEpisodes

    fun getEpisodes(playerCode: String): List<Episode> = playerEpisodes[playerCode] ?: emptyList()

    fun getPlayer(playerCode: String): Player? = players.find { it.playerCode == playerCode }

    fun getPlayerOrError(playerCode: String): arrow.core.Either<PlaybackError.Availability, Player> =
        getPlayer(playerCode)?.right() ?: PlaybackError.Availability.PlayerUnavailable.left()

    /**
     * The loaded check comes first, so a missing key raises PlayerNotLoaded and a present but
     * empty list raises NoEpisodes.
     */
    fun getEpisodesOrError(playerCode: String): Either<PlaybackError.Availability, List<Episode>> = either {
        if (!isPlayerLoaded(playerCode)) raise(PlaybackError.Availability.PlayerNotLoaded(playerCode))
        getEpisodes(playerCode).ifEmpty { raise(PlaybackError.Availability.NoEpisodes(playerCode)) }
    }

    fun getEpisodeOrError(
        playerCode: String,
        episodeName: String,
        defaultEpisode: (List<Episode>) -> Episode? = { null },
    ): Either<PlaybackError.Availability, Episode> = either {
        val episodes = getEpisodesOrError(playerCode).bind()
        // An exact name match wins. If there is none, defaultEpisode picks from the non-empty
        // list, and EpisodeNotFound is raised only when that also returns null. With the default
        // lambda, an unknown name always fails.
        episodes.find { it.episodeName == episodeName } ?: defaultEpisode(episodes) ?: raise(
            PlaybackError.Availability.EpisodeNotFound(playerCode, episodeName),
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayCatalog) return false
        // videoId is private but still part of equality, so catalogs with the same players and
        // episodes are unequal if their ids differ.
        return videoId == other.videoId &&
            players == other.players &&
            playerEpisodes == other.playerEpisodes
    }

    override fun hashCode(): Int {
        var result = videoId.hashCode()
        result = 31 * result + players.hashCode()
        result = 31 * result + playerEpisodes.hashCode()
        return result
    }

    override fun toString(): String = "PlayCatalog(videoId=$videoId, players=$players, playerEpisodes=$playerEpisodes)"
}
