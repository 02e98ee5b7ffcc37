/*
 * Renames device [devId] to [nickName] through DeviceRepository. The nickname is passed on
 * unchecked, and the Unit or DeviceError result comes back unchanged.
 */
package com.yy.myuko.shared.domain.device.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.device.error.DeviceError


class RenameDeviceUseCase(private val repository: DeviceRepository) {
    suspend operator fun invoke(devId: String, nickName: String): Either<DeviceError, Unit> = repository.renameDevice(devId, nickName)
}
