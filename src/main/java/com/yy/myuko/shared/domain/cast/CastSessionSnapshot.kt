/*
 * Holds one immutable picture of a cast session: its state, queue, device capabilities, countdown,
 * notice and entitlement. The defaults describe a disconnected session with every capability off
 * and the entitlement marked stale.
 */
package com.yy.myuko.shared.domain.cast

data class CastSessionSnapshot(
    val state: CastSessionState = CastSessionState.Disconnected,
    val queue: CastPlaybackQueue? = null,
    val capabilities: CastDeviceCapabilities = CastDeviceCapabilities(
        canQueryProgress = false,
        canControlPlayback = false,
        canControlVolume = false,
        canSeek = false,
    ),
    val countdown: CastAutoPlayCountdown? = null,
    val notice: CastSessionNotice? = null,
    val entitlement: CastEntitlement? = null,
    val remainingSeconds: Long? = null,
    val entitlementStale: Boolean = true,
    val isExiting: Boolean = false,
    val heartbeatRejected: Boolean = false,
)
