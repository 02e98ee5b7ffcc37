package com.yy.myuko.shared.domain.video.di

import com.yy.myuko.shared.domain.video.usecase.LoadVideoDetailWithPlayersUseCase
import com.yy.myuko.shared.domain.video.usecase.RefreshVideoDetailScoreUseCase
import com.yy.myuko.shared.domain.video.usecase.ResolveVideoStyleTagsUseCase
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

// ═══════════════════════════════════════════════════════════════════
// VIDEO DOMAIN MODULE (Root Koin)
// ═══════════════════════════════════════════════════════════════════

val VideoDomainModule = module {
    // Declared by hand instead of with singleOf so the last argument can use getOrNull(). The
    // other five dependencies use get() and fail if unbound.
    single {
        // The snapshot repository is optional and resolved as nullable.
        LoadVideoDetailWithPlayersUseCase(
            get(),
            get(),
            get(),
            get(),
            get(),
            getOrNull(),
        )
    }
    singleOf(::RefreshVideoDetailScoreUseCase)
    singleOf(::ResolveVideoStyleTagsUseCase)
}

/** The name the application module lists use. */
@get:JvmName("videoDomainModule")
val videoDomainModule: org.koin.core.module.Module get() = VideoDomainModule
