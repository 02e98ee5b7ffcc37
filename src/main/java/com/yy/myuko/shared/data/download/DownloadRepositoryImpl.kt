package com.yy.myuko.shared.data.download

import arrow.core.Either
import com.yy.myuko.shared.data.download.api.DownloadApi
import com.yy.myuko.shared.data.download.model.CacheListApiData
import com.yy.myuko.shared.data.download.model.DownloadEpisodesApiData
import com.yy.myuko.shared.data.download.model.DownloadQuotaApiData
import com.yy.myuko.shared.data.download.model.DownloadResolveApiData
import com.yy.myuko.shared.domain.download.DownloadRepository
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.error.toDownloadError
import com.yy.myuko.shared.domain.download.model.CacheListResult
import com.yy.myuko.shared.domain.download.model.CachedDownloadItem
import com.yy.myuko.shared.domain.download.model.CachingSummary
import com.yy.myuko.shared.domain.download.model.DownloadEpisode
import com.yy.myuko.shared.domain.download.model.DownloadEpisodesResult
import com.yy.myuko.shared.domain.download.model.DownloadQuota
import com.yy.myuko.shared.domain.download.model.DownloadResolveResult
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/**
 * [DownloadRepository] over [DownloadApi]: the episode number goes out as `manifestType`, the
 * player line as `imageType` and the quality code as `imageQuality`.
 */
class DownloadRepositoryImpl(
    private val api: DownloadApi,
) : DownloadRepository {

    /**
     * Quota fields pass through unchanged. A reply lacking them decodes to 0, 0 and false through
     * the API model defaults, and nothing checks remainToday against dailyLimit.
     */
    override suspend fun getDownloadQuota(): Either<DownloadError, DownloadQuota> =
        api.getDownloadQuota().map { it.toDomain() }.mapLeft { it.toDownloadError() }

    /**
     * videoId and playerCode are handed to the api unchanged. Episodes keep the reply's order.
     */
    override suspend fun getDownloadEpisodes(
        videoId: Long,
        playerCode: String,
    ): Either<DownloadError, DownloadEpisodesResult> =
        api.getDownloadEpisodes(videoId, playerCode).map { it.toDomain() }.mapLeft { it.toDownloadError() }

    /**
     * Takes no paging argument, so the whole cache list and its summary come from a single call.
     */
    override suspend fun getCacheList(): Either<DownloadError, CacheListResult> =
        api.getCacheList().map { it.toDomain() }.mapLeft { it.toDownloadError() }

    /**
     * The local names differ from the wire ones: vid is the video id, sourceId the player line,
     * and episode the number sent as manifestType. Only dictType.code is sent, not the quality
     * object itself.
     */
    override suspend fun resolveDownload(
        vid: Long,
        sourceId: String,
        episode: Int,
        dictType: VideoQuality,
    ): Either<DownloadError, DownloadResolveResult> =
        api.resolveDownload(
            videoId = vid,
            imageType = sourceId,
            manifestType = episode,
            imageQuality = dictType.code,
        ).map { it.toDomain() }.mapLeft { it.toDownloadError() }
}

/**
 * A straight field copy, with no clamping of remainToday or dailyLimit.
 */
internal fun DownloadQuotaApiData.toDomain(): DownloadQuota =
    DownloadQuota(remainToday = remainToday, dailyLimit = dailyLimit, vipUnlimited = vipUnlimited)

/**
 * Episodes map one to one in reply order, keeping only number, name and VIP flag. A reply with no
 * episodes gives an empty list, not an error.
 */
internal fun DownloadEpisodesApiData.toDomain(): DownloadEpisodesResult = DownloadEpisodesResult(
    videoTitle = videoTitle,
    episodes = episodes.map { DownloadEpisode(episodeNumber = it.episodeNumber, name = it.name, isVip = it.isVip) },
)

// A videoId that is not a number gives 0, so such an item matches no video.
internal fun CacheListApiData.toDomain(): CacheListResult = CacheListResult(
    items = items.map {
        // Worked example: videoId "123" gives 123L, while "abc" or "" gives 0L; title, episode
        // number and quality copy over. The summary below is built positionally (active, waiting,
        // progress), so its order must match CachingSummary's constructor.
        CachedDownloadItem(
            videoId = it.videoId.toLongOrNull() ?: 0L,
            videoTitle = it.videoTitle,
            episodeNumber = it.episodeNumber,
            quality = it.quality,
        )
    },
    cachingSummary = CachingSummary(
        cachingSummary.activeCount,
        cachingSummary.waitingCount,
        cachingSummary.totalProgress,
    ),
)

// A non-positive size means the server does not know it.
internal fun DownloadResolveApiData.toDomain(): DownloadResolveResult = DownloadResolveResult(
    downloadUrl = downloadUrl,
    estimatedSize = estimatedSize?.takeIf { it > 0L },
    headers = headers,
    isClientParse = isClientParse,
    luaScript = luaScript,
    originalUrl = originalUrl,
)
