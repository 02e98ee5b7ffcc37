/*
 * Three thin read-only use cases for the download screens. Two pass straight through to
 * DownloadRepository. The third asks PlaybackResolveRepository for an episode's qualities and
 * turns both its success and failure types into the download domain. None of them keeps state
 * between calls.
 */
package com.yy.myuko.shared.domain.download.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.download.DownloadRepository
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.CacheListResult
import com.yy.myuko.shared.domain.download.model.DownloadEpisodesResult
import com.yy.myuko.shared.domain.download.model.DownloadQualityOption
import com.yy.myuko.shared.domain.playback.PlaybackResolveRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError

/** 读取某线路下可下载的剧集。 */
class GetDownloadEpisodesUseCase(
    private val repository: DownloadRepository,
) {
    suspend operator fun invoke(videoId: Long, playerCode: String): Either<DownloadError, DownloadEpisodesResult> =
        repository.getDownloadEpisodes(videoId, playerCode)
}

/** 读取缓存列表；给出 [videoId] 时只留该剧的条目（汇总不变）。 */
class GetCacheListUseCase(
    private val repository: DownloadRepository,
) {
    /**
     * A Left passes through untouched. On a Right, copy keeps every field but items, so with 5
     * cached items and 2 matching videoId, items shrinks to 2 while the rest still describes the
     * whole cache.
     */
    suspend operator fun invoke(videoId: Long? = null): Either<DownloadError, CacheListResult> =
        repository.getCacheList().map { list ->
            if (videoId == null) list else list.copy(items = list.items.filter { it.videoId == videoId })
        }
}

/** 读取某集可选的下载清晰度。 */
class GetDownloadEpisodeQualitiesUseCase(
    private val repository: PlaybackResolveRepository,
) {
    /**
     * videoId goes to the repository as its decimal string. Each quality is wrapped one-to-one in
     * a DownloadQualityOption, in the same order. A PlaybackError.Generic keeps its inner
     * GenericError; every other playback error becomes NetworkFailed with only its message, so its
     * subtype is lost.
     */
    suspend operator fun invoke(
        videoId: Long,
        playerCode: String,
        episodeNum: Int,
    ): Either<DownloadError, List<DownloadQualityOption>> =
        repository.getQualities(videoId.toString(), playerCode, episodeNum)
            .map { result -> result.qualities.map(::DownloadQualityOption) }
            .mapLeft { error ->
                when (error) {
                    is PlaybackError.Generic -> DownloadError.Generic(error.error)
                    else -> DownloadError.NetworkFailed(error.message)
                }
            }
}
