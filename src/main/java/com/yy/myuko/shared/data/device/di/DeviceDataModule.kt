/*
 * Registers with Koin one DeviceApi and one DeviceRepository backed by DeviceRepositoryImpl. The
 * repository receives that same DeviceApi instance through get().
 */
package com.yy.myuko.shared.data.device.di

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.device.DeviceRepositoryImpl
import com.yy.myuko.shared.data.device.api.DeviceApi
import com.yy.myuko.shared.domain.device.DeviceRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val DeviceDataModule: Module = module {
    // getOrNull lets DeviceApi be built even when no SemanticInvoker or AuthSessionManager is
    // registered; the nulls are passed on as they are.
    single { DeviceApi(rdicInvoker = getOrNull<SemanticInvoker>(), authSessionManager = getOrNull<AuthSessionManager>()) }
    // DeviceProvider is fetched with get(), not getOrNull, so resolving DeviceRepository fails if
    // no provider is registered.
    single<DeviceRepository> { DeviceRepositoryImpl(deviceApi = get(), deviceProvider = get<DeviceProvider>()) }
}

/**
 * The getter returns the same DeviceDataModule object under the JVM name deviceDataModuleAlias,
 * not a new module.
 */
@get:JvmName("deviceDataModuleAlias")
val deviceDataModule: Module get() = DeviceDataModule
