/*
 * Registers the video detail engagement use case in a Koin module for dependency injection.
 */
package com.yy.myuko.shared.domain.engagement.di

import com.yy.myuko.shared.domain.engagement.usecase.GetVideoDetailEngagementUseCase
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * 视频详情页互动 Domain 用例的 Koin 模块。
 */
val EngagementDomainModule: Module = module {
    // Creates one shared instance; Koin supplies its constructor parameters.
    singleOf(::GetVideoDetailEngagementUseCase)
}
