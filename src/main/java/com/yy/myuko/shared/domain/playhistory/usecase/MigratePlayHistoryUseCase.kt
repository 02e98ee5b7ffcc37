package com.yy.myuko.shared.domain.playhistory.usecase

import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryDao
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao
import com.yy.myuko.shared.data.playhistory.mapper.historySnapshotOrNull
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryRecordEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryTombstoneEntity
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.video.model.VideoIdParser

/**
 * Moves the legacy play history of AppDatabase (text video ids, title and cover in each row) into
 * the media library's tables: rows and tombstones keyed by numeric id, title and cover as video
 * detail snapshots. Rows already present in the new table win. Runs once; the legacy tables are
 * emptied afterwards.
 */
class MigratePlayHistoryUseCase(
    private val v1PlayHistoryDao: PlayHistoryDao,
    private val v2PlayHistoryRecordDao: PlayHistoryRecordDao,
    private val mediaLibraryRepository: MediaLibraryRepository,
    private val appSettings: AppSettings,
) {
    suspend operator fun invoke() {
        if (appSettings.isPlayHistoryMigrationDone()) return
        val rows = v1PlayHistoryDao.listAllRows()
        val tombstones = v1PlayHistoryDao.listAllTombstoneRows()

        val records = rows.mapNotNull { row ->
            val videoId = VideoIdParser.parseOrNull(row.videoId) ?: return@mapNotNull null
            PlayHistoryRecordEntity(
                viewerKey = row.viewerKey,
                videoId = videoId,
                playerCode = row.playerCode,
                episodeName = row.episodeName,
                episodeNum = row.episodeNum,
                playPositionMs = row.playPositionMs,
                durationMs = row.durationMs,
                createdAt = row.createdAt,
                updatedAt = row.updatedAt,
            )
        }
        val newTombstones = tombstones.mapNotNull { row ->
            VideoIdParser.parseOrNull(row.videoId)?.let { PlayHistoryTombstoneEntity(row.viewerKey, it, row.deletedAt) }
        }
        if (records.isNotEmpty()) v2PlayHistoryRecordDao.insertIgnore(records)
        if (newTombstones.isNotEmpty()) v2PlayHistoryRecordDao.insertTombstoneIgnore(newTombstones)

        // The newest row of each video carries its title and cover.
        val snapshots = rows.sortedByDescending { it.updatedAt }
            .distinctBy { it.videoId }
            .mapNotNull { historySnapshotOrNull(it.videoId, it.videoTitle, it.coverUrl) }
        if (snapshots.isNotEmpty()) {
            mediaLibraryRepository.upsertVideoDetails(snapshots, MediaSnapshotSource.HOME).onLeft {
                // Without the snapshots the moved rows would show no title; try again next start.
                return
            }
        }

        v1PlayHistoryDao.deleteAllRows()
        v1PlayHistoryDao.deleteAllTombstoneRows()
        appSettings.markPlayHistoryMigrationDone()
    }
}
