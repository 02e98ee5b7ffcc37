package com.yy.myuko.shared.domain.media.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.media.model.EpisodeSnapshot
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource
import com.yy.myuko.shared.domain.media.model.PlaySourceSnapshot
import com.yy.myuko.shared.domain.media.model.VideoDetailSnapshot
import kotlinx.coroutines.flow.Flow

/**
 * Writes report failure as a DomainError inside an Either. Reads return their value directly, with
 * no error channel.
 */
interface MediaLibraryRepository {

    suspend fun deleteMediaForVideo(videoId: Long): Either<DomainError, Unit>

    /**
     * Maps a String key, then an Integer key, to a name. The observe variants use the same inner
     * shape.
     */
    suspend fun getEpisodeNamesByVideo(videoId: Long): Map<String, Map<Int, String>>

    suspend fun getVideoDetail(videoId: Long): VideoDetailSnapshot?

    suspend fun listDetailFetchMeta(): Map<Long, Long>

    suspend fun listPlaySources(videoId: Long): List<PlaySourceSnapshot>

    /**
     * Outer key is a video id; inner maps are shaped like those of observeEpisodeNamesByVideo.
     */
    fun observeEpisodeNamesForVideos(videoIds: Collection<Long>): Flow<Map<Long, Map<String, Map<Int, String>>>>

    fun observeEpisodeNamesByVideo(videoId: Long): Flow<Map<String, Map<Int, String>>>

    fun observePlaySources(videoId: Long): Flow<List<PlaySourceSnapshot>>

    fun observeVideoTitles(videoIds: Collection<Long>): Flow<Map<Long, String>>

    /** Name under which the cache list reads [observeVideoTitles]. */
    fun observeTitles(videoIds: Collection<Long>): Flow<Map<Long, String>> = observeVideoTitles(videoIds)

    /**
     * Writes the episode names of play source [source]; [overwrite] replaces stored names,
     * [markAsDownloaded] marks the rows as belonging to a download.
     */
    suspend fun upsertEpisodes(
        videoId: Long,
        source: String,
        episodes: List<EpisodeSnapshot>,
        overwrite: Boolean = true,
        markAsDownloaded: Boolean = false,
    ): Either<DomainError, Unit>

    /**
     * Writes the play sources of a video; with [keepOnlyListed] the stored sources not in [sources]
     * are removed, [markAsDownloaded] marks them as belonging to a download.
     */
    suspend fun upsertPlaySources(
        videoId: Long,
        sources: List<PlaySourceSnapshot>,
        keepOnlyListed: Boolean = false,
        markAsDownloaded: Boolean = false,
    ): Either<DomainError, Unit>

    suspend fun upsertVideoDetail(detail: VideoDetailSnapshot, source: MediaSnapshotSource): Either<DomainError, Unit>

    /**
     * Batch form of upsertVideoDetail; one source value applies to the whole list.
     */
    suspend fun upsertVideoDetails(details: List<VideoDetailSnapshot>, source: MediaSnapshotSource): Either<DomainError, Unit>
}
