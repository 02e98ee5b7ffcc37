/*
 * Registers one shared SettingRepositoryImpl and exposes it as SettingRepository.
 */
package com.yy.myuko.shared.data.setting.di

import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.data.setting.local.SettingRepositoryImpl
import com.yy.myuko.shared.domain.setting.SettingRepository
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin DSL：data 层「设置」模块。
 *
 * 注册 [SettingRepositoryImpl] 单例，并 bind 到 [SettingRepository]（domain 层接口）。
 * 实现依赖 [AppSettings]。
 */
val SettingDataModule = module {
    // singleOf resolves every constructor parameter with get, so AppSettings must be registered.
    singleOf(::SettingRepositoryImpl) bind SettingRepository::class
}
