/*
 * Chooses the player and episode that playback starts with from a loaded PlayCatalog. It falls
 * back step by step from the requested values to play history, and finally to the lowest episode
 * number. It fails with NoAvailableSelection only when no player has episodes.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.InitialSelectionResult
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository

/**
 * 定首播的线路与集：请求的线路已加载且有剧集就用它，否则按线路排序取第一条有剧集的；
 * 集按名称、再按集号匹配，都没有时取这部剧的播放历史所在集，再没有取第一集。
 */
class ResolveInitialSelectionUseCase(
    private val playHistoryRepository: PlayHistoryRepository,
) {
    suspend operator fun invoke(
        videoId: String,
        sourceCatalog: PlayCatalog,
        initialPlayerCode: String?,
        initialEpisodeName: String?,
        initialEpisodeNum: Int?,
    ): Either<PlaybackError, InitialSelectionResult> = either {
        // Lines are tried in ascending sortOrder. A requested code with no episodes in the
        // catalogue falls through to that search.
        val playerCode = initialPlayerCode?.takeIf { sourceCatalog.getEpisodes(it).isNotEmpty() }
            ?: sourceCatalog.players.sortedBy { it.sortOrder }
                .firstOrNull { sourceCatalog.getEpisodes(it.playerCode).isNotEmpty() }
                ?.playerCode
            ?: raise(PlaybackError.Availability.NoAvailableSelection)
        val episodes = sourceCatalog.getEpisodes(playerCode)
        val requested = initialEpisodeName?.let { name -> episodes.firstOrNull { it.episodeName == name } }
            ?: initialEpisodeNum?.let { num -> episodes.firstOrNull { it.episodeNum == num } }
        val episode = requested ?: run {
            val history = playHistoryRepository.getHistoryByVideo(videoId).getOrNull()
            history?.let { h -> episodes.firstOrNull { it.episodeNum == h.episodeNum } }
        } ?: episodes.minBy { it.episodeNum }
        InitialSelectionResult(playerCode, episode.episodeName, episode.episodeNum)
    }
}
