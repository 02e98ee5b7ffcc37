package com.yy.myuko.shared.domain.cast

/*
 * The session code names some snapshot fields differently from the snapshot class:
 * autoPlayCountdown = countdown, remainingCastSeconds = remainingSeconds,
 * entitlementUnavailable = entitlementStale, disconnecting = isExiting.
 */

val CastSessionSnapshot.autoPlayCountdown: CastAutoPlayCountdown? get() = countdown

val CastSessionSnapshot.remainingCastSeconds: Long? get() = remainingSeconds

val CastSessionSnapshot.entitlementUnavailable: Boolean get() = entitlementStale

val CastSessionSnapshot.disconnecting: Boolean get() = isExiting

/** [CastSessionSnapshot.copy] under the session's field names (either name may be given). */
fun CastSessionSnapshot.copy(
    state: CastSessionState = this.state,
    queue: CastPlaybackQueue? = this.queue,
    capabilities: CastDeviceCapabilities = this.capabilities,
    autoPlayCountdown: CastAutoPlayCountdown? = this.countdown,
    notice: CastSessionNotice? = this.notice,
    entitlement: CastEntitlement? = this.entitlement,
    remainingCastSeconds: Long? = this.remainingSeconds,
    entitlementUnavailable: Boolean = this.entitlementStale,
    disconnecting: Boolean = this.isExiting,
    heartbeatRejected: Boolean = this.heartbeatRejected,
): CastSessionSnapshot = CastSessionSnapshot(
    state = state,
    queue = queue,
    capabilities = capabilities,
    countdown = autoPlayCountdown,
    notice = notice,
    entitlement = entitlement,
    remainingSeconds = remainingCastSeconds,
    entitlementStale = entitlementUnavailable,
    isExiting = disconnecting,
    heartbeatRejected = heartbeatRejected,
)
