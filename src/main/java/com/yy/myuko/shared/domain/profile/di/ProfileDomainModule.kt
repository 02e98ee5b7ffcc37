/*
 * Registers the profile use cases as Koin singletons, with each constructor argument resolved by
 * type through get(), so the graph only builds when those types are bound in another loaded
 * module.
 */
package com.yy.myuko.shared.domain.profile.di

import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import com.yy.myuko.shared.domain.profile.usecase.NicknameValidator
import com.yy.myuko.shared.domain.profile.usecase.QueryPublicProfileUseCase
import com.yy.myuko.shared.domain.profile.usecase.UpdateProfileUseCase
import org.koin.dsl.module

/** Profile 域 UseCase 的 Koin 注册模块。 */
val ProfileDomainModule = module {
    single { NicknameValidator() }
    single { GetUserProfileUseCase(get()) }
    single { UpdateProfileUseCase(get(), get()) }
    single { QueryPublicProfileUseCase(get()) }
}

/** The name the application module lists use. */
@get:JvmName("profileDomainModule")
val profileDomainModule: org.koin.core.module.Module get() = ProfileDomainModule
