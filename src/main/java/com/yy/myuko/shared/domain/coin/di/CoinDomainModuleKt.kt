/*
 * Koin module providing GetCoinRecordsUseCase as a singleton over the container's CoinRepository
 * binding.
 */
@file:JvmName("CoinDomainModuleKt")

package com.yy.myuko.shared.domain.coin.di

import com.yy.myuko.shared.domain.coin.CoinRepository
import com.yy.myuko.shared.domain.coin.usecase.GetCoinRecordsUseCase
import org.koin.dsl.module

val CoinDomainModule = module {
    single { GetCoinRecordsUseCase(get<CoinRepository>()) }
}
