package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.favorite.di.FavoriteDataModule
import com.yy.myuko.shared.domain.favorite.di.FavoriteDomainModule

/**
 * Domain module comes before data module, the same order every list in this package uses.
 */
val FavoriteModules: KoinBootDSL.() -> Unit = {
    modules(FavoriteDomainModule, FavoriteDataModule)
}

/** The name under which the application runner applies [FavoriteModules]. */
@get:JvmName("getFavoriteModulesAlias")
val favoriteModules: KoinBootDSL.() -> Unit get() = FavoriteModules
