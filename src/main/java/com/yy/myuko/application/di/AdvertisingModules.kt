package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.ad.di.adDataModule
import com.yy.myuko.shared.domain.ad.di.adDomainModule
import com.yy.myuko.shared.presentation.ad.di.adOverlayGuardPlatformModule
import com.yy.myuko.shared.presentation.ad.di.AdUiModule

/** 广告模块。 */
val AdvertisingModules: KoinBootDSL.() -> Unit = {
    modules(
        adDataModule,
        adDomainModule,
        AdUiModule,
        adOverlayGuardPlatformModule,
    )
}

/** The name under which the application runner applies [AdvertisingModules]. */
@get:JvmName("getAdvertisingModulesAlias")
val advertisingModules: KoinBootDSL.() -> Unit get() = AdvertisingModules
