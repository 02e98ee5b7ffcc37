/*
 * Declares local per-episode watch-progress storage. Suspend reads and writes return Either with a
 * DomainError on failure, and get gives null when an episode has no record. observeByVideos
 * streams progress for a set of videos as a Flow.
 */
package com.yy.myuko.shared.domain.playback.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchProgress
import kotlinx.coroutines.flow.Flow

/** 每集的观看进度（本地）。 */
interface EpisodeWatchStateRepository {
    suspend fun save(progress: EpisodeWatchProgress): Either<DomainError, Unit>

    suspend fun get(videoId: Long, episodeNum: Int): Either<DomainError, EpisodeWatchProgress?>

    suspend fun listByVideo(videoId: Long): Either<DomainError, List<EpisodeWatchProgress>>

    fun observeByVideos(videoIds: Collection<Long>): Flow<List<EpisodeWatchProgress>>

    suspend fun deleteByVideo(videoId: Long): Either<DomainError, Unit>
}
