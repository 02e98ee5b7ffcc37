/*
 * Builds the downloaded-episode view for one video. It first runs the HLS integrity audit, then
 * reads video metadata, cached entries and watch progress in that order inside one either block.
 * The first repository that returns Left stops the chain, and its error is wrapped as
 * CacheError.LoadFailed. The three results are joined in memory by episode number.
 */
package com.yy.myuko.shared.domain.cache.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.shared.domain.cache.error.CacheError
import com.yy.myuko.shared.domain.cache.model.CacheStatus
import com.yy.myuko.shared.domain.cache.model.DownloadedEpisode
import com.yy.myuko.shared.domain.cache.model.DownloadedEpisodeDetails
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchStatus
import com.yy.myuko.shared.domain.playback.repository.EpisodeWatchStateRepository

/**
 * 聚合视频级缓存元数据、本地剧集缓存列表和观看进度，生成已下载剧集详情。
 */
class LoadDownloadedEpisodeDetailsUseCase(
    private val cachedPlayRepository: CachedPlayRepository,
    private val episodeWatchStateRepository: EpisodeWatchStateRepository
) {
    /**
     * Keeps only COMPLETED entries and sorts them by episode number. Say the cached entries are
     * episodes 3, 1 and 2, where 2 is not COMPLETED, and progress exists only for episode 1. Then
     * episodes come out as 1 with its stored status and 3 as Unwatched. Null meta gives an empty
     * title, and the cover falls back from the local path to the URL to empty.
     */
    suspend operator fun invoke(videoId: Long): Either<CacheError, DownloadedEpisodeDetails> =
        either {
            // 1. 先对 HLS 下载状态做一次完整性巡检，
            // 2. 这样返回详情列表时，UI 看到的就会是已经被矫正过的缓存结果。
            cachedPlayRepository.auditCompletedHlsIntegrity()

            // 3. 读取视频级元数据。
            val meta =
                cachedPlayRepository.getCachedVideoMeta(videoId)
                    .mapLeft(CacheError::LoadFailed)
                    .bind()

            // 4. 再读取当前视频下的全部本地缓存剧集，后续会按完成态筛选。
            val cachedEntries =
                cachedPlayRepository.listCachesByVideo(videoId)
                    .mapLeft(CacheError::LoadFailed)
                    .bind()

            // 5. 读取当前视频下的所有剧集观看进度，收敛成“剧集号 -> 进度”的映射。
            val progresses =
                episodeWatchStateRepository.listByVideo(videoId)
                    .mapLeft(CacheError::LoadFailed)
                    .bind()
            // associateBy keeps the last record when two progresses share an episode number. An
            // episode with no record falls back to Unwatched below.
            val progressByEpisode = progresses.associateBy { it.episodeNum }

            // 6. 这里只保留已经下载完成的剧集，并把它们映射成详情项。
            DownloadedEpisodeDetails(
                videoId = videoId,
                title = meta?.title.orEmpty(),
                coverUrl = meta?.coverLocalPath ?: meta?.coverUrl.orEmpty(),
                episodes =
                    cachedEntries
                        .filter { it.status == CacheStatus.COMPLETED }
                        .map { entry ->
                            DownloadedEpisode(
                                entry = entry,
                                watchStatus = progressByEpisode[entry.episodeNum]?.status
                                    ?: EpisodeWatchStatus.Unwatched,
                            )
                        }
                        .sortedBy { it.entry.episodeNum },
            )
        }
}
