/*
 * Combines the coin domain and data Koin modules into a single KoinBootDSL extension, also exposed
 * through a JVM-renamed alias getter.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.coin.di.CoinDataModule
import com.yy.myuko.shared.domain.coin.di.CoinDomainModule

internal val CoinModules: KoinBootDSL.() -> Unit = ::registerCoinModules

/**
 * Called with the receiver of CoinModules as dsl.
 */
private fun registerCoinModules(dsl: KoinBootDSL) {
    dsl.modules(
        CoinDomainModule,
        CoinDataModule,
    )
}

/** The name under which the application runner applies [CoinModules]. */
@get:JvmName("getCoinModulesAlias")
internal val coinModules: KoinBootDSL.() -> Unit get() = CoinModules
