/*
 * Registers the bubble-skin catalog data layer in Koin as three singletons: settings, the catalog
 * API and the repository. The repository resolves the settings and the API from the same container
 * and receives an online check built from an optional NetworkReachability.
 */
package com.yy.myuko.shared.data.bubbleskin.di

import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.shared.data.bubbleskin.BubbleSkinCatalogRepositoryImpl
import com.yy.myuko.shared.data.bubbleskin.api.BubbleSkinCatalogApi
import com.yy.myuko.shared.data.bubbleskin.local.BubbleSkinSettings
import com.yy.myuko.shared.domain.bubbleskin.BubbleSkinCatalogRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * 聊天气泡皮肤目录数据层的 Koin 模块。
 *
 * 注册：
 * - BubbleSkinSettings（单例）；
 * - BubbleSkinCatalogApi（单例）；
 * - BubbleSkinCatalogRepositoryImpl（单例，bind BubbleSkinCatalogRepository）。
 */
val BubbleSkinDataModule = module {
    single { BubbleSkinSettings(get()) }
    // Both API dependencies come from getOrNull, so this singleton still resolves when neither of
    // them is registered.
    single { createCatalogApi(params = it, scope = this) }
    single { createCatalogRepository(params = it, scope = this) }.bind<BubbleSkinCatalogRepository>()
}

private fun createCatalogApi(params: ParametersHolder, scope: Scope): BubbleSkinCatalogApi = BubbleSkinCatalogApi(
    scope.getOrNull(),
    scope.getOrNull()
)

/** 未注入 NetworkReachability 时按在线处理。 */
private fun createCatalogRepository(params: ParametersHolder, scope: Scope): BubbleSkinCatalogRepositoryImpl {
    // Resolved once, when the singleton is created; the lambda below then calls isOnline on this
    // same instance every time it runs.
    val reachability = scope.getOrNull<NetworkReachability>()
    return BubbleSkinCatalogRepositoryImpl(
        scope.get(),
        scope.get(),
        { isOnlineOrUnknown(reachability) }
    )
}

private fun isOnlineOrUnknown(reachability: NetworkReachability?): Boolean = reachability?.isOnline() ?: true
