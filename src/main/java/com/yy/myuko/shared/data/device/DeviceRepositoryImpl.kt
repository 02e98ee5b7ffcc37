/*
 * Adapts the remote device service to the domain layer: each call forwards to DeviceApi, maps a
 * successful DTO to a domain model and converts any failure with toDeviceError, so callers only
 * see Either<DeviceError, T>. Only the device list also uses DeviceProvider, whose ID both guides
 * the mapping and identifies the local device to add when the server leaves it out.
 */
package com.yy.myuko.shared.data.device

import arrow.core.Either
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.data.device.api.DeviceApi
import com.yy.myuko.shared.data.device.mapper.toDomain
import com.yy.myuko.shared.data.device.model.HeartbeatRequest
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.device.error.DeviceError
import com.yy.myuko.shared.domain.device.error.toDeviceError
import com.yy.myuko.shared.domain.device.model.DeviceManageInfo
import com.yy.myuko.shared.domain.device.model.HeartbeatResult
import com.yy.myuko.shared.domain.device.model.LoginDevice

/**
 * DeviceRepository 具体实现：组合 [DeviceApi] 与 [DeviceProvider] 完成设备管理逻辑。
 *
 * - 服务端接口均委托给 [DeviceApi]
 * - 错误统一映射为 [DeviceError]
 *
 * @constructor 注入设备服务接口与设备提供者
 */
class DeviceRepositoryImpl(
    private val deviceApi: DeviceApi,
    private val deviceProvider: DeviceProvider,
) : DeviceRepository {

    /**
     * The ID is read from the provider on every call and is not cached here.
     */
    override fun getDeviceId(): String = deviceProvider.deviceId

    override suspend fun getDeviceList(): Either<DeviceError, DeviceManageInfo> {
        // Read once so the DTO mapping and any added entry use the same ID.
        val deviceId = getDeviceId()
        // Only the success branch is post-processed; a failure skips ensureCurrentDevice and goes
        // straight to mapLeft.
        return deviceApi.getDeviceList().map { dto ->
            ensureCurrentDevice(dto.toDomain(deviceId), deviceId)
        }.mapLeft { it.toDeviceError() }
    }

    /**
     * 确保服务端返回的设备列表中包含当前设备。
     *
     * 如果列表中找不到 isCurrent 的设备（服务端未将当前设备纳入列表），
     * 将当前设备作为虚拟条目追加到列表末尾。
     */
    private fun ensureCurrentDevice(info: DeviceManageInfo, deviceId: String): DeviceManageInfo {
        // An empty list has no current entry, so it always gets the added one; a list with any
        // current entry is returned as is.
        if (info.devices.any { it.isCurrent }) return info
        // Only the ID and the provider's device name carry real values; the other text fields are
        // empty, and the time is in seconds (5_000 ms becomes 5).
        val currentDevice = LoginDevice(
            "",
            deviceId,
            deviceProvider.getDeviceName(),
            "",
            "",
            "",
            false,
            true,
            true,
            currentTimeMillis() / 1000,
        )
        // copy keeps every other field of info and puts the new entry last.
        return info.copy(devices = info.devices + currentDevice)
    }

    /**
     * Like rename and delete, this passes through unchanged and yields Unit on success.
     */
    override suspend fun setPrimaryDevice(devId: String, devIcon: String): Either<DeviceError, Unit> =
        deviceApi.setPrimaryDevice(devId, devIcon).mapLeft { it.toDeviceError() }

    override suspend fun renameDevice(devId: String, nickName: String): Either<DeviceError, Unit> =
        deviceApi.renameDevice(devId, nickName).mapLeft { it.toDeviceError() }

    override suspend fun deleteDevice(devId: String): Either<DeviceError, Unit> =
        deviceApi.deleteDevice(devId).mapLeft { it.toDeviceError() }

    /**
     * The arguments go one to one into the request, and only serverTime and onlineCount from the
     * response reach the result.
     */
    override suspend fun heartbeat(
        devId: String,
        yyVersion: String,
        osVersion: String,
        dapId: String,
        imsi: String,
        imei: String,
    ): Either<DeviceError, HeartbeatResult> =
        deviceApi.heartbeat(
            HeartbeatRequest(
                devId = devId,
                yyVersion = yyVersion,
                osVersion = osVersion,
                dapId = dapId,
                imsi = imsi,
                imei = imei,
            )
        ).map { dto -> HeartbeatResult(dto.serverTime, dto.onlineCount) }
            .mapLeft { it.toDeviceError() }
}
