/*
 * Contract for driving a network cast device: pick a LAN address for the device, register media
 * under that address, then cast the resulting target. Later calls control or query playback on the
 * same device. Every call suspends and returns an Either, with a DomainError on the left. Only
 * selectLanIp, registerForCast and the three-argument cast have no default. The rest default to a
 * right-side "not done" value (false, null or Unsupported), so an implementation that leaves them
 * alone reports a missing feature rather than an error.
 */
package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.feature.cast.upnp.PlaybackProgress
import com.yy.myuko.feature.cast.upnp.TransportState

interface CastDeviceController {
    suspend fun selectLanIp(deviceInfo: DeviceInfo): Either<DomainError, String>

    suspend fun registerForCast(
        media: CastMedia,
        lanIp: String,
    ): Either<DomainError, CastTargetMedia>

    suspend fun cast(
        deviceInfo: DeviceInfo,
        target: CastTargetMedia,
        lanIp: String,
    ): Either<DomainError, Boolean>

    /**
     * Its default ignores mediaTypeFallback and delegates to the three-argument cast. It maps true
     * to Accepted and false to Rejected, and passes any left-side error through unchanged.
     */
    suspend fun cast(
        deviceInfo: DeviceInfo,
        target: CastTargetMedia,
        mediaId: String,
        mediaTypeFallback: Boolean,
    ): Either<DomainError, CastDeviceResult> =
        cast(deviceInfo, target, mediaId).map { accepted ->
            if (accepted) CastDeviceResult.Accepted else CastDeviceResult.Rejected
        }

    suspend fun stop(deviceInfo: DeviceInfo): Either<DomainError, Boolean> = Either.Right(false)

    suspend fun setPlaying(
        deviceInfo: DeviceInfo,
        playing: Boolean,
    ): Either<DomainError, Boolean> = Either.Right(false)

    suspend fun seekTo(
        deviceInfo: DeviceInfo,
        millis: Int,
    ): Either<DomainError, Boolean> = Either.Right(false)

    suspend fun volume(deviceInfo: DeviceInfo): Either<DomainError, CastDeviceQueryResult<Int>> =
        Either.Right(CastDeviceQueryResult.Unsupported)

    suspend fun adjustVolume(
        deviceInfo: DeviceInfo,
        percent: Int,
    ): Either<DomainError, Int?> = Either.Right(null)

    suspend fun setPlaybackSpeed(
        deviceInfo: DeviceInfo,
        speed: CastPlaybackSpeed,
    ): Either<DomainError, Boolean> = Either.Right(false)

    suspend fun playbackProgress(
        deviceInfo: DeviceInfo,
    ): Either<DomainError, CastDeviceQueryResult<PlaybackProgress>> =
        Either.Right(CastDeviceQueryResult.Unsupported)

    suspend fun mediaInfo(
        deviceInfo: DeviceInfo,
    ): Either<DomainError, CastDeviceQueryResult<String>> =
        Either.Right(CastDeviceQueryResult.Unsupported)

    suspend fun transportState(
        deviceInfo: DeviceInfo,
    ): Either<DomainError, CastDeviceQueryResult<TransportState>> =
        Either.Right(CastDeviceQueryResult.Unsupported)
}
