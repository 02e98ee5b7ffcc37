/*
 * Makes device [devId] the primary one through DeviceRepository, passing [devIcon] along, and
 * returns the repository's Unit or DeviceError result unchanged.
 */
package com.yy.myuko.shared.domain.device.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.device.error.DeviceError


class SetPrimaryDeviceUseCase(private val repository: DeviceRepository) {
    suspend operator fun invoke(devId: String, devIcon: String): Either<DeviceError, Unit> = repository.setPrimaryDevice(devId, devIcon)
}
