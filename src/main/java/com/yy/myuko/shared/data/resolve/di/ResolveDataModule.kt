/*
 * Registers the resolve data layer as Koin singletons, each built on first request and then
 * shared. Optional dependencies are fetched with getOrNull, so the object is still created with
 * null when a definition is missing, while get fails resolution instead.
 */
package com.yy.myuko.shared.data.resolve.di

import android.content.Context
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.playback.loopback.LoopbackMediaServer
import com.yy.myuko.shared.data.resolve.BootstrapResolveSessionRenegotiator
import com.yy.myuko.shared.data.resolve.PlaybackResolveRepositoryImpl
import com.yy.myuko.shared.data.resolve.ResolveSessionRenegotiator
import com.yy.myuko.shared.data.resolve.api.ResolveApi
import com.yy.myuko.shared.data.resolve.hls.createServerPlaylistSourceFactory
import com.yy.myuko.shared.domain.playback.PlaybackResolveRepository
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.dsl.onClose

/**
 * 资源解析数据层依赖注入。
 */
val ResolveDataModule = module {
    single { ResolveApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>()) }
    single { LoopbackMediaServer() } onClose { it?.stop() }
    single { createServerPlaylistSourceFactory(getOrNull<Context>(), get<LoopbackMediaServer>()) }
    // The singleton is also exposed under ResolveSessionRenegotiator.
    single { BootstrapResolveSessionRenegotiator(getOrNull(), getOrNull()) } bind ResolveSessionRenegotiator::class
    single { PlaybackResolveRepositoryImpl(get(), get(), get()) } bind PlaybackResolveRepository::class
}
