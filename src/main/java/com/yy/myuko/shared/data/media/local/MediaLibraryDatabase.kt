/*
 * Declares the one Room database behind video details, episodes, play sources, watch state, the
 * home, banner and danmaku caches, and play history with its tombstones and sync outbox. The
 * schema is written by hand in two lists: TABLES names the fourteen tables, and DDL holds their
 * CREATE statements plus indexes. MediaLibraryDatabase_Impl uses both lists to open the file,
 * track changes and clear data. Each upgrade step from version 2 to 10 gets the same DDL list.
 * Every statement in that list uses IF NOT EXISTS, so running it never alters a table that already
 * exists.
 */
package com.yy.myuko.shared.data.media.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.yy.myuko.shared.data.banner.local.BannerCacheDao
import com.yy.myuko.shared.data.banner.model.BannerCacheEntity
import com.yy.myuko.shared.data.core.CreateMissingTablesMigration
import com.yy.myuko.shared.data.danmaku.local.DanmakuSnapshotDao
import com.yy.myuko.shared.data.danmaku.model.DanmakuSnapshotEntity
import com.yy.myuko.shared.data.home.local.HomeCacheDao
import com.yy.myuko.shared.data.home.model.HomeFeedEntity
import com.yy.myuko.shared.data.home.model.HomeFeedVideoEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModuleEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModuleVideoEntity
import com.yy.myuko.shared.data.home.model.HomeVideoModulesSnapshotEntity
import com.yy.myuko.shared.data.media.model.EpisodeSnapshotEntity
import com.yy.myuko.shared.data.media.model.PlaySourceEntity
import com.yy.myuko.shared.data.media.model.VideoDetailEntity
import com.yy.myuko.shared.data.playback.local.EpisodeWatchStateDao
import com.yy.myuko.shared.data.playback.model.EpisodeWatchStateEntity
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao
import com.yy.myuko.shared.data.playhistory.local.PlayHistorySyncOutboxDao
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryRecordEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistorySyncOutboxEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryTombstoneEntity

/** Local media library: video details, episodes, play sources, watch state, history and page caches. */
@Database(
    entities = [
        VideoDetailEntity::class, EpisodeSnapshotEntity::class, PlaySourceEntity::class, EpisodeWatchStateEntity::class,
        HomeFeedEntity::class, HomeFeedVideoEntity::class, HomeVideoModuleEntity::class, HomeVideoModuleVideoEntity::class,
        HomeVideoModulesSnapshotEntity::class, DanmakuSnapshotEntity::class, BannerCacheEntity::class,
        PlayHistoryRecordEntity::class, PlayHistoryTombstoneEntity::class, PlayHistorySyncOutboxEntity::class,
    ],
    version = MediaLibraryDatabase.VERSION,
    exportSchema = false,
)
/**
 * The concrete subclass MediaLibraryDatabase_Impl supplies the seven DAO properties and the open,
 * tracking and clearing hooks.
 */
abstract class MediaLibraryDatabase : RoomDatabase() {
    /**
     * Each DAO property returns the same instance for the life of a database object, because the
     * subclass builds each one lazily on first access.
     */
    abstract val mediaLibraryDao: MediaLibraryDao
    abstract val episodeWatchStateDao: EpisodeWatchStateDao
    abstract val homeCacheDao: HomeCacheDao
    abstract val danmakuSnapshotDao: DanmakuSnapshotDao
    abstract val bannerCacheDao: BannerCacheDao
    abstract val playHistoryRecordDao: PlayHistoryRecordDao
    abstract val playHistorySyncOutboxDao: PlayHistorySyncOutboxDao

