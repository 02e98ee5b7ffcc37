/*
 * Registers the favorite data layer's singletons in Koin. The API client and both owner-key
 * providers take an AuthSessionManager looked up with getOrNull, so the module still builds when
 * none is registered. The repository shares the API singleton and the qualified raw cache, while
 * the sync coordinator is built by constructor injection.
 */
package com.yy.myuko.shared.data.favorite.di

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.account.accountOwnerKeyProvider
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.cache.rawCacheOwnerKeyProvider
import com.yy.myuko.shared.data.favorite.FavoriteRepositoryImpl
import com.yy.myuko.shared.data.favorite.FavoriteSyncCoordinatorImpl
import com.yy.myuko.shared.data.favorite.api.FavoriteApi
import com.yy.myuko.shared.data.favorite.local.FavoriteLocalStore
import com.yy.myuko.shared.domain.favorite.FavoriteLocalCache
import com.yy.myuko.shared.domain.favorite.FavoriteRepository
import com.yy.myuko.shared.domain.favorite.FavoriteSyncCoordinator

import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/** 收藏 data 层 Koin 模块：`favorite.*` 客户端、原始响应缓存、仓库、同步协调器与本地缓存。 */
val FavoriteDataModule = module() {
    // 收藏 HTTP 客户端 —— RDIC FavoriteApi
    single(createdAtStart = false) {
        // getOrNull yields null instead of failing when either dependency is missing;
        // FavoriteApi's constructor accepts null for both.
        FavoriteApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>())
    }
    // 收藏原始响应缓存（独立 qualifier）
    single(createdAtStart = false, qualifier = named("rawCacheFavoriteList")) {
        // The repository looks this instance up by the same qualifier name, so renaming it here
        // means changing that lookup too.
        RawResponseCache(
            factory = get(),
            fileName = "rawCacheFavoriteList",
        )
    }
    // 收藏仓库，绑定 domain 层 FavoriteRepository
    single {
        val apiService = get<FavoriteApi>()
        FavoriteRepositoryImpl(
            favoriteApi = apiService,
            rawCache = get(named("rawCacheFavoriteList")),
            ownerKeyProvider = rawCacheOwnerKeyProvider(getOrNull<AuthSessionManager>()),
        )
    } bind FavoriteRepository::class
    // 收藏同步协调器，绑定 domain 层 FavoriteSyncCoordinator
    singleOf(::FavoriteSyncCoordinatorImpl) bind FavoriteSyncCoordinator::class
    // 收藏本地缓存 —— FavoriteLocalStore，key 跟随当前账号
    single<FavoriteLocalCache> {
        // Uses accountOwnerKeyProvider, not the rawCacheOwnerKeyProvider the repository uses.
        FavoriteLocalStore(get(), accountOwnerKeyProvider(getOrNull<AuthSessionManager>()))
    }
}
