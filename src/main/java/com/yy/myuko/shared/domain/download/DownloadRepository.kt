/*
 * Declares the server calls behind downloads: today's quota, a drama's episodes on one player
 * line, the user's server-side cache list and one episode's download address. Each call suspends
 * and reports failure as a DownloadError in an Either.
 */
package com.yy.myuko.shared.domain.download

import arrow.core.Either
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.CacheListResult
import com.yy.myuko.shared.domain.download.model.DownloadEpisodesResult
import com.yy.myuko.shared.domain.download.model.DownloadQuota
import com.yy.myuko.shared.domain.download.model.DownloadResolveResult
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/**
 * 下载能力仓库：今日额度、可下载剧集、缓存列表与单集下载地址解析。
 */
interface DownloadRepository {
    suspend fun getDownloadQuota(): Either<DownloadError, DownloadQuota>

    /**
     * [dictType] is the quality to resolve. The result may require client-side parsing before its
     * address can be used; see DownloadResolveResult.
     */
    suspend fun resolveDownload(
        vid: Long,
        sourceId: String,
        episode: Int,
        dictType: VideoQuality,
    ): Either<DownloadError, DownloadResolveResult>

    /** The episodes of [videoId] on the player line [playerCode]. */
    suspend fun getDownloadEpisodes(videoId: Long, playerCode: String): Either<DownloadError, DownloadEpisodesResult>

    suspend fun getCacheList(): Either<DownloadError, CacheListResult>
}
