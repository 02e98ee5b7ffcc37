/*
 * Implements MediaLibraryRepository on top of MediaLibraryDao: reads turn stored rows into domain
 * snapshots, and writes build entities stamped from a single nowMillis() reading per call. Every
 * write runs inside dao.safeDbCall and returns its Either result, while reads call the DAO
 * directly. Episode rows are exposed as nested maps of play source code, then episode number, to
 * name, built by toNamesBySource for one video or grouped by videoId for several. The
 * markAsDownloaded flag switches writes to the DAO's Ignore variants, so stored rows stay as they
 * are. Injecting nowMillis lets callers fix the timestamps.
 */
package com.yy.myuko.shared.data.media.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.media.local.MediaLibraryDao
import com.yy.myuko.shared.data.media.model.EpisodeSnapshotEntity
import com.yy.myuko.shared.data.media.model.PlaySourceEntity
import com.yy.myuko.shared.data.media.model.VideoDetailEntity
import com.yy.myuko.shared.domain.media.model.EpisodeSnapshot
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource
import com.yy.myuko.shared.domain.media.model.PlaySourceSnapshot
import com.yy.myuko.shared.domain.media.model.VideoDetailSnapshot
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The local media library (video details, play sources, episode names) in the media library
 * database. Details merge by source rank (see mergeVideoDetail); rows a download writes are added
 * without overwriting what the network stored, and play sources seen only by a download keep no
 * lastSeenRemoteAt.
 */
class MediaLibraryRepositoryImpl(
    private val dao: MediaLibraryDao,
    private val nowMillis: () -> Long = { currentTimeMillis() },
) : MediaLibraryRepository {

    // The DAO call runs in safeDbCall, and this returns that call's Either result.
    override suspend fun deleteMediaForVideo(videoId: Long): Either<DomainError, Unit> =
        dao.safeDbCall { dao.deleteMediaForVideo(videoId) }

    // A video with no episode rows gives an empty map, because groupBy on an empty list yields no
    // groups.
    override suspend fun getEpisodeNamesByVideo(videoId: Long): Map<String, Map<Int, String>> =
        dao.listEpisodesByVideo(videoId).toNamesBySource()

    // Null when no detail row is stored; toSnapshot drops sourceRank, fetchedAt and updatedAt.
    override suspend fun getVideoDetail(videoId: Long): VideoDetailSnapshot? =
        dao.getVideoDetail(videoId)?.toSnapshot()

    // Maps each videoId to its fetchedAt; if a videoId appeared twice, associate would keep the
    // last value.
    override suspend fun listDetailFetchMeta(): Map<Long, Long> =
        dao.listDetailGcMeta().associate { it.videoId to it.fetchedAt }

    override suspend fun listPlaySources(videoId: Long): List<PlaySourceSnapshot> =
        dao.listPlaySources(videoId).map { it.toSnapshot() }

    // Keyed by videoId; a video with no episode rows has no key at all, not an empty inner map.
    override fun observeEpisodeNamesForVideos(
        videoIds: Collection<Long>,
    ): Flow<Map<Long, Map<String, Map<Int, String>>>> =
        if (videoIds.isEmpty()) {
            // An empty id collection never reaches the DAO; the flow emits one empty map and
            // completes.
            flowOf(emptyMap())
        } else {
            // distinct() removes repeated ids before they go into the query.
            dao.observeEpisodesByVideos(videoIds.distinct()).map { rows ->
                rows.groupBy { it.videoId }.mapValues { (_, episodes) -> episodes.toNamesBySource() }
            }
        }

    override fun observeEpisodeNamesByVideo(videoId: Long): Flow<Map<String, Map<Int, String>>> =
        dao.observeEpisodesByVideo(videoId).map { it.toNamesBySource() }

    override fun observePlaySources(videoId: Long): Flow<List<PlaySourceSnapshot>> =
        dao.observePlaySources(videoId).map { rows -> rows.map { it.toSnapshot() } }

    // Videos without a detail row are simply absent from the emitted map.
    override fun observeVideoTitles(videoIds: Collection<Long>): Flow<Map<Long, String>> =
        if (videoIds.isEmpty()) {
            flowOf(emptyMap())
        } else {
            dao.observeVideoDetails(videoIds.distinct()).map { rows -> rows.associate { it.videoId to it.title } }
        }

    // Every row written by one call shares the same updatedAt, read once from nowMillis.
    override suspend fun upsertEpisodes(
        videoId: Long,
        source: String,
        episodes: List<EpisodeSnapshot>,
        overwrite: Boolean,
        markAsDownloaded: Boolean,
    ): Either<DomainError, Unit> = dao.safeDbCall {
        // An empty list writes nothing, even when overwrite is set.
        if (episodes.isEmpty()) return@safeDbCall
        val now = nowMillis()
        // All episodes are filed under source as their playerCode; with the key (videoId,
        // playerCode, episodeNum), two entries with the same episodeNum target one row.
        val rows = episodes.map { EpisodeSnapshotEntity(videoId, source, it.episodeNum, it.episodeName, now) }
        // A download only fills names that are missing; network lists replace on request.
        if (overwrite && !markAsDownloaded) dao.replaceEpisodes(rows) else dao.insertEpisodesIgnore(rows)
    }

    // Unlike upsertEpisodes, an empty list still clears the video's sources when keepOnlyListed is
    // true.
    override suspend fun upsertPlaySources(
        videoId: Long,
        sources: List<PlaySourceSnapshot>,
        keepOnlyListed: Boolean,
        markAsDownloaded: Boolean,
    ): Either<DomainError, Unit> = dao.safeDbCall {
        val now = nowMillis()
        val rows = sources.map {
            PlaySourceEntity(
                videoId = videoId,
                playerCode = it.playerCode,
                playerName = it.playerName,
                sortOrder = it.sortOrder,
                lastSeenRemoteAt = if (markAsDownloaded) null else now,
                updatedAt = now,
            )
        }
        // Deleting first leaves only the listed sources; any source missing from the list loses
        // its row, and with markAsDownloaded also true, the Ignore insert then finds nothing to
        // skip.
        if (keepOnlyListed) dao.deletePlaySources(videoId)
        // Checked after the delete, so an empty list with keepOnlyListed clears every source of
        // the video.
        if (rows.isEmpty()) return@safeDbCall
        // A download uses the Ignore insert, so an existing row keeps its network lastSeenRemoteAt
        // instead of being replaced by a null one.
        if (markAsDownloaded) dao.insertPlaySourcesIgnore(rows) else dao.replacePlaySources(rows)
    }

    override suspend fun upsertVideoDetail(
        detail: VideoDetailSnapshot,
        source: MediaSnapshotSource,
    ): Either<DomainError, Unit> = dao.safeDbCall {
        // toEntity stamps fetchedAt and updatedAt with now and sourceRank with source.rank, the
        // rank that decides field precedence in mergeVideoDetail.
        dao.upsertVideoDetail(detail.toEntity(source, nowMillis()))
    }

    override suspend fun upsertVideoDetails(
        details: List<VideoDetailSnapshot>,
        source: MediaSnapshotSource,
    ): Either<DomainError, Unit> = dao.safeDbCall {
        // An empty batch writes nothing.
        if (details.isEmpty()) return@safeDbCall
        val now = nowMillis()
        // Every detail in the batch gets the same timestamp.
        dao.upsertVideoDetails(details.map { it.toEntity(source, now) })
    }
}

