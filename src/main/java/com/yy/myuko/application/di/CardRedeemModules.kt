/*
 * Packages the card redeem domain and data Koin modules into one KoinBootDSL extension that the
 * application runner installs via the alias getter.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.cardredeem.di.CardRedeemDataModule
import com.yy.myuko.shared.domain.cardredeem.di.CardRedeemDomainModule

internal val CardRedeemModules: KoinBootDSL.() -> Unit = ::registerCardRedeemModules

/**
 * Private, so the only entry point is CardRedeemModules or its alias.
 */
private fun registerCardRedeemModules(dsl: KoinBootDSL) {
    dsl.modules(
        CardRedeemDomainModule,
        CardRedeemDataModule,
    )
}

/** The name under which the application runner applies [CardRedeemModules]. */
@get:JvmName("getCardRedeemModulesAlias")
internal val cardRedeemModules: KoinBootDSL.() -> Unit get() = CardRedeemModules
