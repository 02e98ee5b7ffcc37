/*
 * Reads the locally cached player codes for one video. Any repository failure is logged as a
 * warning and becomes an empty list, so callers get a plain list rather than an Either.
 */
package com.yy.myuko.shared.domain.cache.usecase

import arrow.core.getOrElse
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.shared.domain.cache.model.CachedPlayerCodeInfo
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository

/**
 * 读取当前视频在本地已缓存的播放器线路列表。
 */
class GetLocalCachedPlayersUseCase(
    private val repo: CachedPlayRepository
) {
    private val logger = thisLogger()

    suspend operator fun invoke(videoId: Long): List<CachedPlayerCodeInfo> {
        // 从本地缓存仓储读取当前视频的播放器列表；读取失败时记录警告并降级为空列表。
        return repo.listCachedPlayerCodes(videoId).getOrElse { error ->
            logger.w {
                "读取本地缓存线路失败，降级为空列表: videoId=$videoId, error=$error"
            }
            // Callers see the same empty list for a failed read and for a video with nothing
            // cached.
            emptyList()
        }
    }
}
