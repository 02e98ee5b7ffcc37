package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.raise.either

import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.feature.cast.upnp.inferMediaType
import com.yy.myuko.shared.domain.cast.error.CastError

/**
 * Shared backend-agnostic cast flow.
 */
class CastPlaybackSession(val controller: CastDeviceController) {

    /**
     * These fields are touched only from synchronized blocks on [sessionPublicationLock]
     * (reads/writes of current, previous, and in-flight target URLs).
     */
    private var lastCastTargetUrl: String? = null
    private var previousCastTargetUrl: String? = null
    private val inFlightCastTargetUrls = mutableSetOf<String>()
    private val sessionPublicationLock = Any()

    /**
     * Runs one cast request. A null requestEpoch skips every currency check, while a non-null one
     * raises RequestSuperseded as soon as a newer request makes it stale.
     */
    private suspend fun castTo(
        info: DeviceInfo,
        media: CastMedia,
        requestEpoch: Long?,
    ): Either<CastError, Unit> = either {
        ensureRequestCurrent(requestEpoch).bind()
        val targetMedia: CastTargetMedia
        // Remote media with no headers goes to the device unchanged, with its MIME type inferred
        // from the URL.
        if (!media.isLocal && media.headers.isEmpty()) {
            targetMedia = CastTargetMedia(url = media.url, mimeType = inferMediaType(media.url))
        } else {
            val lanIp = controller.selectLanIp(info)
                .mapLeft { CastError.RouteUnavailable }
                .bind() ?: raise(CastError.RouteUnavailable)
            // Checked again after each suspending call, since a newer request may have started
            // while it waited.
            ensureRequestCurrent(requestEpoch).bind()
            // Local media and media that needs request headers is registered with the
            // controller under a LAN address the device can reach.
            targetMedia = controller.registerForCast(media, lanIp)
                .mapLeft { CastError.ProxyUnavailable }
                .bind()
            ensureRequestCurrent(requestEpoch).bind()
        }
        ensureRequestCurrent(requestEpoch).bind()
        // The target only counts as in flight if the epoch is still current at this point.
        val accepted = synchronized(sessionPublicationLock) {
            if (requestEpoch != null && !isCurrentRequestEpoch(requestEpoch)) return@synchronized false
            inFlightCastTargetUrls.add(targetMedia.url)
            true
        }
        if (!accepted) raise(CastError.RequestSuperseded)

        when {
            !media.isLocal -> {
                if (!controller.cast(info, targetMedia, media.title)
                        .mapLeft { CastError.DeviceRejected }
                        .bind()
                ) {
                    raise(CastError.DeviceRejected)
                }
            }
            else -> {
                // For local media the controller reports whether playback actually started, and
                // each result maps to its own error.
                when (controller.cast(info, targetMedia, media.title, startedOnArrival = true)
                    .mapLeft { CastError.DeviceRejected }
                    .bind()
                ) {
                    CastDeviceResult.Accepted, CastDeviceResult.Started -> Unit
                    CastDeviceResult.UnsupportedMedia -> raise(CastError.UnsupportedMedia)
                    CastDeviceResult.Rejected -> raise(CastError.DeviceRejected)
                    CastDeviceResult.NotStarted -> raise(CastError.PlaybackNotStarted)
                    CastDeviceResult.StatusUnavailable -> raise(CastError.PlaybackStatusUnavailable)
                }
            }
        }
        if (media.startPositionMillis > 0) {
            // Whole seconds, truncated and capped at Int.MAX_VALUE, so 90_500 ms seeks to 90.
            val positionSeconds = (media.startPositionMillis.coerceAtLeast(0) / 1000L)
                .coerceAtMost(Int.MAX_VALUE.toLong())
                .toInt()
            if (!controller.seekTo(info, positionSeconds).mapLeft { CastError.DeviceRejected }.bind()) {
                raise(CastError.DeviceRejected)
            }
        }
        ensureRequestCurrent(requestEpoch).bind()

        // Only a still-current request publishes, and the old target moves to
        // previousCastTargetUrl.
        val published = synchronized(sessionPublicationLock) {
            if (requestEpoch != null && !isCurrentRequestEpoch(requestEpoch)) return@synchronized false
            previousCastTargetUrl = lastCastTargetUrl
            lastCastTargetUrl = targetMedia.url
            true
        }
        if (!published) raise(CastError.RequestSuperseded)
    }

}
