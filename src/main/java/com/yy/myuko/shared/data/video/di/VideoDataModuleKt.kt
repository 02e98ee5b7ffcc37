/*
 * Registers the video data layer as Koin singletons: the video API, the settings-backed detail
 * page cache built by constructor injection, and two repository implementations bound to their
 * domain interfaces.
 */
package com.yy.myuko.shared.data.video.di

import com.yy.myuko.shared.data.video.VideoDetailSnapshotRepositoryImpl
import com.yy.myuko.shared.data.video.VideoRepositoryImpl
import com.yy.myuko.shared.data.video.api.VideoApi
import com.yy.myuko.shared.data.video.local.VideoDetailPageCacheSettings
import com.yy.myuko.shared.domain.video.VideoDetailSnapshotRepository
import com.yy.myuko.shared.domain.video.VideoRepository
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin 模块：注册视频公开 API 和仓库接口实现。
 */
public val VideoDataModule: Module = module {
  // getOrNull passes null when no matching definition exists, so resolution does not fail.
  single { VideoApi(getOrNull(), getOrNull()) }
  singleOf(::VideoDetailPageCacheSettings)
  single { VideoDetailSnapshotRepositoryImpl(get(), getOrNull()) } bind VideoDetailSnapshotRepository::class
  single { VideoRepositoryImpl(get(), getOrNull()) } bind VideoRepository::class
}
