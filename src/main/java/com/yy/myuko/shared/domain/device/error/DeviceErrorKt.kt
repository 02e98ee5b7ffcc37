@file:JvmName("DeviceErrorKt")

package com.yy.myuko.shared.domain.device.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

/**
 * 将 [DomainError] 映射为设备管理的业务错误。
 */
internal fun DomainError.toDeviceError(): DeviceError =
    when (this) {
        is DomainError.Network.Http -> DeviceError.Generic(toGenericError().message)
        is DomainError.Network -> DeviceError.NetworkFailed("网络请求失败")
        else -> DeviceError.Generic(toGenericError().message)
    }
