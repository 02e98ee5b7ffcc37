/*
 * Drives a DLNA renderer by turning each controller call into UPnP AVTransport or RenderingControl
 * actions on the device's control URLs, then folding each UpnpResult into the domain's Either
 * types. A device that lacks the needed service gets a plain "no" value (false, null, Rejected or
 * Unsupported) rather than an error. For commands and cast, a refusal from the TV (SOAP fault,
 * HTTP status, protocol failure) is Right(false) or Rejected, and only transport failures become
 * Left. Queries and adjustVolume turn every failure into Left. Casting runs in order: selectLanIp
 * finds the phone's address, registerForCast makes the media reachable, then a cast overload loads
 * and plays it.
 */
package com.yy.myuko.shared.data.cast

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.cast.proxy.CastProxyServer
import com.yy.myuko.feature.cast.ssdp.AVTransport
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.feature.cast.ssdp.RenderingControl
import com.yy.myuko.feature.cast.upnp.PlaybackProgress
import com.yy.myuko.feature.cast.upnp.TransportState
import com.yy.myuko.feature.cast.upnp.UpnpFailure
import com.yy.myuko.feature.cast.upnp.UpnpResult
import com.yy.myuko.feature.cast.upnp.createMetadata
import com.yy.myuko.feature.cast.upnp.getMediaInfoResult
import com.yy.myuko.feature.cast.upnp.getPositionInfoResult
import com.yy.myuko.feature.cast.upnp.getTransportInfo
import com.yy.myuko.feature.cast.upnp.getVolumeResult
import com.yy.myuko.feature.cast.upnp.pauseResult
import com.yy.myuko.feature.cast.upnp.playResult
import com.yy.myuko.feature.cast.upnp.seekResult
import com.yy.myuko.feature.cast.upnp.setAVTransportURIResult
import com.yy.myuko.feature.cast.upnp.setVolumeResult
import com.yy.myuko.feature.cast.upnp.stopResult
import com.yy.myuko.shared.domain.cast.CastDeviceController
import com.yy.myuko.shared.domain.cast.CastDeviceQueryResult
import com.yy.myuko.shared.domain.cast.CastDeviceResult
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastPlaybackSpeed
import com.yy.myuko.shared.domain.cast.CastTargetMedia
import io.ktor.http.Url
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Used only to log the SetAVTransportURI result of the first cast overload.
 */
private val controllerLogger = logger("CastDeviceController")

/**
 * Makes media that the TV can't fetch by itself (a downloaded file, a URL that needs request
 * headers) reachable at an address on the phone's LAN, e.g. through the local cast proxy.
 */
fun interface CastMediaRegistrar {
    // It may throw; registerForCast catches the throw and reports it as DomainError.Unknown.
    suspend fun register(media: CastMedia, lanIp: String): CastTargetMedia
}

/**
 * [CastDeviceController] over UPnP/DLNA: AVTransport (SetAVTransportURI, Play, Pause, Stop, Seek,
 * GetTransportInfo, GetPositionInfo, GetMediaInfo) and RenderingControl (volume) actions sent to
 * the renderer's control URLs.
 */
