package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.banner.di.BannerDataModule
import com.yy.myuko.shared.data.category.di.CategoryDataModule
import com.yy.myuko.shared.data.guide.di.GuideDataModule
import com.yy.myuko.shared.data.home.di.HomeDataModule
import com.yy.myuko.shared.domain.banner.di.BannerDomainModule
import com.yy.myuko.shared.domain.category.di.CategoryDomainModule
import com.yy.myuko.shared.domain.guide.di.GuideDomainModule
import com.yy.myuko.shared.domain.home.di.HomeDomainModule

/**
 * All domain modules come before all data modules, the same split the other lists use. Add a new
 * feature to both groups.
 */
val HomeModules: KoinBootDSL.() -> Unit = {
    modules(
        CategoryDomainModule,
        BannerDomainModule,
        HomeDomainModule,
        GuideDomainModule,
        CategoryDataModule,
        BannerDataModule,
        HomeDataModule,
        GuideDataModule,
    )
}

/** The name under which the application runner applies [HomeModules]. */
@get:JvmName("getHomeModulesAlias")
val homeModules: KoinBootDSL.() -> Unit get() = HomeModules
