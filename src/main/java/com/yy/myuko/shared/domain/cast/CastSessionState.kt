/*
 * Models the cast session as disconnected, connected to a device, reconnecting with an attempt
 * count, or recoverable until a deadline.
 */
package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.cast.ssdp.DeviceInfo

sealed interface CastSessionState {
    data object Disconnected : CastSessionState

    data class Connected(
        val device: DeviceInfo,
        val playback: CastRemotePlayback?,
    ) : CastSessionState {
        /**
         * Read from the device at construction; as a body property it is left out of equals and
         * copy.
         */
        val deviceName: String = device.friendlyName
    }

    data class Reconnecting(
        val deviceName: String,
        val attempt: Int,
    ) : CastSessionState

    data class RecoveryAvailable(
        val deviceName: String,
        val recoverUntilMillis: Long,
    ) : CastSessionState
}
