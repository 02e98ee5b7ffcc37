package com.yy.myuko.shared.domain.banner.di

import org.koin.dsl.module

/** Banner 领域层没有自己的用例：仓库由 BannerDataModule 提供，由首页用例使用。 */
val BannerDomainModule = module { }
