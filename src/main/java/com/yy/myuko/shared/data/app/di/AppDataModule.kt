/*
 * Registers one AppSettings singleton in Koin, built from an injected Settings.Factory.
 */
package com.yy.myuko.shared.data.app.di

import com.yy.myuko.shared.data.app.local.AppSettings
import org.koin.dsl.module

/**
 * 应用元数据模块（主题 / 新手引导等进程级偏好）：提供单例 AppSettings。
 */
val AppDataModule = module {
    single { AppSettings(get()) }
}
