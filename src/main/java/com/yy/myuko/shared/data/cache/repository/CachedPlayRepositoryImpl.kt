/*
 * Reads cached episodes from the downloader's part records and shapes them for the cached-play
 * screens. Queries run inside dbCall, and the observe variant re-maps on every database emission.
 * toEntries joins parts with line and episode names from the media library. It asks the download
 * manager for a playback source only for completed parts, and it works out which HLS segments are
 * missing. The integrity audit and the stale purge are passed straight to the download manager.
 */
package com.yy.myuko.shared.data.cache.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.videodownload.IncompleteDownloadMarker
import com.yy.myuko.business.videodownload.PlaybackSource
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.getLocalDir
import com.yy.myuko.business.videodownload.task.VideoPartStatus
import com.yy.myuko.shared.domain.cache.model.CacheStatus
import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry
import com.yy.myuko.shared.domain.cache.model.CachedPlayerCodeInfo
import com.yy.myuko.shared.domain.cache.model.CachedVideoMeta
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.media.model.MediaNamePlaceholders
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * [CachedPlayRepository] over the downloader's parts ([VideoDownloadDao]): each part is one cached
 * episode at one quality. Line and episode names come from the media library; a completed part
 * carries where it plays from, and one marked incomplete the segments its directory lacks.
 */
