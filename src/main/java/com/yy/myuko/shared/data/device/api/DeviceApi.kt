/*
 * Wraps the account's device operations as RDIC semantic calls. Each method encodes its params to
 * JSON with rdicParamsJson (the list sends literal "{}"), names its device.* operation and hands
 * both, with the optional session manager, to invokeSemantic or invokeSemanticUnit. Results come
 * back as Either: Left holds a DomainError, Right holds the decoded reply, or Unit for the three
 * writes. The class keeps no state beyond the two nullable collaborators it is built with, and
 * both default to null.
 */
package com.yy.myuko.shared.data.device.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.device.model.DeleteDeviceRequest
import com.yy.myuko.shared.data.device.model.DeviceListApiData
import com.yy.myuko.shared.data.device.model.HeartbeatApiData
import com.yy.myuko.shared.data.device.model.HeartbeatRequest
import com.yy.myuko.shared.data.device.model.RenameDeviceRequest
import com.yy.myuko.shared.data.device.model.SetPrimaryDeviceRequest

/** The account's device management over RDIC (device.* ops). */
class DeviceApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * Missing fields in the reply fall back to DeviceListApiData's defaults, so an absent list
     * gives no devices and absent counts give 0.
     */
    suspend fun getDeviceList(): Either<DomainError, DeviceListApiData> =
        rdicInvoker.invokeSemantic(
            semOperation = "device.list",
            paramsJson = "{}",
            dataSerializer = DeviceListApiData.serializer(),
            authSessionManager = authSessionManager,
            isIdempotent = true,
        )

    /**
     * Uses invokeSemanticUnit, so only success or failure comes back. The id and icon travel as
     * devId and devIcon in the JSON body.
     */
    suspend fun setPrimaryDevice(devId: String, devIcon: String): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            semOperation = "device.setPrimary",
            paramsJson = rdicParamsJson.encodeToString(SetPrimaryDeviceRequest.serializer(), SetPrimaryDeviceRequest(devId, devIcon)),
            authSessionManager = authSessionManager,
            isIdempotent = true,
        )

    /**
     * nickName is sent exactly as given. Nothing here trims it or checks its length.
     */
    suspend fun renameDevice(devId: String, nickName: String): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            semOperation = "device.rename",
            paramsJson = rdicParamsJson.encodeToString(RenameDeviceRequest.serializer(), RenameDeviceRequest(devId, nickName)),
            authSessionManager = authSessionManager,
            isIdempotent = true,
        )

    /**
     * Like the other two writes in this class, it passes isIdempotent = true.
     */
    suspend fun deleteDevice(devId: String): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            semOperation = "device.delete",
            paramsJson = rdicParamsJson.encodeToString(DeleteDeviceRequest.serializer(), DeleteDeviceRequest(devId)),
            authSessionManager = authSessionManager,
            isIdempotent = true,
        )

    /**
     * The caller builds the whole HeartbeatRequest and it is serialized unchanged. The reply's
     * server time and online count each read 0 when absent.
     */
    suspend fun heartbeat(request: HeartbeatRequest): Either<DomainError, HeartbeatApiData> =
        rdicInvoker.invokeSemantic(
            semOperation = "device.heartbeat",
            paramsJson = rdicParamsJson.encodeToString(HeartbeatRequest.serializer(), request),
            dataSerializer = HeartbeatApiData.serializer(),
            authSessionManager = authSessionManager,
            isIdempotent = true,
        )
}
