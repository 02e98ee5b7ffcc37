/*
 * Koin wiring that builds CoinApi from optional dependencies and serves CoinRepositoryImpl as
 * CoinRepository.
 */
package com.yy.myuko.shared.data.coin.di

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.coin.CoinRepositoryImpl
import com.yy.myuko.shared.data.coin.api.CoinApi
import com.yy.myuko.shared.domain.coin.CoinRepository
import org.koin.dsl.module

/** Coin data: the `coin.*` client and the repository behind [CoinRepository]. */
val CoinDataModule = module {
    // If either dependency is unregistered, getOrNull hands null to CoinApi instead of failing
    // resolution.
    single { CoinApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>()) }
    // The singleton is registered under the CoinRepository type.
    single<CoinRepository> { CoinRepositoryImpl(get<CoinApi>()) }
}
