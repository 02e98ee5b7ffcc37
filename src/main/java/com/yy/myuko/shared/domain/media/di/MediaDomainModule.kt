/*
 * Registers the media use cases as Koin singletons, each resolving its DAO and repositories from
 * the container.
 */
package com.yy.myuko.shared.domain.media.di

import com.yy.myuko.shared.domain.media.usecase.BackfillMediaLibraryUseCase
import com.yy.myuko.shared.domain.media.usecase.GcMediaSnapshotsUseCase
import org.koin.dsl.module

val MediaDomainModule = module {
    // The three arguments are resolved by type, in constructor order.
    single { BackfillMediaLibraryUseCase(get(), get(), get()) }
    single {
        GcMediaSnapshotsUseCase(
            downloadDao = get(),
            mediaLibraryRepository = get(),
            playHistoryRepository = get(),
            homeRepository = get(),
        )
    }
}
