/*
 * Koin module that supplies the media library's Room pieces: a qualified list of schema
 * migrations, five DAOs, and two repositories. Each DAO provider resolves the same Room scope by
 * the database class's qualified name, takes its RoomDatabase, casts it to MediaLibraryDatabase
 * and returns one DAO property. The repositories then pull their DAO from the container, so they
 * depend on the DAO registrations rather than on the database directly.
 */
package com.yy.myuko.shared.data.media.di

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.yy.myuko.component.room.getOrCreateRoomScope
import com.yy.myuko.component.room.roomMigrationsQualifier
import com.yy.myuko.shared.data.banner.local.BannerCacheDao
import com.yy.myuko.shared.data.danmaku.local.DanmakuSnapshotDao
import com.yy.myuko.shared.data.home.local.HomeCacheDao
import com.yy.myuko.shared.data.media.local.MEDIA_LIBRARY_MIGRATION_2_3
import com.yy.myuko.shared.data.media.local.MEDIA_LIBRARY_MIGRATION_3_4
import com.yy.myuko.shared.data.media.local.MEDIA_LIBRARY_MIGRATION_4_5
import com.yy.myuko.shared.data.media.local.MEDIA_LIBRARY_MIGRATION_5_6
import com.yy.myuko.shared.data.media.local.MEDIA_LIBRARY_MIGRATION_6_7
import com.yy.myuko.shared.data.media.local.MEDIA_LIBRARY_MIGRATION_7_8
import com.yy.myuko.shared.data.media.local.MEDIA_LIBRARY_MIGRATION_8_9
import com.yy.myuko.shared.data.media.local.MEDIA_LIBRARY_MIGRATION_9_10
import com.yy.myuko.shared.data.media.local.MediaLibraryDao
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.data.playback.local.EpisodeWatchStateDao
import com.yy.myuko.shared.data.playback.repository.EpisodeWatchStateRepositoryImpl
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.playback.repository.EpisodeWatchStateRepository
import org.koin.core.parameter.emptyParametersHolder
import org.koin.dsl.bind
import org.koin.dsl.module

val MediaDataModule = module {
    // The steps run without gaps from 2→3 through 9→10, so a new schema version needs one more
    // entry appended at the end.
    val migrations = arrayOf<Migration>(
        MEDIA_LIBRARY_MIGRATION_2_3,
        MEDIA_LIBRARY_MIGRATION_3_4,
        MEDIA_LIBRARY_MIGRATION_4_5,
        MEDIA_LIBRARY_MIGRATION_5_6,
        MEDIA_LIBRARY_MIGRATION_6_7,
        MEDIA_LIBRARY_MIGRATION_7_8,
        MEDIA_LIBRARY_MIGRATION_8_9,
        MEDIA_LIBRARY_MIGRATION_9_10,
    )

    // The list is stored as a singleton under a qualifier built from MediaLibraryDatabase's class,
    // which keeps it apart from migration lists registered for other database classes.
    single(roomMigrationsQualifier(MediaLibraryDatabase::class)) {
        migrations.toList()
    }

    // Each DAO is read from the database instance held in the Room scope of MediaLibraryDatabase.
    single<MediaLibraryDao> {
        // All five DAO providers pass this identical id, so they resolve the same scope and read
        // their DAOs from the database held in it.
        val roomScope = getOrCreateRoomScope(getKoin(), MediaLibraryDatabase::class.qualifiedName.toString())
        // The scope hands out a plain RoomDatabase, so the cast throws ClassCastException if that
        // scope ever holds a different database type.
        val database = roomScope.get<RoomDatabase> { emptyParametersHolder() } as MediaLibraryDatabase
        database.mediaLibraryDao
    }
    single<EpisodeWatchStateDao> {
        val roomScope = getOrCreateRoomScope(getKoin(), MediaLibraryDatabase::class.qualifiedName.toString())
        val database = roomScope.get<RoomDatabase> { emptyParametersHolder() } as MediaLibraryDatabase
        database.episodeWatchStateDao
    }
    single<HomeCacheDao> {
        val roomScope = getOrCreateRoomScope(getKoin(), MediaLibraryDatabase::class.qualifiedName.toString())
        val database = roomScope.get<RoomDatabase> { emptyParametersHolder() } as MediaLibraryDatabase
        database.homeCacheDao
    }
    single<DanmakuSnapshotDao> {
        val roomScope = getOrCreateRoomScope(getKoin(), MediaLibraryDatabase::class.qualifiedName.toString())
        val database = roomScope.get<RoomDatabase> { emptyParametersHolder() } as MediaLibraryDatabase
        database.danmakuSnapshotDao
    }
    single<BannerCacheDao> {
        val roomScope = getOrCreateRoomScope(getKoin(), MediaLibraryDatabase::class.qualifiedName.toString())
        val database = roomScope.get<RoomDatabase> { emptyParametersHolder() } as MediaLibraryDatabase
        database.bannerCacheDao
    }

    // Registered under the implementation type and bound to the domain interface, so lookups by
    // either type return the same singleton.
    single<MediaLibraryRepositoryImpl> {
        MediaLibraryRepositoryImpl(
            get<MediaLibraryDao>(),
        )
    }.bind(MediaLibraryRepository::class)

    // The same binding pattern is used here, backed by the EpisodeWatchStateDao singleton
    // registered above.
    single<EpisodeWatchStateRepositoryImpl> {
        EpisodeWatchStateRepositoryImpl(
            get<EpisodeWatchStateDao>(),
        )
    }.bind(EpisodeWatchStateRepository::class)
}
