/*
 * Reads local download records for one video by id: one-shot lists, a flow of changes, cached
 * lines, metadata, and a per-episode presence check. Each of these reads wraps failure in
 * DomainError. Two maintenance calls audit HLS integrity and purge stale records, and neither
 * returns an error.
 */
package com.yy.myuko.shared.domain.cache.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry
import com.yy.myuko.shared.domain.cache.model.CachedPlayerCodeInfo
import com.yy.myuko.shared.domain.cache.model.CachedVideoMeta
import kotlinx.coroutines.flow.Flow

/** 本地缓存（下载）的读取，按视频 id 查。 */
interface CachedPlayRepository {
    suspend fun listCachesByVideo(videoId: Long): Either<DomainError, List<CachedEpisodeEntry>>

    fun observeVideoCaches(videoId: Long): Flow<List<CachedEpisodeEntry>>

    suspend fun listCachedPlayerCodes(videoId: Long): Either<DomainError, List<CachedPlayerCodeInfo>>

    suspend fun getCachedVideoMeta(videoId: Long): Either<DomainError, CachedVideoMeta?>

    suspend fun hasCachedEpisode(videoId: Long, episodeNum: Int): Either<DomainError, Boolean>

    /** 巡检已完成的 HLS 缓存，把缺分片的改回未完成。 */
    suspend fun auditCompletedHlsIntegrity()

    /** 只删记录：文件已不在的缓存分片。 */
    suspend fun purgeStale(partId: Long)
}
