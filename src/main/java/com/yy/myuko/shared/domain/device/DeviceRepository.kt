/*
 * Declares the device-management calls for the account's logged-in devices. Every call except
 * getDeviceId suspends and returns either its result or a DeviceError as an Either. The device use
 * cases forward to these calls.
 */
package com.yy.myuko.shared.domain.device

import arrow.core.Either
import com.yy.myuko.shared.domain.device.error.DeviceError
import com.yy.myuko.shared.domain.device.model.DeviceManageInfo
import com.yy.myuko.shared.domain.device.model.HeartbeatResult

/** 设备管理仓库：登录设备列表、主设备、改名、删除与心跳。 */
interface DeviceRepository {
    /**
     * Unlike the other members, this is a plain synchronous call with no Either around its result.
     */
    fun getDeviceId(): String

    suspend fun getDeviceList(): Either<DeviceError, DeviceManageInfo>

    suspend fun setPrimaryDevice(devId: String, devIcon: String): Either<DeviceError, Unit>

    suspend fun renameDevice(devId: String, nickName: String): Either<DeviceError, Unit>

    suspend fun deleteDevice(devId: String): Either<DeviceError, Unit>

    suspend fun heartbeat(
        devId: String,
        yyVersion: String,
        osVersion: String,
        dapId: String,
        imsi: String,
        imei: String,
    ): Either<DeviceError, HeartbeatResult>
}
