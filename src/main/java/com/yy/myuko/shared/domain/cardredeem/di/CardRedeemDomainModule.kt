/*
 * Registers one shared CardRedeemUseCase in Koin, built from an injected dependency.
 */
package com.yy.myuko.shared.domain.cardredeem.di

import com.yy.myuko.shared.domain.cardredeem.usecase.CardRedeemUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

val CardRedeemDomainModule: Module =
    module {
        // CardRedeemUseCase
        single { CardRedeemUseCase(get()) }
    }