class CastDeviceControllerImpl(
    private val registrar: CastMediaRegistrar? = null,
    private val startConfirmPolls: Int = 6,
    private val startConfirmIntervalMillis: Long = 500L,
) : CastDeviceController {

    /** Media that needs the proxy is registered with [proxy] (see [ProxyCastMediaRegistrar]). */
    constructor(proxy: CastProxyServer) : this(ProxyCastMediaRegistrar(proxy))

    /** The local address whose route reaches the device (no packet is sent). */
    override suspend fun selectLanIp(deviceInfo: DeviceInfo): Either<DomainError, String> =
        withContext(Dispatchers.IO) {
            // URL parsing, the name lookup, socket errors and the check below all end up as
            // DomainError.Network.NoConnection.
            Either.catch {
                val url = Url(deviceInfo.locationUrl)
                // Connecting a UDP socket only fixes a route, so the OS picks the local interface
                // facing the device; a non-positive port falls back to 1900.
                DatagramSocket().use { socket ->
                    socket.connect(InetAddress.getByName(url.host), url.port.takeIf { it > 0 } ?: 1900)
                    val address = socket.localAddress
                    // With no usable route the socket reports the wildcard address, which fails
                    // this check and becomes NoConnection.
                    check(address != null && !address.isAnyLocalAddress) { "no route to ${url.host}" }
                    address.hostAddress ?: error("no local address")
                }
            }.mapLeft { DomainError.Network.NoConnection(it) }
        }

    /**
     * Needs a registrar; the secondary constructor supplies one backed by the cast proxy.
     */
    override suspend fun registerForCast(media: CastMedia, lanIp: String): Either<DomainError, CastTargetMedia> {
        // With no registrar this fails with Unknown rather than casting the original URL.
        val target = registrar ?: return DomainError.Unknown(message = "cast proxy unavailable").left()
        return Either.catch { target.register(media, lanIp) }.mapLeft { DomainError.Unknown(it) }
    }

    /** Loads [target] on the TV and starts it; [lanIp] is the title shown on the TV. */
    override suspend fun cast(
        deviceInfo: DeviceInfo,
        target: CastTargetMedia,
        lanIp: String,
    ): Either<DomainError, Boolean> {
        // A device with no AVTransport endpoint cannot be cast to: Right(false), not an error.
        val transport = deviceInfo.avTransport() ?: return false.right()
        // lanIp takes the metadata slot that the other overload fills with mediaId.
        val loaded = setAVTransportURIResult(
            transport = transport,
            locationUrl = deviceInfo.locationUrl,
            uri = target.url,
            metadata = createMetadata(lanIp, "", target.url, target.mimeType),
        )
        controllerLogger.d { "SetAVTransportURI: device=${deviceInfo.friendlyName}, result=$loaded" }
        // Play is sent only after the URI loaded; any other load outcome returns without Play.
        when (loaded) {
            is UpnpResult.Success -> Unit
            is UpnpResult.Failure -> return loaded.failure.toRejectionOrError()
            // An empty or unsupported answer counts as not cast, not as an error.
            UpnpResult.NoData, UpnpResult.Unsupported -> return false.right()
        }
        // True only when both SetAVTransportURI and Play succeeded.
        return when (val played = playResult(transport, deviceInfo.locationUrl)) {
            is UpnpResult.Success -> true.right()
            is UpnpResult.Failure -> played.failure.toRejectionOrError()
            UpnpResult.NoData, UpnpResult.Unsupported -> false.right()
        }
    }

    /**
     * Local media: after the TV took the URL, its transport state tells whether playback
     * started. With [mediaTypeFallback], a TV that refuses the typed metadata gets the URL again
     * with no metadata.
     */
    override suspend fun cast(
        deviceInfo: DeviceInfo,
        target: CastTargetMedia,
        mediaId: String,
        mediaTypeFallback: Boolean,
    ): Either<DomainError, CastDeviceResult> {
        // No AVTransport endpoint gives Rejected.
        val transport = deviceInfo.avTransport() ?: return CastDeviceResult.Rejected.right()
        var loaded = setAVTransportURIResult(
            transport,
            deviceInfo.locationUrl,
            target.url,
            createMetadata(mediaId, "", target.url, target.mimeType),
        )
        // The retry without metadata happens only on a SOAP fault, not on HTTP or network
        // failures. A second SOAP fault ends as UnsupportedMedia, and any other result of the
        // retry falls through to the checks below.
        if (mediaTypeFallback && loaded.isSoapFault()) {
            loaded = setAVTransportURIResult(transport, deviceInfo.locationUrl, target.url, null)
            if (loaded.isSoapFault()) return CastDeviceResult.UnsupportedMedia.right()
        }
        when (loaded) {
            is UpnpResult.Success -> Unit
            is UpnpResult.Failure -> return loaded.failure.toRejectionOrError().map { CastDeviceResult.Rejected }
            UpnpResult.NoData, UpnpResult.Unsupported -> return CastDeviceResult.Rejected.right()
        }
        when (val played = playResult(transport, deviceInfo.locationUrl)) {
            is UpnpResult.Success -> Unit
            is UpnpResult.Failure -> return played.failure.toRejectionOrError().map { CastDeviceResult.Rejected }
            UpnpResult.NoData, UpnpResult.Unsupported -> return CastDeviceResult.Rejected.right()
        }
        // Polls the transport state up to startConfirmPolls times, with a delay after each read.
        // Playing returns Started at once. Stopped or NoMediaPresent means NotStarted only on the
        // last read, and other states keep polling. With the defaults 6 and 500 ms, a TV stuck in
        // another state is read 6 times over about 3 s and then gets NotStarted.
        repeat(startConfirmPolls) { attempt ->
            when (val state = getTransportInfo(transport, deviceInfo.locationUrl)) {
                is UpnpResult.Success -> when (state.value) {
                    TransportState.Playing -> return CastDeviceResult.Started.right()
                    TransportState.Stopped, TransportState.NoMediaPresent ->
                        if (attempt == startConfirmPolls - 1) return CastDeviceResult.NotStarted.right()
                    else -> Unit
                }
                // The TV took the URL and Play but cannot report its state, so the cast counts as
                // Accepted.
                UpnpResult.Unsupported -> return CastDeviceResult.Accepted.right()
                // An empty answer or a failure while polling is StatusUnavailable, not a Left
                // error.
                UpnpResult.NoData, is UpnpResult.Failure -> return CastDeviceResult.StatusUnavailable.right()
            }
            delay(startConfirmIntervalMillis)
        }
        // Reached when no read was Playing or a stop state on the last try, or when
        // startConfirmPolls is 0 and no read happens.
        return CastDeviceResult.NotStarted.right()
    }

    /**
     * True only when the TV answered Stop with success.
     */
    override suspend fun stop(deviceInfo: DeviceInfo): Either<DomainError, Boolean> {
        val transport = deviceInfo.avTransport() ?: return false.right()
        return stopResult(transport, deviceInfo.locationUrl).toCommandResult()
    }

    override suspend fun setPlaying(deviceInfo: DeviceInfo, playing: Boolean): Either<DomainError, Boolean> {
        val transport = deviceInfo.avTransport() ?: return false.right()
        // true resumes with Play; false sends Pause.
        val result = if (playing) {
            playResult(transport, deviceInfo.locationUrl)
        } else {
            pauseResult(transport, deviceInfo.locationUrl)
        }
        return result.toCommandResult()
    }

    /** Seeks to [millis] whole seconds (the session passes seconds), sent as REL_TIME H:MM:SS. */
    override suspend fun seekTo(deviceInfo: DeviceInfo, millis: Int): Either<DomainError, Boolean> {
        val transport = deviceInfo.avTransport() ?: return false.right()
        // The value goes to formatRelTime unscaled, e.g. 90 is sent as 0:01:30.
        return seekResult(transport, deviceInfo.locationUrl, formatRelTime(millis)).toCommandResult()
    }

    override suspend fun volume(deviceInfo: DeviceInfo): Either<DomainError, CastDeviceQueryResult<Int>> {
        // No RenderingControl endpoint gives Unsupported.
        val control = deviceInfo.renderingControl() ?: return CastDeviceQueryResult.Unsupported.right()
        return getVolumeResult(control, deviceInfo.locationUrl).toQueryResult()
    }

    /** Moves the volume by [percent] points (0..100) and returns the volume set, null if it failed. */
    override suspend fun adjustVolume(deviceInfo: DeviceInfo, percent: Int): Either<DomainError, Int?> {
        val control = deviceInfo.renderingControl() ?: return null.right()
        // The new level is computed from this read, so a change made on the TV between the read
        // and the set is overwritten.
        val current = when (val read = getVolumeResult(control, deviceInfo.locationUrl)) {
            is UpnpResult.Success -> read.value
            is UpnpResult.Failure -> return read.failure.toDomainError().left()
            UpnpResult.NoData, UpnpResult.Unsupported -> return null.right()
        }
        // percent may be negative. For example, 95 + 10 gives 100, and 3 - 10 gives 0.
        val next = (current + percent).coerceIn(0, 100)
        return when (val set = setVolumeResult(control, deviceInfo.locationUrl, next)) {
            is UpnpResult.Success -> next.right()
            is UpnpResult.Failure -> set.failure.toDomainError().left()
            UpnpResult.NoData, UpnpResult.Unsupported -> null.right()
        }
    }

    override suspend fun setPlaybackSpeed(deviceInfo: DeviceInfo, speed: CastPlaybackSpeed): Either<DomainError, Boolean> {
        val transport = deviceInfo.avTransport() ?: return false.right()
        // The speed goes out as the Speed argument of Play, so the call also resumes a paused TV.
        return playResult(transport, deviceInfo.locationUrl, speed.upnpValue).toCommandResult()
    }

    override suspend fun playbackProgress(deviceInfo: DeviceInfo): Either<DomainError, CastDeviceQueryResult<PlaybackProgress>> {
        val transport = deviceInfo.avTransport() ?: return CastDeviceQueryResult.Unsupported.right()
        return getPositionInfoResult(transport, deviceInfo.locationUrl).toQueryResult()
    }

    override suspend fun mediaInfo(deviceInfo: DeviceInfo): Either<DomainError, CastDeviceQueryResult<String>> {
        val transport = deviceInfo.avTransport() ?: return CastDeviceQueryResult.Unsupported.right()
        // A null or blank current URI is reported as NoData, the same as an empty reply.
        return when (val result = getMediaInfoResult(transport, deviceInfo.locationUrl)) {
            is UpnpResult.Success -> (result.value.currentUri?.takeIf { it.isNotBlank() }
                ?.let { CastDeviceQueryResult.Available(it) } ?: CastDeviceQueryResult.NoData).right()
            is UpnpResult.Failure -> result.failure.toDomainError().left()
            UpnpResult.NoData -> CastDeviceQueryResult.NoData.right()
            UpnpResult.Unsupported -> CastDeviceQueryResult.Unsupported.right()
        }
    }

    override suspend fun transportState(deviceInfo: DeviceInfo): Either<DomainError, CastDeviceQueryResult<TransportState>> {
        val transport = deviceInfo.avTransport() ?: return CastDeviceQueryResult.Unsupported.right()
        return getTransportInfo(transport, deviceInfo.locationUrl).toQueryResult()
    }
}

