/*
 * Registers the play-history use cases with Koin as singletons, each built from repositories,
 * DAOs, settings and reachability resolved by get() from modules loaded alongside this one.
 * Because every entry is a single, each use case is created once and shared by all its consumers.
 * Koin singles are created lazily on first request, so the order of declarations here does not
 * matter. Every requested type must be supplied by some loaded module, or resolution fails when
 * that use case is first requested.
 */
package com.yy.myuko.shared.domain.playhistory.di

import com.yy.myuko.shared.domain.playhistory.usecase.CleanOldHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.ClearAllHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.DeleteSelectedHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.FetchCloudHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetCurrentUserDeleteTombstoneVideoIdsUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetLocalVideoHistoriesUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetMergedPlayHistoryPageUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetRecentHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.GetRecentVideoHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.MigratePlayHistoryUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.ObserveCurrentUserDeleteTombstoneVideoIdsUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.ResolveSeriesEntrySeasonUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.RetryPendingPlayHistorySyncUseCase
import org.koin.dsl.module

val PlayHistoryDomainModule = module {
    single {
        GetRecentHistoryUseCase(
            playHistoryRepository = get()
        )
    }
    single {
        GetRecentVideoHistoryUseCase(
            repository = get()
        )
    }
    single {
        FetchCloudHistoryUseCase(
            repository = get()
        )
    }
    single {
        GetCurrentUserDeleteTombstoneVideoIdsUseCase(
            playHistoryRepository = get()
        )
    }
    single {
        // Besides the repository, this use case takes the auth repository.
        ObserveCurrentUserDeleteTombstoneVideoIdsUseCase(
            playHistoryRepository = get(),
            authRepository = get()
        )
    }
    single {
        GetLocalVideoHistoriesUseCase(
            playHistoryRepository = get()
        )
    }
    single {
        // Four of its dependencies are use cases declared in this module, so it receives the same
        // shared instances that other consumers get.
        GetMergedPlayHistoryPageUseCase(
            getLocalVideoHistoriesUseCase = get(),
            getRecentVideoHistoryUseCase = get(),
            fetchCloudHistoryUseCase = get(),
            getCurrentUserDeleteTombstoneVideoIdsUseCase = get(),
            observeCurrentUserDeleteTombstoneVideoIdsUseCase = get(),
            authRepository = get(),
            networkReachability = get()
        )
    }
    single {
        // Migration is the only use case here built from the two DAOs, the media library
        // repository and app settings rather than the play history repository.
        MigratePlayHistoryUseCase(
            v1PlayHistoryDao = get(),
            v2PlayHistoryRecordDao = get(),
            mediaLibraryRepository = get(),
            appSettings = get()
        )
    }
    single { CleanOldHistoryUseCase(playHistoryRepository = get()) }
    single { DeleteSelectedHistoryUseCase(playHistoryRepository = get()) }
    single { ClearAllHistoryUseCase(playHistoryRepository = get()) }
    single {
        // Reachability is injected along with the repository.
        RetryPendingPlayHistorySyncUseCase(
            repository = get(),
            networkReachability = get()
        )
    }
    single {
        ResolveSeriesEntrySeasonUseCase(
            repository = get()
        )
    }
}

/** The name the application module lists use. */
@get:JvmName("playHistoryDomainModule")
val playHistoryDomainModule: org.koin.core.module.Module get() = PlayHistoryDomainModule