class CachedPlayRepositoryImpl(
    private val videoCacheLookup: VideoDownloadDao,
    private val downloadManager: VideoDownloadManager,
    private val mediaLibraryRepository: MediaLibraryRepository,
) : CachedPlayRepository {

    /**
     * A video with no parts gives an empty list, not an error.
     */
    override suspend fun listCachesByVideo(videoId: Long): Either<DomainError, List<CachedEpisodeEntry>> =
        dbCall { toEntries(videoId, videoCacheLookup.getPartsForTask(videoId)) }

    /**
     * mapLatest abandons a mapping still running when a newer parts list arrives, so only the
     * latest database state is emitted.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeVideoCaches(videoId: Long): Flow<List<CachedEpisodeEntry>> =
        videoCacheLookup.observeParts(listOf(videoId)).mapLatest { parts -> toEntries(videoId, parts) }

    /** Lines with at least one completed part, in the order they were first cached. */
    override suspend fun listCachedPlayerCodes(videoId: Long): Either<DomainError, List<CachedPlayerCodeInfo>> =
        dbCall {
            // A line with no name in the library falls back to its player code.
            val names = playerNames(videoId)
            // Counts distinct episodes per line, so two qualities of episode 3 count once; groupBy
            // orders lines by their first completed part.
            videoCacheLookup.getPartsForTask(videoId)
                .filter { it.status == VideoPartStatus.COMPLETED.name }
                .groupBy { it.playerCode }
                .map { (code, parts) ->
                    CachedPlayerCodeInfo(code, names[code] ?: code, parts.map { it.episodeNum }.distinct().size)
                }
        }

    override suspend fun getCachedVideoMeta(videoId: Long): Either<DomainError, CachedVideoMeta?> =
        dbCall {
            val task = videoCacheLookup.getTask(videoId) ?: return@dbCall null
            val detail = mediaLibraryRepository.getVideoDetail(videoId)
            // Cover fields prefer the task's own values over the library detail; the title is
            // empty when the library has no detail.
            CachedVideoMeta(
                videoId = videoId,
                title = detail?.title.orEmpty(),
                coverUrl = task.coverUrl ?: detail?.coverUrl,
                coverLocalPath = task.coverLocalPath ?: detail?.coverLocalPath,
                defaultAspectRatio = detail?.defaultAspectRatio,
            )
        }

    /**
     * True only when some part of that episode is completed, at any quality.
     */
    override suspend fun hasCachedEpisode(videoId: Long, episodeNum: Int): Either<DomainError, Boolean> =
        dbCall {
            videoCacheLookup.getPartsForTask(videoId)
                .any { it.episodeNum == episodeNum && it.status == VideoPartStatus.COMPLETED.name }
        }

    /**
     * Both calls delegate without dbCall, so their failures are not wrapped into Either.
     */
    override suspend fun auditCompletedHlsIntegrity() = downloadManager.auditCompletedHlsIntegrity()

    override suspend fun purgeStale(partId: Long) = downloadManager.purgeStaleRecord(partId)

    private suspend fun playerNames(videoId: Long): Map<String, String> =
        mediaLibraryRepository.listPlaySources(videoId).associate { it.playerCode to it.playerName }

    private suspend fun toEntries(videoId: Long, parts: List<VideoPartEntity>): List<CachedEpisodeEntry> {
        // Skips both library lookups when there is nothing to map.
        if (parts.isEmpty()) return emptyList()
        val names = playerNames(videoId)
        val episodeNames = mediaLibraryRepository.getEpisodeNamesByVideo(videoId)
        return parts.map { part ->
            val status = part.status.toCacheStatus()
            // A source lookup that throws leaves the entry completed but without a source.
            val source = if (status == CacheStatus.COMPLETED) playbackSourceOrNull(part.id) else null
            CachedEpisodeEntry(
                partId = part.id,
                videoId = part.vid,
                episodeNum = part.episodeNum,
                episodeName = episodeNames[part.playerCode]?.get(part.episodeNum)
                    ?: MediaNamePlaceholders.episodeName(part.episodeNum),
                playerCode = part.playerCode,
                playerName = names[part.playerCode] ?: part.playerCode,
                quality = VideoQuality(part.quality, part.qualityLabel ?: part.quality),
                status = status,
                playbackSource = source,
                downloadedBytes = part.downloadedBytes,
                errorMessage = part.errorMessage,
                missingSegmentIndices = if (status == CacheStatus.COMPLETED) missingSegments(part, source) else emptyList(),
            )
        }
    }

    private suspend fun playbackSourceOrNull(partId: Long): PlaybackSource? = try {
        downloadManager.getPlaybackSource(partId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

    /**
     * Segments never stored, and for a part marked incomplete those whose file is gone from its
     * directory.
     */
    private fun missingSegments(part: VideoPartEntity, source: PlaybackSource?): List<Int> {
        // Only an encrypted HLS source carries skipped segments; any other source, or none, starts
        // from an empty list.
        val skipped = (source as? PlaybackSource.EncryptedHls)?.skippedSegments.orEmpty()
        // The directory is scanned only when the error message carries the incomplete marker and
        // the part knows its segment count.
        if (!IncompleteDownloadMarker.isIncomplete(part.errorMessage) || part.hlsSegmentCount <= 0) return skipped
        val dir = part.getLocalDir()
        // With a count of 4 and only segment_2.ts.enc gone, absent is [2].
        val absent = (0 until part.hlsSegmentCount).filter { !SystemFileSystem.exists(Path(dir, "segment_$it.ts.enc")) }
        // Merges both lists without duplicates in ascending order: skipped [5, 2] and absent [2]
        // give [2, 5].
        return (skipped + absent).distinct().sorted()
    }

    /**
     * Status strings are compared with enum names; any string not listed maps to WAITING.
     */
    private fun String.toCacheStatus(): CacheStatus = when (this) {
        VideoPartStatus.COMPLETED.name -> CacheStatus.COMPLETED
        VideoPartStatus.PAUSED.name -> CacheStatus.PAUSED
        VideoPartStatus.PROBING.name, VideoPartStatus.DOWNLOADING.name -> CacheStatus.DOWNLOADING
        VideoPartStatus.FAILED.name, VideoPartStatus.CANCELLED.name -> CacheStatus.FAILED
        else -> CacheStatus.WAITING
    }

    /**
     * Cancellation is rethrown so structured concurrency still works; any other exception becomes
     * a Persistence error.
     */
    private suspend fun <T> dbCall(block: suspend () -> T): Either<DomainError, T> = try {
        Either.Right(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Either.Left(DomainError.Persistence(e))
    }
}
