/*
 * Puts the device domain and data Koin modules behind one KoinBootDSL extension, which the
 * application runner applies through the alias getter.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.device.di.DeviceDataModule
import com.yy.myuko.shared.domain.device.di.DeviceDomainModule

internal val DeviceModules: KoinBootDSL.() -> Unit = ::registerDeviceModules

/**
 * Invoked with the DSL receiver of DeviceModules.
 */
private fun registerDeviceModules(dsl: KoinBootDSL) {
    dsl.modules(
        DeviceDomainModule,
        DeviceDataModule,
    )
}

/** The name under which the application runner applies [DeviceModules]. */
@get:JvmName("getDeviceModulesAlias")
internal val deviceModules: KoinBootDSL.() -> Unit get() = DeviceModules
