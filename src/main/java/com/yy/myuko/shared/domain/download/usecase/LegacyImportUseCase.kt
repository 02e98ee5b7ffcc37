/*
 * Moves finished downloads from the older downloader into the current download tables without
 * moving their files. Tasks are read once from LegacyDownloadSource and their ids are mapped in
 * chunks. Each mapped task then gets, in order, a task row if it has none, one COMPLETED part row
 * per new episode, a size update per part and a media-library upsert. Nothing is kept between
 * runs, so a rerun relies on the check against parts already in the DAO to avoid duplicates.
 */
package com.yy.myuko.shared.domain.download.usecase

import com.yy.myuko.business.videodownload.legacy.LegacyDownloadSource
import com.yy.myuko.business.videodownload.persistence.PersistedLocalPath
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.VideoTaskEntity
import com.yy.myuko.shared.domain.download.LegacyIdMappingRepository
import com.yy.myuko.shared.domain.download.downloadTraceLogger
import com.yy.myuko.shared.domain.download.model.LegacyIdMapping
import com.yy.myuko.shared.domain.media.model.EpisodeSnapshot
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.video.VideoRepository

/**
 * 旧版下载器的缓存导入：旧视频 ID 按每批 20 个映射为新 ID，映射成功的剧集作为已完成分集写入下载库
 * （文件仍在原目录），并把剧集记入媒体库；无法唯一映射的留在原处。已导入过的分集不会重复写入。
 * 某批映射失败时返回 false，留待下次启动重跑。
 */
class LegacyImportUseCase(
    private val legacySource: LegacyDownloadSource,
    private val idMappingRepository: LegacyIdMappingRepository,
    private val downloadDao: VideoDownloadDao,
    private val videoRepository: VideoRepository,
    private val mediaLibraryRepository: MediaLibraryRepository,
) {
    /**
     * nowMillis stamps every row created in this run, so a test can pass a fixed time. The result
     * is false if any chunk failed to map, even when other chunks imported.
     */
    suspend operator fun invoke(nowMillis: Long = System.currentTimeMillis()): Boolean {
        val tasks = legacySource.listTasks()
        var complete = true
        // Each mapping call gets at most 20 ids; 45 tasks make calls of 20, 20 and 5. An empty
        // task list makes no call and returns true.
        for (batch in tasks.chunked(20)) {
            val mappings = idMappingRepository.mapBatch(batch.map { it.legacyVid }).getOrNull()
            // A failed chunk is skipped whole instead of stopping the loop, so later chunks still
            // import.
            if (mappings == null) {
                complete = false
                continue
            }
            for (task in batch) {
                // Tasks whose mapping is absent or not Mapped are skipped without a log line.
                val newId = (mappings[task.legacyVid] as? LegacyIdMapping.Mapped)?.newId ?: continue
                // The task row is created only once; a failed detail lookup just leaves its cover
                // null.
                if (downloadDao.getTask(newId) == null) {
                    val cover = videoRepository.getVideoDetailWithPlayers(newId.toString()).getOrNull()?.coverUrl
                    downloadDao.insertTask(VideoTaskEntity(newId, cover, null, nowMillis, nowMillis))
                }
                // The dedup key is episode number plus player code. Imported rows always carry
                // LEGACY_PLAYER, so an existing part of the same episode under another player code
                // does not stop the import.
                val imported = downloadDao.getPartsForTask(newId).map { it.episodeNum to it.playerCode }.toSet()
                val parts = task.parts.filterNot { (it.episodeNum to LEGACY_PLAYER) in imported }
                parts.forEach { part ->
                    downloadDao.insertPart(
                        VideoPartEntity(
                            vid = newId,
                            episodeNum = part.episodeNum,
                            quality = "",
                            playerCode = LEGACY_PLAYER,
                            remoteUrl = null,
                            localPath = PersistedLocalPath.encode(part.localDir),
                            status = "COMPLETED",
                            progress = 1f,
                            totalBytes = part.totalBytes,
                            downloadedBytes = part.totalBytes,
                            protocolType = part.protocolType,
                            createdAt = nowMillis,
                            completedAt = nowMillis,
                        ),
                    )
                    // Runs once per inserted part, with that part's totalBytes.
                    downloadDao.updateTaskSize(newId, part.totalBytes)
                }
                // Skipped when this run inserted nothing for the task, so a rerun leaves the media
                // library alone.
                if (parts.isNotEmpty()) {
                    mediaLibraryRepository.upsertEpisodes(
                        videoId = newId,
                        source = LEGACY_PLAYER,
                        episodes = parts.map { EpisodeSnapshot(episode = it.episodeNum, episodeName = "第${it.episodeNum}集") },
                        overwrite = false,
                        markAsDownloaded = true,
                    )
                }
                // Logged for every mapped task, with parts=0 when all its episodes were already
                // imported.
                downloadTraceLogger.i { "legacy import vid=${task.legacyVid}->$newId parts=${parts.size}" }
            }
        }
        return complete
    }

    private companion object {
        /**
         * Player code written on every imported part and passed as the media-library source. It is
         * also the player half of the dedup key.
         */
        const val LEGACY_PLAYER = "legacy"
    }
}
