/*
 * Finds one cached entry for an episode, line and quality from the video's full cache list.
 */
package com.yy.myuko.shared.domain.cache.usecase

import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.shared.domain.cache.model.CacheStatus
import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/**
 * 查某集某线路某清晰度的本地缓存：同一档有多个分片时优先已完成的，其次分片号大的（较新的）。
 * 读取失败按没有缓存处理。
 */
class GetLocalEpisodeCacheUseCase(
    private val repository: CachedPlayRepository,
) {
    private val logger = thisLogger()

    suspend operator fun invoke(
        videoId: Long,
        episodeNum: Int,
        quality: VideoQuality,
        playerCode: String,
    ): CachedEpisodeEntry? {
        // A read failure is logged as a warning and returns null, the same result as no match.
        val entries = repository.listCachesByVideo(videoId).getOrNull() ?: run {
            logger.w { "读取本地缓存失败，按无缓存处理: videoId=$videoId, episodeNum=$episodeNum" }
            return null
        }
        return entries
            .filter { it.episodeNum == episodeNum && it.playerCode == playerCode && it.quality.sameCodeAs(quality) }
            .sortedWith(compareByDescending<CachedEpisodeEntry> { it.status == CacheStatus.COMPLETED }.thenByDescending { it.partId })
            .firstOrNull()
    }
}
