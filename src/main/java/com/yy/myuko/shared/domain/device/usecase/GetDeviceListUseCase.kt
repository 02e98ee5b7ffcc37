/*
 * Loads the device management info through DeviceRepository and returns the repository's
 * DeviceManageInfo or DeviceError unchanged, adding no caching or mapping.
 */
package com.yy.myuko.shared.domain.device.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.device.error.DeviceError
import com.yy.myuko.shared.domain.device.model.DeviceManageInfo

class GetDeviceListUseCase(private val repository: DeviceRepository) {
    suspend operator fun invoke(): Either<DeviceError, DeviceManageInfo> = repository.getDeviceList()
}
