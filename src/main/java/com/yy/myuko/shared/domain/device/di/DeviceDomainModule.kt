/*
 * Registers the device use cases with Koin. Each one is built around the DeviceRepository, which
 * is looked up in the Koin graph when the use case is created.
 */
package com.yy.myuko.shared.domain.device.di

import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.device.usecase.DeleteDeviceUseCase
import com.yy.myuko.shared.domain.device.usecase.GetDeviceListUseCase
import com.yy.myuko.shared.domain.device.usecase.RenameDeviceUseCase
import com.yy.myuko.shared.domain.device.usecase.SetPrimaryDeviceUseCase
import org.koin.dsl.module

val DeviceDomainModule =
    module {
        // Koin's single makes each use case one shared instance, built on first injection, so all
        // callers share it.
        single { GetDeviceListUseCase(get<DeviceRepository>()) }
        single { DeleteDeviceUseCase(get<DeviceRepository>()) }
        single { SetPrimaryDeviceUseCase(get<DeviceRepository>()) }
        single { RenameDeviceUseCase(get<DeviceRepository>()) }
    }
