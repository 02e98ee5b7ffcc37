/*
 * Registers the PC scan use cases as Koin singletons, each built from one dependency that Koin
 * resolves by type.
 */
package com.yy.myuko.shared.domain.pcscan.di

import com.yy.myuko.shared.domain.pcscan.usecase.PcAdUnlockUseCase
import com.yy.myuko.shared.domain.pcscan.usecase.PcScanLoginUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

val PcScanDomainModule: Module = module {
    single { PcScanLoginUseCase(get()) }
    single { PcAdUnlockUseCase(get()) }
}
