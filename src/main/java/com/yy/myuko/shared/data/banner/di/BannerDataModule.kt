package com.yy.myuko.shared.data.banner.di

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.banner.api.BannerApi
import com.yy.myuko.shared.data.banner.local.BannerCacheDao
import com.yy.myuko.shared.data.banner.repository.BannerRepositoryImpl
import com.yy.myuko.shared.domain.banner.repository.BannerRepository
import org.koin.dsl.module

/** Banner data: the `banner.list` client and the repository over the banner cache (the DAO comes from MediaDataModule). */
val BannerDataModule = module {
    single { BannerApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>()) }
    single<BannerRepository> { BannerRepositoryImpl(get<BannerApi>(), get<BannerCacheDao>()) }
}
