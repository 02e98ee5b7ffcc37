package com.yy.myuko.shared.domain.media.usecase

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.domain.home.repository.HomeRepository
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import kotlinx.coroutines.flow.first

/**
 * Drops the media library's details of videos that nothing refers to any more (no download, no
 * play history or tombstone, no cached home card) and that were last fetched more than
 * [MAX_UNREFERENCED_AGE_MS] ago. When one of the references can't be read nothing is dropped.
 */
class GcMediaSnapshotsUseCase(
    private val downloadDao: VideoDownloadDao,
    private val mediaLibraryRepository: MediaLibraryRepository,
    private val playHistoryRepository: PlayHistoryRepository,
    private val homeRepository: HomeRepository,
    private val nowMillis: () -> Long = { currentTimeMillis() },
) {
    /** Returns how many videos were dropped. */
    suspend operator fun invoke(): Int {
        val fetched = mediaLibraryRepository.listDetailFetchMeta()
        if (fetched.isEmpty()) return 0
        val history = playHistoryRepository.getAllReferencedVideoIds().getOrNull() ?: return 0
        val home = homeRepository.getAllCachedVideoIds().getOrNull() ?: return 0
        val referenced = HashSet<Long>()
        downloadDao.observeAllTasks().first().mapTo(referenced) { it.task.vid }
        history.mapNotNullTo(referenced) { it.toLongOrNull() }
        referenced += home
        val oldest = nowMillis() - MAX_UNREFERENCED_AGE_MS
        var dropped = 0
        fetched.forEach { (videoId, fetchedAt) ->
            if (videoId !in referenced && fetchedAt < oldest) {
                if (mediaLibraryRepository.deleteMediaForVideo(videoId).isRight()) dropped++
            }
        }
        return dropped
    }

    companion object {
        const val MAX_UNREFERENCED_AGE_MS = 30L * 24 * 60 * 60 * 1000
    }
}