/**
 * Null when the device description had no AVTransport service.
 */
private fun DeviceInfo.avTransport(): AVTransport? = endpoints.avTransport

/**
 * Null when the device description had no RenderingControl service.
 */
private fun DeviceInfo.renderingControl(): RenderingControl? = endpoints.renderingControl

/** Seconds as H:MM:SS, e.g. 3725 becomes 1:02:05; negatives become 0:00:00. */
internal fun formatRelTime(seconds: Int): String {
    val total = seconds.coerceAtLeast(0)
    // Hours are not capped, e.g. 360000 becomes 100:00:00.
    val h = total / 3600
    val m = (total % 3600) / 60
    val s = total % 60
    return "$h:${m.toString().padStart(2, '0')}:${s.toString().padStart(2, '0')}"
}

/**
 * Only this failure kind triggers the metadata-free retry in the local-media cast.
 */
private fun UpnpResult<*>.isSoapFault(): Boolean =
    this is UpnpResult.Failure && failure is UpnpFailure.SoapFault

/** The TV answered with a refusal (SOAP fault or HTTP error): Right(false); no answer: Left. */
private fun UpnpFailure.toRejectionOrError(): Either<DomainError, Boolean> = when (this) {
    is UpnpFailure.SoapFault, is UpnpFailure.HttpStatus, is UpnpFailure.Protocol -> false.right()
    else -> toDomainError().left()
}

