/*
 * Koin bindings for episode likes. One EpisodeItemLikeApi singleton feeds
 * EpisodeItemLikeRepositoryImpl, while EpisodeLikeRepositoryImpl takes an InteractionApi that this
 * module does not define, so another loaded module must provide it.
 */
package com.yy.myuko.shared.data.episode.di

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.episode.EpisodeItemLikeRepositoryImpl
import com.yy.myuko.shared.data.episode.EpisodeLikeRepositoryImpl
import com.yy.myuko.shared.data.episode.api.EpisodeItemLikeApi
import com.yy.myuko.shared.data.interaction.api.InteractionApi
import com.yy.myuko.shared.domain.episode.EpisodeItemLikeRepository
import com.yy.myuko.shared.domain.episode.EpisodeLikeRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/** Episode likes (over InteractionApi, from InteractionDataModule) and episode item likes. */
val EpisodeLikeDataModule: Module = module {
    // getOrNull lets the client be built even if no invoker or session manager is registered.
    single { EpisodeItemLikeApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>()) }
    // get<InteractionApi>() throws when the repository is resolved if no InteractionApi binding is
    // loaded.
    single<EpisodeLikeRepository> { EpisodeLikeRepositoryImpl(get<InteractionApi>()) }
    // The explicit type argument picks out the EpisodeItemLikeApi single defined above.
    single<EpisodeItemLikeRepository> { EpisodeItemLikeRepositoryImpl(get<EpisodeItemLikeApi>()) }
}

/** The name the application module lists use. */
@get:JvmName("episodeLikeDataModule")
val episodeLikeDataModule: Module get() = EpisodeLikeDataModule