    companion object {
        const val VERSION = 10

        /**
         * Lists exactly the fourteen tables, one for each entity class above.
         * MediaLibraryDatabase_Impl passes this list to the invalidation tracker, to
         * clearAllTables and to the open delegate. A new entity's table must be added here as
         * well, or it is neither tracked nor cleared.
         */
        internal val TABLES = listOf(
            "video_detail", "video_episode", "video_play_source", "episode_watch_state", "home_feed", "home_feed_video",
            "home_video_module", "home_video_module_video", "home_video_modules_snapshot", "danmaku_snapshot", "banner_cache",
            "play_history", "play_history_delete_tombstone", "play_history_sync_outbox",
        )

        /**
         * These statements must describe the same columns, types, nullability and primary keys as
         * the entity classes, and entity changes have to be copied here by hand. Booleans and
         * whole numbers are INTEGER, Double is REAL, and nullable fields have no NOT NULL. For
         * example, home_feed matches HomeFeedEntity's four fields and its (categoryId, feedType)
         * key. Because of IF NOT EXISTS, a column added to an existing table here reaches only
         * files where that table is created new. The composite indexes serve lookups by viewerKey
         * together with nextAttemptAt, and the others serve lookups by videoId, viewerKey or
         * updatedAt.
         */
        internal val DDL = listOf(
            "CREATE TABLE IF NOT EXISTS `video_detail` (`videoId` INTEGER NOT NULL, `title` TEXT NOT NULL, `subTitle` TEXT, `coverUrl` TEXT, `coverLocalPath` TEXT, `description` TEXT, `score` REAL, `totalEpisodes` INTEGER, `currentEpisodes` INTEGER, `isFinished` INTEGER, `categoryName` TEXT, `year` INTEGER, `updateSchedule` TEXT, `customText` TEXT, `defaultAspectRatio` TEXT, `videoStatus` INTEGER, `sourceRank` INTEGER NOT NULL, `fetchedAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`videoId`))",
            "CREATE TABLE IF NOT EXISTS `video_episode` (`videoId` INTEGER NOT NULL, `playerCode` TEXT NOT NULL, `episodeNum` INTEGER NOT NULL, `episodeName` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`videoId`, `playerCode`, `episodeNum`))",
            "CREATE INDEX IF NOT EXISTS `index_video_episode_videoId` ON `video_episode` (`videoId`)",
            "CREATE TABLE IF NOT EXISTS `video_play_source` (`videoId` INTEGER NOT NULL, `playerCode` TEXT NOT NULL, `playerName` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `lastSeenRemoteAt` INTEGER, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`videoId`, `playerCode`))",
            "CREATE INDEX IF NOT EXISTS `index_video_play_source_videoId` ON `video_play_source` (`videoId`)",
            "CREATE TABLE IF NOT EXISTS `episode_watch_state` (`videoId` INTEGER NOT NULL, `episodeNum` INTEGER NOT NULL, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`videoId`, `episodeNum`))",
            "CREATE INDEX IF NOT EXISTS `index_episode_watch_state_videoId` ON `episode_watch_state` (`videoId`)",
            "CREATE TABLE IF NOT EXISTS `home_feed` (`categoryId` TEXT NOT NULL, `feedType` TEXT NOT NULL, `videoCount` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `feedType`))",
            "CREATE TABLE IF NOT EXISTS `home_feed_video` (`categoryId` TEXT NOT NULL, `feedType` TEXT NOT NULL, `position` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `posterUrl` TEXT NOT NULL, `playCount` INTEGER NOT NULL, `tags` TEXT NOT NULL, `badgeTagId` TEXT, `badgeTagName` TEXT, `badgeLevelId` TEXT, PRIMARY KEY(`categoryId`, `feedType`, `position`))",
            "CREATE TABLE IF NOT EXISTS `home_video_module` (`categoryId` TEXT NOT NULL, `moduleId` TEXT NOT NULL, `position` INTEGER NOT NULL, `name` TEXT NOT NULL, `source` TEXT NOT NULL, `cover` TEXT NOT NULL, `layout` TEXT NOT NULL, `displayCount` INTEGER NOT NULL, `displayRows` INTEGER NOT NULL, `returnLimit` INTEGER NOT NULL, `builtin` INTEGER NOT NULL, `displayTitle` INTEGER NOT NULL, `displayEpisode` INTEGER NOT NULL, `displayBadge` INTEGER NOT NULL, `displayRank` INTEGER NOT NULL, `boardTabsJson` TEXT NOT NULL, `videoCount` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `moduleId`))",
            "CREATE TABLE IF NOT EXISTS `home_video_module_video` (`categoryId` TEXT NOT NULL, `moduleId` TEXT NOT NULL, `position` INTEGER NOT NULL, `videoId` INTEGER NOT NULL, `posterUrl` TEXT NOT NULL, `playCount` INTEGER NOT NULL, `tags` TEXT NOT NULL, `badgeTagId` TEXT, `badgeTagName` TEXT, `badgeLevelId` TEXT, PRIMARY KEY(`categoryId`, `moduleId`, `position`))",
            "CREATE TABLE IF NOT EXISTS `home_video_modules_snapshot` (`categoryId` TEXT NOT NULL, `moduleCount` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`categoryId`))",
            "CREATE TABLE IF NOT EXISTS `danmaku_snapshot` (`videoId` TEXT NOT NULL, `playerCode` TEXT NOT NULL, `episodeNum` INTEGER NOT NULL, `payload` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `downloadProtected` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`videoId`, `playerCode`, `episodeNum`))",
            "CREATE INDEX IF NOT EXISTS `index_danmaku_snapshot_videoId` ON `danmaku_snapshot` (`videoId`)",
            "CREATE TABLE IF NOT EXISTS `banner_cache` (`categoryId` TEXT NOT NULL, `position` INTEGER NOT NULL, `id` TEXT NOT NULL, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `linkType` INTEGER NOT NULL, `linkId` TEXT NOT NULL, `linkUrl` TEXT NOT NULL, `subTitle` TEXT, `badgeTagId` TEXT, `badgeTagName` TEXT, `badgeLevelId` TEXT, `badgeColor` TEXT, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `position`))",
            "CREATE TABLE IF NOT EXISTS `play_history` (`viewerKey` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `playerCode` TEXT NOT NULL, `episodeName` TEXT NOT NULL, `episodeNum` INTEGER NOT NULL, `playPositionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`viewerKey`, `videoId`, `playerCode`, `episodeName`))",
            "CREATE INDEX IF NOT EXISTS `index_play_history_viewerKey` ON `play_history` (`viewerKey`)",
            "CREATE INDEX IF NOT EXISTS `index_play_history_updatedAt` ON `play_history` (`updatedAt`)",
            "CREATE INDEX IF NOT EXISTS `index_play_history_videoId` ON `play_history` (`videoId`)",
            "CREATE TABLE IF NOT EXISTS `play_history_delete_tombstone` (`viewerKey` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL, PRIMARY KEY(`viewerKey`, `videoId`))",
            "CREATE TABLE IF NOT EXISTS `play_history_sync_outbox` (`viewerKey` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `op` TEXT NOT NULL, `episodeNum` INTEGER NOT NULL, `playerCode` TEXT NOT NULL, `episodeName` TEXT NOT NULL, `playPositionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `lastPlayTime` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `nextAttemptAt` INTEGER NOT NULL, `lastError` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`viewerKey`, `videoId`, `op`, `episodeNum`))",
            "CREATE INDEX IF NOT EXISTS `index_play_history_sync_outbox_viewerKey_nextAttemptAt` ON `play_history_sync_outbox` (`viewerKey`, `nextAttemptAt`)",
            "CREATE INDEX IF NOT EXISTS `index_play_history_sync_outbox_viewerKey` ON `play_history_sync_outbox` (`viewerKey`)",
        )
    }
}

