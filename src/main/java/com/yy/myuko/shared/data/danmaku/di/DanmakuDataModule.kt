/*
 * Registers the danmaku data layer in Koin as singletons, wiring one DanmakuDataStore into both
 * the repository and its config sync engine.
 */
package com.yy.myuko.shared.data.danmaku.di

import com.yy.myuko.shared.data.config.sync.ClientConfigSyncEngineFactory
import com.yy.myuko.shared.data.danmaku.DanmakuRepositoryImpl
import com.yy.myuko.shared.data.danmaku.api.DanmakuApi
import com.yy.myuko.shared.data.danmaku.local.DanmakuConfigLocalStore
import com.yy.myuko.shared.data.danmaku.local.DanmakuDataStore
import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * 弹幕 data 模块：注册 [DanmakuDataStore]、[DanmakuApi]、[DanmakuRepository]。
 */
val DanmakuDataModule = module {
    singleOf(::DanmakuDataStore)

    // getOrNull lets the API be built when no SemanticInvoker or AuthSessionManager is registered,
    // leaving that field null.
    single {
        DanmakuApi(
            rdicInvoker = getOrNull(),
            authSessionManager = getOrNull(),
        )
    }

    single<DanmakuRepository> {
        val store = get<DanmakuDataStore>()
        // Each bare get() is resolved by the type of its constructor parameter.
        DanmakuRepositoryImpl(
            get(),
            store,
            get(),
            get(),
            get<ClientConfigSyncEngineFactory>().create(
                DanmakuConfigLocalStore(store),
            ),
            get(),
        )
    }
}
