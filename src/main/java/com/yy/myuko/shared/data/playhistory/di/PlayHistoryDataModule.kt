/*
 * Registers Koin singletons for the play-history data layer: three Room DAOs, the cloud API client
 * and the repository. The DAOs are taken from per-database Room scopes, and the API client
 * receives optional collaborators. The repository is wired from two DAOs, the API and three other
 * required services, then exposed under its domain interface.
 */
package com.yy.myuko.shared.data.playhistory.di

import androidx.room.RoomDatabase

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.component.room.getOrCreateRoomScope
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.core.AppDatabase
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.playhistory.PlayHistoryRepositoryImpl
import com.yy.myuko.shared.data.playhistory.api.PlayHistoryApi
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryDao
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao
import com.yy.myuko.shared.data.playhistory.local.PlayHistorySyncOutboxDao
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository

import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module

public val PlayHistoryDataModule = module {
    // Each DAO comes from the Room scope of its database, keyed by the database class name
    single<PlayHistoryDao> {
        // getOrCreateRoomScope is keyed by the qualified class name. The RoomDatabase is then
        // requested from that scope with the database class passed as a parameter.
        val roomScope = getKoin().getOrCreateRoomScope(AppDatabase::class.qualifiedName.toString())
        // The result is typed as RoomDatabase and downcast, so if the scope yields a different
        // database type this throws ClassCastException.
        val database = roomScope.get<RoomDatabase>(null) { parametersOf(AppDatabase::class) } as AppDatabase
        database.playHistoryDao
    }

    single<PlayHistoryRecordDao> {
        val roomScope = getKoin().getOrCreateRoomScope(MediaLibraryDatabase::class.qualifiedName.toString())
        val database = roomScope.get<RoomDatabase>(null) { parametersOf(MediaLibraryDatabase::class) } as MediaLibraryDatabase
        database.playHistoryRecordDao
    }

    single<PlayHistorySyncOutboxDao> {
        // This uses the same scope key and class parameter as PlayHistoryRecordDao, so both DAOs
        // are looked up in the MediaLibraryDatabase scope.
        val roomScope = getKoin().getOrCreateRoomScope(MediaLibraryDatabase::class.qualifiedName.toString())
        val database = roomScope.get<RoomDatabase>(null) { parametersOf(MediaLibraryDatabase::class) } as MediaLibraryDatabase
        database.playHistorySyncOutboxDao
    }

    // getOrNull lets the API be created even when no SemanticInvoker or AuthSessionManager is
    // registered. Any missing one is passed as null.
    single<PlayHistoryApi> {
        PlayHistoryApi(
            rdicInvoker = getOrNull<SemanticInvoker>(),
            authSessionManager = getOrNull<AuthSessionManager>()
        )
    }

    // Every dependency is resolved with get, so a missing definition makes creation of this
    // singleton fail. bind also registers the instance for lookups of PlayHistoryRepository.
    single<PlayHistoryRepositoryImpl> {
        PlayHistoryRepositoryImpl(
            get<PlayHistoryRecordDao>(),
            get<PlayHistorySyncOutboxDao>(),
            get<PlayHistoryApi>(),
            get<AuthSettings>(),
            get<DeviceRepository>(),
            get<MediaLibraryRepository>()
        )
    }.bind(PlayHistoryRepository::class)
}
