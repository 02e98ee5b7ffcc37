/*
 * Registers the like-toggle and episode item engagement use cases in one Koin module, each as a
 * single shared instance.
 */
package com.yy.myuko.shared.domain.episode.di

import com.yy.myuko.shared.domain.episode.usecase.GetEpisodeItemEngagementUseCase
import com.yy.myuko.shared.domain.episode.usecase.ToggleEpisodeItemLikeUseCase
import com.yy.myuko.shared.domain.episode.usecase.ToggleLikeUseCase
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Domain 层点赞 Koin 模块。
 */
val EpisodeLikeDomainModule: Module = module {
    // Koin supplies each use case's constructor parameters when it first creates the instance.
    singleOf(::ToggleLikeUseCase)
    singleOf(::ToggleEpisodeItemLikeUseCase)
    singleOf(::GetEpisodeItemEngagementUseCase)
}

/** The name the application module lists use. */
@get:JvmName("episodeLikeDomainModule")
val episodeLikeDomainModule: org.koin.core.module.Module get() = EpisodeLikeDomainModule