/** Names of [this] episodes by play source code, then episode number. */
private fun List<EpisodeSnapshotEntity>.toNamesBySource(): Map<String, Map<Int, String>> =
    groupBy { it.playerCode }.mapValues { (_, rows) -> rows.associate { it.episodeNum to it.episodeName } }

/**
 * Keeps only the code, name and order; videoId, lastSeenRemoteAt and updatedAt are dropped.
 */
private fun PlaySourceEntity.toSnapshot(): PlaySourceSnapshot =
    PlaySourceSnapshot(playerCode = playerCode, playerName = playerName, sortOrder = sortOrder)

/**
 * Copies every field that toEntity takes from a snapshot; sourceRank, fetchedAt and updatedAt have
 * no place in the snapshot.
 */
internal fun VideoDetailEntity.toSnapshot(): VideoDetailSnapshot =
    VideoDetailSnapshot(
        videoId = videoId,
        title = title,
        subTitle = subTitle,
        coverUrl = coverUrl,
        coverLocalPath = coverLocalPath,
        description = description,
        score = score,
        totalEpisodes = totalEpisodes,
        currentEpisodes = currentEpisodes,
        isFinished = isFinished,
        categoryName = categoryName,
        year = year,
        updateSchedule = updateSchedule,
        customText = customText,
        defaultAspectRatio = defaultAspectRatio,
        videoStatus = videoStatus,
    )

/**
 * now becomes both fetchedAt and updatedAt, so now = 1000 gives fetchedAt 1000 and updatedAt 1000.
 */
internal fun VideoDetailSnapshot.toEntity(source: MediaSnapshotSource, now: Long): VideoDetailEntity =
    VideoDetailEntity(
        videoId = videoId,
        title = title,
        subTitle = subTitle,
        coverUrl = coverUrl,
        coverLocalPath = coverLocalPath,
        description = description,
        score = score,
        totalEpisodes = totalEpisodes,
        currentEpisodes = currentEpisodes,
        isFinished = isFinished,
        categoryName = categoryName,
        year = year,
        updateSchedule = updateSchedule,
        customText = customText,
        defaultAspectRatio = defaultAspectRatio,
        videoStatus = videoStatus,
        sourceRank = source.rank,
        fetchedAt = now,
        updatedAt = now,
    )
