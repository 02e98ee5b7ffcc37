/*
 * Maps between the domain EpisodeWatchProgress and the DAO entity. The suspend operations go
 * through safeDbCall, which yields their Either results. observeByVideos instead returns a plain
 * Flow mapped row by row.
 */
package com.yy.myuko.shared.data.playback.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.playback.local.EpisodeWatchStateDao
import com.yy.myuko.shared.data.playback.model.EpisodeWatchStateEntity
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchProgress
import com.yy.myuko.shared.domain.playback.repository.EpisodeWatchStateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** Watch position per episode in the media library database (one row per videoId and episodeNum). */
class EpisodeWatchStateRepositoryImpl(
    private val dao: EpisodeWatchStateDao,
) : EpisodeWatchStateRepository {
    override suspend fun save(progress: EpisodeWatchProgress): Either<DomainError, Unit> =
        dao.safeDbCall { dao.upsert(progress.toEntity()) }

    override suspend fun get(videoId: Long, episodeNum: Int): Either<DomainError, EpisodeWatchProgress?> =
        dao.safeDbCall { dao.get(videoId, episodeNum)?.toDomain() }

    override suspend fun listByVideo(videoId: Long): Either<DomainError, List<EpisodeWatchProgress>> =
        dao.safeDbCall { dao.listByVideo(videoId).map { it.toDomain() } }

    /**
     * An empty id set emits one empty list at once instead of running a query. Ids are
     * deduplicated first, so [5, 5, 8] binds two placeholders.
     */
    override fun observeByVideos(videoIds: Collection<Long>): Flow<List<EpisodeWatchProgress>> =
        if (videoIds.isEmpty()) {
            flowOf(emptyList())
        } else {
            dao.observeByVideos(videoIds.distinct()).map { rows -> rows.map { it.toDomain() } }
        }

    override suspend fun deleteByVideo(videoId: Long): Either<DomainError, Unit> =
        dao.safeDbCall { dao.deleteByVideo(videoId) }
}

/**
 * Both mappers copy the five fields by position, so both constructors must keep the order videoId,
 * episodeNum, positionMs, durationMs, updatedAt.
 */
internal fun EpisodeWatchProgress.toEntity(): EpisodeWatchStateEntity =
    EpisodeWatchStateEntity(videoId, episodeNum, positionMs, durationMs, updatedAt)

internal fun EpisodeWatchStateEntity.toDomain(): EpisodeWatchProgress =
    EpisodeWatchProgress(videoId, episodeNum, positionMs, durationMs, updatedAt)
