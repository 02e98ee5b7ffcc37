package com.yy.myuko.shared.domain.media.usecase

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource
import com.yy.myuko.shared.domain.media.model.VideoDetailSnapshot
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import kotlinx.coroutines.flow.first

/**
 * Once per install: files the covers that downloads kept (remote and local) with the media
 * library, so downloaded videos show them offline. Only empty fields of the library are filled.
 * A failed write leaves the step to run again at the next start.
 */
class BackfillMediaLibraryUseCase(
    private val downloadDao: VideoDownloadDao,
    private val mediaLibraryRepository: MediaLibraryRepository,
    private val appSettings: AppSettings,
) {
    suspend operator fun invoke() {
        if (appSettings.isMediaLibraryBackfillDone()) return
        val snapshots = downloadDao.observeAllTasks().first()
            .map { it.task }
            .filter { it.coverUrl != null || it.coverLocalPath != null }
            .map { VideoDetailSnapshot(videoId = it.vid, title = "", coverUrl = it.coverUrl, coverLocalPath = it.coverLocalPath) }
        if (snapshots.isNotEmpty()) {
            mediaLibraryRepository.upsertVideoDetails(snapshots, MediaSnapshotSource.HOME).onLeft { return }
        }
        appSettings.markMediaLibraryBackfillDone()
    }
}
