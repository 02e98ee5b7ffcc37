/*
 * Reads the video's cached entries and keeps those for the requested episode whose player code is
 * still listed and which are locally playable. It groups them by player code and returns null when
 * nothing matches or the preferred code is among them. Otherwise it picks one code and names the
 * route.
 */
package com.yy.myuko.shared.domain.cache.usecase

import com.yy.myuko.shared.domain.cache.model.isLocallyPlayable
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.domain.video.model.VideoIdParser

/**
 * 从已缓存的播放线路中找出目标集的一条离线替代线路。若该集在某条可播放副本缓存的线路里，且
 * 精确线路（preferred）没有缓存，返回这条缓存线路；否则返回 null。纯推断，不判断网络。
 * 多条线路可选时，优先画质最高的，其次按线路原有顺序。
 */
class FindOfflineCachedPlayerUseCase(
    private val cachedPlayRepository: CachedPlayRepository,
) {
    suspend operator fun invoke(
        players: VideoDetailWithPlayers,
        preferredCode: String?,
        episodeNum: Int,
    ): OfflineCachedRoute? {
        // An unparsable id yields null, and a failed cache lookup is treated as an empty list.
        val videoId = VideoIdParser.parseOrNull(players.id) ?: return null
        val cached = cachedPlayRepository.listCachesByVideo(videoId).getOrNull().orEmpty()
        val playerCodes = players.playerCodes
        val byCode = cached.filter {
            it.episodeNum == episodeNum &&
                it.playerCode in playerCodes &&
                it.isLocallyPlayable()
        }.groupBy { it.playerCode }
        // A null preferredCode never matches a key here, so it never blocks the fallback.
        if (byCode.isEmpty() || preferredCode in byCode) return null

        // A code ranks by its best entry: entries ranked 2 and 5 give 5, and equal ranks keep
        // playerCodes order.
        val qualityRank = byCode.mapValues { (_, entries) -> entries.maxOf { it.quality.rank } }
        val codeToPlay = byCode.keys
            .sortedWith(compareByDescending<String> { qualityRank[it] }.thenBy { playerCodes.indexOf(it) })
            .first()
        // Uses the current player name when that code is still listed, otherwise the name stored
        // with its first cached entry.
        val displayName = players.players.firstOrNull { it.code == codeToPlay }?.name
            ?: byCode.getValue(codeToPlay).first().playerName
        return OfflineCachedRoute(codeToPlay, displayName)
    }
}
