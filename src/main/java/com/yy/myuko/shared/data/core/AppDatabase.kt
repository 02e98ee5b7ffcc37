/*
 * Declares the app's Room database and keeps its schema in two lists, TABLES and DDL. The
 * implementation class and both migrations reuse these lists. Because every DDL statement uses IF
 * NOT EXISTS, the same list builds a new file and fills in what an older file lacks.
 */
package com.yy.myuko.shared.data.core

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.yy.myuko.shared.data.auth.local.AuthInfoDao
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryDao
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryDeleteTombstoneEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryEntity

/** The app's first database; its play history is legacy and moves to the media library. */
@Database(
    entities = [AppEntity::class, PlayHistoryEntity::class, PlayHistoryDeleteTombstoneEntity::class],
    version = AppDatabase.VERSION,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract val appDao: AppDao
    abstract val authInfoDao: AuthInfoDao
    abstract val playHistoryDao: PlayHistoryDao

    companion object {
        /**
         * The implementation derives its identity hash from this number, so raising it also
         * changes that hash. Files at the old version then need a migration.
         */
        const val VERSION = 4

        /**
         * Used to drop tables, clear them and track invalidation. It must name every table that
         * DDL creates.
         */
        internal val TABLES = listOf("AppEntity", "play_history", "play_history_delete_tombstone")

        /**
         * Running the whole list on a file that already has some of these tables creates only the
         * missing ones; a table that exists keeps its old columns. play_history is keyed by
         * viewer, video, player code and episode name, so each viewer has one row per episode.
         */
        internal val DDL = listOf(
            "CREATE TABLE IF NOT EXISTS `AppEntity` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `play_history` (`viewerKey` TEXT NOT NULL, `videoId` TEXT NOT NULL, `videoTitle` TEXT NOT NULL, `playerCode` TEXT NOT NULL, `episodeName` TEXT NOT NULL, `episodeNum` INTEGER NOT NULL, `playPositionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `coverUrl` TEXT NOT NULL, PRIMARY KEY(`viewerKey`, `videoId`, `playerCode`, `episodeName`))",
            "CREATE INDEX IF NOT EXISTS `index_play_history_viewerKey` ON `play_history` (`viewerKey`)",
            "CREATE INDEX IF NOT EXISTS `index_play_history_updatedAt` ON `play_history` (`updatedAt`)",
            "CREATE TABLE IF NOT EXISTS `play_history_delete_tombstone` (`viewerKey` TEXT NOT NULL, `videoId` TEXT NOT NULL, `deletedAt` INTEGER NOT NULL, PRIMARY KEY(`viewerKey`, `videoId`))",
        )
    }
}

/** 1 → 2: the play-history tables join the database. */
val MIGRATION_1_2: Migration = CreateMissingTablesMigration(1, 2, AppDatabase.DDL)

/** 3 → 4: brings the file up to the current tables. */
val MIGRATION_3_4: Migration = CreateMissingTablesMigration(3, 4, AppDatabase.DDL)
