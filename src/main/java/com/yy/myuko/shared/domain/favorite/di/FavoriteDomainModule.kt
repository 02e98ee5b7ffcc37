/*
 * Koin module that registers the five favorite use cases as singletons, so each is built once and
 * shared. Required dependencies come from get(), which fails if unbound.
 */
package com.yy.myuko.shared.domain.favorite.di

import com.yy.myuko.shared.domain.favorite.usecase.BatchUnfavoriteUseCase
import com.yy.myuko.shared.domain.favorite.usecase.GetFavoriteListUseCase
import com.yy.myuko.shared.domain.favorite.usecase.GetFavoriteStatusUseCase
import com.yy.myuko.shared.domain.favorite.usecase.ResolveFavoriteEntryUseCase
import com.yy.myuko.shared.domain.favorite.usecase.ToggleFavoriteUseCase
import org.koin.dsl.module

val FavoriteDomainModule = module {
    single {
        // favoriteSync and favoriteLocalCache use getOrNull, so this use case is still built, with
        // null for them, when no binding exists.
        ToggleFavoriteUseCase(
            repository = get(),
            authRepository = get(),
            favoriteSync = getOrNull(),
            favoriteLocalCache = getOrNull()
        )
    }
    single { GetFavoriteStatusUseCase(get(), get()) }
    // The third dependency is optional and is null when unbound.
    single { GetFavoriteListUseCase(get(), get(), getOrNull()) }
    single {
        BatchUnfavoriteUseCase(
            repository = get(),
            authRepository = get(),
            favoriteSync = getOrNull(),
            favoriteLocalCache = getOrNull()
        )
    }
    single { ResolveFavoriteEntryUseCase(get()) }
}
