package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.profile.di.ProfileDataModule
import com.yy.myuko.shared.domain.profile.di.profileDomainModule

/** 个人域模块表。 */
val ProfileModules: KoinBootDSL.() -> Unit = {
    modules(
        profileDomainModule,
        ProfileDataModule,
    )
}

/** The name under which the application runner applies [ProfileModules]. */
@get:JvmName("getProfileModulesAlias")
val profileModules: KoinBootDSL.() -> Unit get() = ProfileModules
