package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.profile.di.profileDataModule
import com.yy.myuko.shared.domain.profile.di.profileDomainModule

/** 个人域模块表。 */
val ProfileModules: KoinBootDSL.() -> Unit = {
    modules(
        profileDomainModule,
        profileDataModule,
    )
}

/** The name under which the application runner applies [ProfileModules]. */
@get:JvmName("getProfileModulesAlias")
val profileModules: KoinBootDSL.() -> Unit get() = ProfileModules
