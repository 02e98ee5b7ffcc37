/*
 * Registers the card-redeem API as a Koin singleton.
 */
package com.yy.myuko.shared.data.cardredeem.di

import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.cardredeem.api.CardRedeemApi
import org.koin.core.module.Module
import org.koin.dsl.module

val CardRedeemDataModule: Module = module {
    // getOrNull lets the API be built even when no invoker or session authority is bound.
    single { CardRedeemApi(getOrNull<SemanticInvoker>(), getOrNull<RdicSessionAuthority>()) }
}
