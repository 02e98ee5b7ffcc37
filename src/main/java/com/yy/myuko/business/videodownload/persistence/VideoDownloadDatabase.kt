package com.yy.myuko.business.videodownload.persistence

import androidx.room.Database
import androidx.room.RoomDatabase

/** The download records' own database file (built with Room.databaseBuilder<VideoDownloadDatabase>). */
@Database(entities = [VideoTaskEntity::class, VideoPartEntity::class], version = VideoDownloadDatabase.VERSION, exportSchema = false)
abstract class VideoDownloadDatabase : RoomDatabase() {
    abstract fun videoDownloadDao(): VideoDownloadDao

    companion object {
        const val VERSION = 1
        const val FILE_NAME = "video_download.db"

        internal val TABLES = listOf("video_task", "video_part")

        internal val DDL = listOf(
            "CREATE TABLE IF NOT EXISTS `video_task` (`vid` INTEGER NOT NULL, `coverUrl` TEXT, `coverLocalPath` TEXT, " +
                "`createdAt` INTEGER NOT NULL, `lastAccessedAt` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, PRIMARY KEY(`vid`))",
            "CREATE TABLE IF NOT EXISTS `video_part` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vid` INTEGER NOT NULL, " +
                "`episodeNum` INTEGER NOT NULL, `quality` TEXT NOT NULL, `qualityLabel` TEXT, `playerCode` TEXT NOT NULL, " +
                "`remoteUrl` TEXT, `headersJson` TEXT, `localPath` TEXT NOT NULL, `status` TEXT NOT NULL, `progress` REAL NOT NULL, " +
                "`totalBytes` INTEGER NOT NULL, `downloadedBytes` INTEGER NOT NULL, `protocolType` TEXT, `mediaFileExt` TEXT, " +
                "`hlsSegmentIndex` INTEGER NOT NULL, `hlsSegmentCount` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, " +
                "`errorMessage` TEXT, `sourceFingerprint` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, " +
                "`startedAt` INTEGER, `completedAt` INTEGER)",
            "CREATE INDEX IF NOT EXISTS `index_video_part_vid` ON `video_part` (`vid`)",
            "CREATE INDEX IF NOT EXISTS `index_video_part_status` ON `video_part` (`status`)",
        )
    }
}