// Each step brings an older file up to the tables of the current version (created where missing).
val MEDIA_LIBRARY_MIGRATION_2_3: Migration = CreateMissingTablesMigration(2, 3, MediaLibraryDatabase.DDL)
val MEDIA_LIBRARY_MIGRATION_3_4: Migration = CreateMissingTablesMigration(3, 4, MediaLibraryDatabase.DDL)
val MEDIA_LIBRARY_MIGRATION_4_5: Migration = CreateMissingTablesMigration(4, 5, MediaLibraryDatabase.DDL)
val MEDIA_LIBRARY_MIGRATION_5_6: Migration = CreateMissingTablesMigration(5, 6, MediaLibraryDatabase.DDL)
val MEDIA_LIBRARY_MIGRATION_6_7: Migration = CreateMissingTablesMigration(6, 7, MediaLibraryDatabase.DDL)
val MEDIA_LIBRARY_MIGRATION_7_8: Migration = CreateMissingTablesMigration(7, 8, MediaLibraryDatabase.DDL)
val MEDIA_LIBRARY_MIGRATION_8_9: Migration = CreateMissingTablesMigration(8, 9, MediaLibraryDatabase.DDL)
/**
 * All eight steps get the same current DDL list and differ only in their version numbers. An
 * upgrade from 2 to 10 runs them in order, each with the full list.
 */
val MEDIA_LIBRARY_MIGRATION_9_10: Migration = CreateMissingTablesMigration(9, 10, MediaLibraryDatabase.DDL)
