/*
 * Adapts CastEntitlementApi to the domain repository. Each call passes the api's Either through
 * and maps only the success side, so api errors reach callers unchanged. Entitlement replies are
 * copied field by field into CastEntitlement. Heartbeats go both ways: the domain heartbeat
 * becomes the wire request, and the server's answer becomes CastHeartbeatResult.
 */
package com.yy.myuko.shared.data.cast

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.cast.api.CastEntitlementApi
import com.yy.myuko.shared.data.cast.model.CastEntitlementApiData
import com.yy.myuko.shared.data.cast.model.CastHeartbeatApiData
import com.yy.myuko.shared.data.cast.model.CastHeartbeatRequest
import com.yy.myuko.shared.domain.cast.CastEntitlement
import com.yy.myuko.shared.domain.cast.CastEntitlementRepository
import com.yy.myuko.shared.domain.cast.CastHeartbeat
import com.yy.myuko.shared.domain.cast.CastHeartbeatResult

/** Casting entitlement and heartbeats over the backend's cast ops. */
class CastEntitlementRepositoryImpl(
    private val api: CastEntitlementApi,
) : CastEntitlementRepository {
    /**
     * No caching: every call goes to the api.
     */
    override suspend fun getEntitlement(): Either<DomainError, CastEntitlement> =
        api.getEntitlement().map { it.toDomain() }

    override suspend fun heartbeat(heartbeat: CastHeartbeat): Either<DomainError, CastHeartbeatResult> =
        api.heartbeat(heartbeat.toRequest()).map { it.toDomain() }
}

/**
 * A one-to-one copy in which every field keeps its name.
 */
internal fun CastEntitlementApiData.toDomain(): CastEntitlement = CastEntitlement(
    canCast = canCast,
    unlimited = unlimited,
    dailyLimit = dailyLimit,
    usedToday = usedToday,
    remainToday = remainToday,
    isVip = isVip,
    vipLevelName = vipLevelName,
    action = action,
    watchAdAvailable = watchAdAvailable,
    adTaskCode = adTaskCode,
    adRewardMinutes = adRewardMinutes,
    adDailyLimit = adDailyLimit,
    remainSeconds = remainSeconds,
    serverTsMs = serverTsMs,
    resetAtMs = resetAtMs,
)

/**
 * Two fields are renamed on the wire: deviceId goes as tvDeviceId and deviceModel as tvModel.
 * protocol and source are always passed, so the request's defaults "dlna" and "poll" are not used
 * here.
 */
private fun CastHeartbeat.toRequest(): CastHeartbeatRequest = CastHeartbeatRequest(
    sessionId = sessionId,
    clientTsMs = clientTsMs,
    tvState = tvState,
    videoId = videoId,
    episodeNum = episodeNum,
    episodeName = episodeName,
    positionSeconds = positionSeconds,
    tvDeviceId = deviceId,
    tvModel = deviceModel,
    protocol = protocol,
    phoneDevice = phoneDevice,
    source = source,
    playingSeconds = playingSeconds,
)

/**
 * When the server omits a field, the model's defaults apply: accepted true, next heartbeat in 30
 * s, an empty reason.
 */
private fun CastHeartbeatApiData.toDomain(): CastHeartbeatResult =
    CastHeartbeatResult(accepted = accepted, nextHeartbeatSeconds = nextHeartbeatSeconds, reason = reason)
