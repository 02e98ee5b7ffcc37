package com.yy.myuko.shared.domain.cast.error

import com.yy.myuko.shared.domain.cast.CastEntitlement

/** Why a cast request or a remote command failed; the cast screen maps each one to a message. */
sealed interface CastError {
    /** No LAN address reaches the device. */
    data object RouteUnavailable : CastError

    /** The local media proxy could not be started or register the media. */
    data object ProxyUnavailable : CastError

    /** The device refused the media or did not answer in time. */
    data object DeviceRejected : CastError

    /** Casting time is used up; [entitlement] says how it can be unlocked. */
    data class EntitlementRequired(val entitlement: CastEntitlement) : CastError

    /** The casting entitlement could not be read, so the push fails closed. */
    data object EntitlementUnknown : CastError

    /**
     * The line did not give the requested quality. [vipRequired] is true when the line offers it
     * but it was not selected (it needs a membership).
     */
    data class QualityUnavailable(
        val requestedQualityCode: String,
        val actualQualityCode: String,
        val vipRequired: Boolean,
    ) : CastError {
        val requested: String get() = requestedQualityCode
        val offeredOnLine: Boolean get() = vipRequired
    }

    data object UnsupportedMedia : CastError

    data object PlaybackNotStarted : CastError

    data object PlaybackStatusUnavailable : CastError

    /** No playable media for the current queue. */
    data object MediaUnavailable : CastError

    data object DeviceDisconnected : CastError

    /** A newer request took over before this one finished. */
    data object RequestSuperseded : CastError

    data object ControlUnavailable : CastError

    /** The stop command failed, so the TV may still be playing. */
    data object StopFailed : CastError

    data class PlaybackUnavailable(val reason: String) : CastError {
        val message: String get() = reason
    }

    companion object {
        /** The connection to the TV was lost and its recovery window ran out. */
        val ConnectionLost: PlaybackUnavailable = PlaybackUnavailable("投屏连接已断开，请重新连接")
    }
}