/**
 * Shared by stop, play/pause, seek and speed: success is true, a TV refusal or an empty reply is
 * false, and other failures are Left.
 */
private fun UpnpResult<Unit>.toCommandResult(): Either<DomainError, Boolean> = when (this) {
    is UpnpResult.Success -> true.right()
    is UpnpResult.Failure -> failure.toRejectionOrError()
    UpnpResult.NoData, UpnpResult.Unsupported -> false.right()
}

/**
 * Unlike commands, every failure here is Left, refusals included.
 */
private fun <T> UpnpResult<T>.toQueryResult(): Either<DomainError, CastDeviceQueryResult<T>> = when (this) {
    is UpnpResult.Success -> CastDeviceQueryResult.Available(value).right()
    is UpnpResult.Failure -> failure.toDomainError().left()
    UpnpResult.NoData -> CastDeviceQueryResult.NoData.right()
    UpnpResult.Unsupported -> CastDeviceQueryResult.Unsupported.right()
}

/**
 * Maps each UpnpFailure kind to one DomainError. A SOAP fault without a code is reported as HTTP
 * 500, with its description or an empty string. A ResponseRead failure maps to
 * NoConnection.ResultUncertain, separate from plain network failures.
 */
private fun UpnpFailure.toDomainError(): DomainError = when (this) {
    UpnpFailure.Timeout -> DomainError.Network.Timeout
    is UpnpFailure.Network -> DomainError.Network.NoConnection(cause)
    is UpnpFailure.ResponseRead -> DomainError.Network.NoConnection.ResultUncertain(cause)
    is UpnpFailure.ResponseTooLarge -> DomainError.Serialization
    is UpnpFailure.HttpStatus -> DomainError.Network.Http(code)
    is UpnpFailure.SoapFault -> DomainError.Network.Http(fault.code ?: 500, fault.description.orEmpty())
    is UpnpFailure.Protocol -> DomainError.Unknown(message = message)
}
