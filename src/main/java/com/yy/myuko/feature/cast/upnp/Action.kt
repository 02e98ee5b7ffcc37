/*
 * Sends UPnP SOAP control actions to a renderer's AVTransport and RenderingControl services over
 * HTTP and turns the replies into typed UpnpResult values. Each public action builds its argument
 * XML with buildArgs and checks the service's declared support for the action. It then resolves
 * the control URL against the device location and passes an ActionRequest to
 * queryUpnpActionResult, which makes a short-lived Ktor client when none is given. The request
 * runs under one overall deadline, the body is read up to a byte cap, and SOAP faults and HTTP
 * status are checked in that order. Query actions then parse one tag from the body, and the
 * Boolean or nullable wrappers collapse every non-Success outcome.
 */
package com.yy.myuko.feature.cast.upnp

import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.cast.ssdp.AVTransport
import com.yy.myuko.feature.cast.ssdp.ActionSupport
import com.yy.myuko.feature.cast.ssdp.AvTransportAction
import com.yy.myuko.feature.cast.ssdp.RenderingControl
import com.yy.myuko.feature.cast.ssdp.RenderingControlAction
import com.yy.myuko.feature.cast.ssdp.ServiceInfo
import com.yy.myuko.feature.cast.ssdp.resolveUrl
import com.yy.myuko.feature.cast.ssdp.tagValue
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.timeout
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

/**
 * Warnings from the transport layer: timeouts, network and read failures, oversized bodies, SOAP
 * faults and HTTP status errors.
 */
private val upnpLogger = logger("UpnpAction")

/**
 * Debug traces for the mute, volume and position parsers and for the SetMute and SetVolume round
 * trips.
 */
private val castDebugLogger = logger("CastDebug")

/**
 * Emits one element per pair, joined by newlines, with only the value escaped, so keys must
 * already be valid element names. For example, ("InstanceID" to "0", "Channel" to "Master") gives
 * "<InstanceID>0</InstanceID>\n<Channel>Master</Channel>". A DIDL-Lite metadata value is therefore
 * sent as escaped text, not as nested elements.
 */
private fun buildArgs(vararg pairs: Pair<String, String>): String =
    pairs.joinToString("\n") { (key, value) ->
        "<$key>${escapeXmlBasic(value)}</$key>"
    }

/**
 * The ampersand is replaced first so the entities added next are not escaped again. "<" becomes
 * "&lt;", not "&amp;lt;".
 */
private fun escapeXmlBasic(value: String): String =
    value
        .replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

/**
 * Also escapes both quote characters, because the result can land inside the double-quoted
 * protocolInfo attribute as well as in element text.
 */
private fun escapeXmlContent(value: String): String =
    escapeXmlBasic(value)
        .replace("\"", "&quot;")
        .replace("'", "&apos;")

/**
 * Builds a single-item DIDL-Lite document for SetAVTransportURI. Its title, class and protocolInfo
 * are derived from the arguments.
 */
fun createMetadata(
    title: String,
    episodeLabel: String,
    mediaUrl: String,
    mediaType: String?,
): String {
    // An empty label leaves the title alone; "Show" with "Ep 2" becomes "Show - Ep 2".
    val displayTitle = if (episodeLabel.isNotEmpty()) "$title - $episodeLabel" else title
    val safeTitle = escapeXmlContent(displayTitle)
    val safeUrl = escapeXmlBasic(mediaUrl)
    // A null mediaType falls back to a guess from the URL's extension. Either way the type and
    // subtype are lowercased before use.
    val contentType = normalizeMediaType(mediaType ?: inferMediaType(mediaUrl))
    val safeType = escapeXmlContent(contentType.toString())
    // A video top-level type, or any subtype containing "mpegurl", gives videoItem. So
    // "application/vnd.apple.mpegurl" is a video, while "audio/mpeg" becomes musicTrack.
    val upnpClass = if (contentType.contentType.equals("video", ignoreCase = true) || contentType.contentSubtype.contains("mpegurl")) {
        "object.item.videoItem"
    } else {
        "object.item.audioItem.musicTrack"
    }

    // The item id, parentID and restricted flag are fixed. protocolInfo takes the form
    // "http-get:*:<type>:*", with wildcards for network and extra info.
    return """
        <DIDL-Lite xmlns="urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/" xmlns:dc="http://purl.org/dc/elements/1.1/" xmlns:upnp="urn:schemas-upnp-org:metadata-1-0/upnp/">
            <item id="1" parentID="0" restricted="1">
                <dc:title>$safeTitle</dc:title>
                <upnp:class>$upnpClass</upnp:class>
                <res protocolInfo="http-get:*:$safeType:*">${safeUrl}</res>
            </item>
        </DIDL-Lite>
    """.trimIndent()
}

/**
 * Opens a fresh client for each call and closes it through use. Only the outcome is kept; the
 * response body is dropped.
 */
suspend fun executeUpnpActionResult(
    locationUrl: String,
    request: ActionRequest,
): UpnpResult<Unit> = HttpClient {
    // These client-wide limits are narrowed again per request inside
    // executeUpnpActionWithinLimits.
    install(HttpTimeout) {
        connectTimeoutMillis = 3000L
        requestTimeoutMillis = 5000L
        socketTimeoutMillis = 5000L
    }
}.use { client ->
    executeUpnpActionResult(
        client = client,
        locationUrl = locationUrl,
        request = request,
    )
}

/**
 * Takes the client as a parameter so callers can supply their own. It maps Success(String) to
 * Success(Unit) and passes the other cases through unchanged.
 */
internal suspend fun executeUpnpActionResult(
    client: HttpClient,
    locationUrl: String,
    request: ActionRequest,
    requestTimeoutMillis: Long = 5000L,
    maxResponseBytes: Int = 262144,
): UpnpResult<Unit> = when (
    val result = queryUpnpActionResult(
        httpClient = client,
        controlUrl = locationUrl,
        request = request,
        requestTimeoutMillis = requestTimeoutMillis,
        maxResponseBytes = maxResponseBytes,
    )
) {
    is UpnpResult.Success -> UpnpResult.Success(Unit)
    is UpnpResult.NoData -> UpnpResult.NoData
    is UpnpResult.Unsupported -> UpnpResult.Unsupported
    is UpnpResult.Failure -> result
}

/**
 * Always sends InstanceID 0. Only a Success body is parsed; NoData, Unsupported and Failure from
 * the request pass through as they are.
 */
suspend fun getMediaInfoResult(
    transport: AVTransport,
    locationUrl: String,
): UpnpResult<CurrentMediaInfo> = when (
    val result = queryDeclaredActionResult(
        info = transport,
        locationUrl = locationUrl,
        action = AvTransportAction.GetMediaInfo.actionName,
        args = buildArgs("InstanceID" to "0"),
    )
) {
    is UpnpResult.Success -> parseMediaInfoResult(result.value)
    is UpnpResult.NoData -> UpnpResult.NoData
    is UpnpResult.Unsupported -> UpnpResult.Unsupported
    is UpnpResult.Failure -> result
}

/**
 * Queries the Master channel of instance 0 and maps the body through parseMuteResult.
 */
suspend fun getMuteResult(
    control: RenderingControl,
    locationUrl: String,
): UpnpResult<Boolean> = when (
    val result = queryDeclaredActionResult(
        info = control,
        locationUrl = locationUrl,
        action = RenderingControlAction.GetMute.actionName,
        args = buildArgs("InstanceID" to "0", "Channel" to "Master"),
    )
) {
    is UpnpResult.Success -> parseMuteResult(result.value)
    is UpnpResult.NoData -> UpnpResult.NoData
    is UpnpResult.Unsupported -> UpnpResult.Unsupported
    is UpnpResult.Failure -> result
}

/**
 * A Success body goes through parsePositionInfoResult, so a renderer reporting NOT_IMPLEMENTED for
 * RelTime yields NoData here.
 */
suspend fun getPositionInfoResult(
    transport: AVTransport,
    locationUrl: String,
): UpnpResult<PlaybackProgress> = when (
    val result = queryDeclaredActionResult(
        info = transport,
        locationUrl = locationUrl,
        action = AvTransportAction.GetPositionInfo.actionName,
        args = buildArgs("InstanceID" to "0"),
    )
) {
    is UpnpResult.Success -> parsePositionInfoResult(result.value)
    is UpnpResult.NoData -> UpnpResult.NoData
    is UpnpResult.Unsupported -> UpnpResult.Unsupported
    is UpnpResult.Failure -> result
}

/**
 * Unrecognised state strings still arrive as Success, wrapped in TransportState.Unknown.
 */
suspend fun getTransportInfo(
    transport: AVTransport,
    locationUrl: String,
): UpnpResult<TransportState> = when (
    val result = queryDeclaredActionResult(
        info = transport,
        locationUrl = locationUrl,
        action = AvTransportAction.GetTransportInfo.actionName,
        args = buildArgs("InstanceID" to "0"),
    )
) {
    is UpnpResult.Success -> parseTransportState(result.value)
    is UpnpResult.NoData -> UpnpResult.NoData
    is UpnpResult.Unsupported -> UpnpResult.Unsupported
    is UpnpResult.Failure -> result
}

/**
 * A volume outside 0..100 becomes a Protocol failure, not a clamped value.
 */
suspend fun getVolumeResult(
    control: RenderingControl,
    locationUrl: String,
): UpnpResult<Int> = when (
    val result = queryDeclaredActionResult(
        info = control,
        locationUrl = locationUrl,
        action = RenderingControlAction.GetVolume.actionName,
        args = buildArgs("InstanceID" to "0", "Channel" to "Master"),
    )
) {
    is UpnpResult.Success -> parseVolumeResult(result.value)
    is UpnpResult.NoData -> UpnpResult.NoData
    is UpnpResult.Unsupported -> UpnpResult.Unsupported
    is UpnpResult.Failure -> result
}

fun inferMediaType(mediaUrl: String): String {
    val path = mediaUrl.substringBefore('?').substringBefore('#')
    return when {
        path.endsWith(".mp4") || path.endsWith(".m4v") -> "video/mp4"
        path.endsWith(".mkv") -> "video/x-matroska"
        path.endsWith(".m3u8") || path.endsWith(".m3u") -> "application/vnd.apple.mpegurl"
        path.endsWith(".mp3") -> "audio/mpeg"
        path.endsWith(".ts") -> "video/mp2t"
        else -> "video/mp4"
    }
}

/**
 * Fault code 401, or that phrase in the description, makes readUpnpResponse report Unsupported
 * instead of a SoapFault failure.
 */
private fun isInvalidAction(fault: UpnpFault): Boolean =
    fault.code == 401 || fault.description?.contains("Invalid Action") == true

/**
 * Treats missing, blank, or the UPnP placeholder NOT_IMPLEMENTED (in any case) as "no value".
 */
private fun isUnavailableUpnpValue(value: String?): Boolean =
    value.isNullOrBlank() || value.equals("NOT_IMPLEMENTED", ignoreCase = true)

private fun normalizeMediaType(value: String): ContentType {
    val contentType = ContentType.parse(value)
    return ContentType(
        contentType = contentType.contentType.lowercase(),
        contentSubtype = contentType.contentSubtype.lowercase(),
        parameters = contentType.parameters,
    )
}

/**
 * Never returns NoData: a missing or blank CurrentURI still yields Success, with a null URI inside
 * CurrentMediaInfo.
 */
internal fun parseMediaInfoResult(body: String): UpnpResult<CurrentMediaInfo> =
    UpnpResult.Success(
        CurrentMediaInfo(
            tagValue(body, "CurrentURI")
                ?.trim()
                ?.takeIf { it.isNotEmpty() },
        ),
    )

/**
 * A missing or empty tag gives NoData. "1/true/yes" and "0/false/no" are accepted in any case, and
 * anything else is a Protocol failure.
 */
internal fun parseMuteResult(body: String): UpnpResult<Boolean> {
    val rawMute = tagValue(body, "CurrentMute")?.trim()
    if (rawMute.isNullOrEmpty()) {
        castDebugLogger.d { "UPnP GetMute 响应无 CurrentMute: rawMute=$rawMute" }
        return UpnpResult.NoData
    }
    val muted = when (rawMute.lowercase()) {
        "1", "true", "yes" -> true
        "0", "false", "no" -> false
        else -> {
            castDebugLogger.d { "UPnP GetMute 响应值异常: rawMute=$rawMute" }
            return UpnpResult.Failure(UpnpFailure.Protocol("CurrentMute 格式无效"))
        }
    }
    castDebugLogger.d { "UPnP GetMute 响应: rawMute=$rawMute, muted=$muted" }
    return UpnpResult.Success(muted)
}

/**
 * RelTime decides the outcome: if unavailable it is NoData, if malformed a failure. TrackDuration
 * is optional. For example, RelTime "0:01:30" with TrackDuration "NOT_IMPLEMENTED" gives
 * Success(PlaybackProgress(90, null)).
 */
internal fun parsePositionInfoResult(body: String): UpnpResult<PlaybackProgress> {
    val rawPosition = tagValue(body, "RelTime")
    if (isUnavailableUpnpValue(rawPosition)) return UpnpResult.NoData
    val position = parseUpnpDuration(rawPosition)
        ?: return UpnpResult.Failure(UpnpFailure.Protocol("RelTime 格式无效"))
    val rawDuration = tagValue(body, "TrackDuration")
    val duration = if (isUnavailableUpnpValue(rawDuration)) {
        null
    } else {
        parseUpnpDuration(rawDuration)
            ?: return UpnpResult.Failure(UpnpFailure.Protocol("TrackDuration 格式无效"))
    }

    // A null or zero duration is still returned as Success; it is only logged.
    if (duration == null || duration <= 0) {
        castDebugLogger.d {
            "GetPositionInfo 时长异常: rawPosition=$rawPosition, rawDuration=$rawDuration, " +
                "parsedPositionSeconds=$position, parsedDurationSeconds=$duration"
        }
    }

    return UpnpResult.Success(PlaybackProgress(position, duration))
}

/**
 * The cheap substring check skips tag parsing for normal replies. A fault needs errorCode or
 * errorDescription. A non-numeric errorCode becomes a null code, and a body mentioning "Fault"
 * with neither tag is treated as a normal reply.
 */
internal fun parseSoapFault(body: String): UpnpFault? {
    if (!body.contains("Fault")) return null
    val code = tagValue(body, "errorCode")?.toIntOrNull()
    val description = tagValue(body, "errorDescription")
    return if (code != null || description != null) UpnpFault(code, description) else null
}

/**
 * The value is trimmed and matched without regard to case, so "paused_playback" maps to
 * PausedPlayback. An unknown value keeps its original text in Unknown.
 */
internal fun parseTransportState(body: String): UpnpResult<TransportState> {
    val raw = tagValue(body, "CurrentTransportState")
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?: return UpnpResult.NoData
    return UpnpResult.Success(
        when (raw.uppercase()) {
            "PLAYING" -> TransportState.Playing
            "PAUSED_PLAYBACK" -> TransportState.PausedPlayback
            "STOPPED" -> TransportState.Stopped
            "NO_MEDIA_PRESENT" -> TransportState.NoMediaPresent
            "TRANSITIONING" -> TransportState.Transitioning
            else -> TransportState.Unknown(raw)
        },
    )
}

/**
 * Returns whole seconds, or null when the value is absent or not in the expected form.
 */
internal fun parseUpnpDuration(value: String?): Int? {
    val trimmed = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    if (trimmed.equals("NOT_IMPLEMENTED", ignoreCase = true)) return null

    // Expected form is H:MM:SS, optionally followed by a fraction.
    val parts = trimmed.substringBefore('.').split(':')
    // For example, "1:02:03.500" loses ".500", splits into 1, 02 and 03, and gives 3600 + 120 + 3
    // = 3723. "2:03" has only two parts, so it is rejected.
    if (parts.size != 3) return null
    val hours = parts[0].toIntOrNull() ?: return null
    val minutes = parts[1].toIntOrNull() ?: return null
    val seconds = parts[2].toIntOrNull() ?: return null
    // Hours have no upper bound, but minutes and seconds must each be in 0..59, so "0:60:00" is
    // rejected.
    if (hours < 0 || minutes < 0 || minutes >= 60 || seconds < 0 || seconds >= 60) return null
    return hours * 3600 + minutes * 60 + seconds
}

/**
 * An empty or missing tag gives NoData. "42" gives Success(42), while "101" or "abc" gives a
 * Protocol failure.
 */
internal fun parseVolumeResult(body: String): UpnpResult<Int> {
    val rawVolume = tagValue(body, "CurrentVolume")?.trim()
    if (rawVolume.isNullOrEmpty()) {
        castDebugLogger.d { "UPnP GetVolume 响应无 CurrentVolume: rawVolume=$rawVolume" }
        return UpnpResult.NoData
    }

    val volume = rawVolume.toIntOrNull()
    if (volume != null && volume in 0..100) {
        castDebugLogger.d { "UPnP GetVolume 响应: rawVolume=$rawVolume, parsedVolume=$volume" }
        return UpnpResult.Success(volume)
    }

    castDebugLogger.d { "UPnP GetVolume 响应值异常: rawVolume=$rawVolume, acceptedRange=0..100" }
    return UpnpResult.Failure(UpnpFailure.Protocol("CurrentVolume 格式无效"))
}

/**
 * Pauses instance 0 and returns only the action outcome.
 */
suspend fun pauseResult(
    transport: AVTransport,
    locationUrl: String,
): UpnpResult<Unit> = executeDeclaredActionResult(
    info = transport,
    locationUrl = locationUrl,
    action = AvTransportAction.Pause.actionName,
    args = buildArgs("InstanceID" to "0"),
)

/**
 * NoData, Unsupported and every Failure all collapse to false.
 */
suspend fun play(
    transport: AVTransport,
    locationUrl: String,
): Boolean = playResult(transport, locationUrl) is UpnpResult.Success

/**
 * Uses speed "1", normal playback rate.
 */
suspend fun playResult(transport: AVTransport, locationUrl: String): UpnpResult<Unit> =
    playResult(transport, locationUrl, "1")

/**
 * The speed string is sent verbatim, after XML escaping, in the Speed argument.
 */
suspend fun playResult(transport: AVTransport, locationUrl: String, speed: String): UpnpResult<Unit> =
    executeDeclaredActionResult(
        info = transport,
        locationUrl = locationUrl,
        action = AvTransportAction.Play.actionName,
        args = buildArgs("InstanceID" to "0", "Speed" to speed),
    )

/**
 * Only an explicit ActionSupport.Unsupported skips the network. Any other support value still
 * sends the request, to the control URL resolved against the device's location URL.
 */
private suspend fun executeDeclaredActionResult(
    info: ServiceInfo,
    locationUrl: String,
    action: String,
    args: String,
): UpnpResult<Unit> {
    if (info.actionSupport(action) == ActionSupport.Unsupported) return UpnpResult.Unsupported
    return executeUpnpActionResult(
        locationUrl = resolveUrl(locationUrl, info.controlURL),
        request = ActionRequest(info.serviceType, action, args),
    )
}

/**
 * The same gate as executeDeclaredActionResult, except that the raw response body is kept for the
 * caller's parser.
 */
private suspend fun queryDeclaredActionResult(
    info: ServiceInfo,
    locationUrl: String,
    action: String,
    args: String,
): UpnpResult<String> {
    if (info.actionSupport(action) == ActionSupport.Unsupported) return UpnpResult.Unsupported
    return queryUpnpActionResult(
        locationUrl = resolveUrl(locationUrl, info.controlURL),
        request = ActionRequest(info.serviceType, action, args),
    )
}

/**
 * Returns the body on Success and null otherwise, so the reason for a failure is not visible to
 * the caller.
 */
suspend fun queryUpnpAction(locationUrl: String, request: ActionRequest): String? {
    val result = queryUpnpActionResult(locationUrl, request)
    return when (result) {
        is UpnpResult.Success -> result.value
        is UpnpResult.NoData,
        is UpnpResult.Unsupported,
        is UpnpResult.Failure,
        -> null
    }
}

/**
 * Creates and closes its own client with the same limits as the public executeUpnpActionResult,
 * then delegates with the default deadline and byte cap.
 */
private suspend fun queryUpnpActionResult(
    locationUrl: String,
    request: ActionRequest,
): UpnpResult<String> = HttpClient {
    install(HttpTimeout) {
        connectTimeoutMillis = 3000L
        requestTimeoutMillis = 5000L
        socketTimeoutMillis = 5000L
    }
}.use { client ->
    queryUpnpActionResult(
        httpClient = client,
        controlUrl = locationUrl,
        request = request,
    )
}

internal suspend fun queryUpnpActionResult(
    httpClient: HttpClient,
    controlUrl: String,
    request: ActionRequest,
    requestTimeoutMillis: Long = 5000L,
    maxResponseBytes: Int = 262144,
): UpnpResult<String> {
    // The cap stays below Int.MAX_VALUE because readUpnpResponse reads maxResponseBytes + 1 bytes,
    // and that sum must not overflow.
    require(requestTimeoutMillis > 0L)
    require(maxResponseBytes in 1..Int.MAX_VALUE - 1)
    // Overall deadline covering both the request and reading the response body.
    val completed = withTimeoutOrNull(requestTimeoutMillis) {
        executeUpnpActionWithinLimits(
            client = httpClient,
            locationUrl = controlUrl,
            request = request,
            requestTimeoutMillis = requestTimeoutMillis,
            maxResponseBytes = maxResponseBytes,
        )
    }
    // The inner call never returns null, so a null here can only mean the overall deadline ran
    // out.
    return completed ?: run {
        upnpLogger.w { "UPnP 动作超时: action=${request.action}" }
        UpnpResult.Failure(UpnpFailure.Timeout)
    }
}

private suspend fun executeUpnpActionWithinLimits(
    client: HttpClient,
    locationUrl: String,
    request: ActionRequest,
    requestTimeoutMillis: Long,
    maxResponseBytes: Int,
): UpnpResult<String> {
    // A leading byte-order mark or whitespace before the envelope's opening markup is stripped
    // before sending.
    val envelope = request.soapEnvelope().removePrefix("\uFEFF").trim()
    val response = try {
        client.post(locationUrl) {
            timeout {
                // The connect timeout is capped at 3 s, or at the whole deadline if that is
                // shorter. For example, a 2000 ms deadline gives a 2000 ms connect timeout.
                connectTimeoutMillis = minOf(3000L, requestTimeoutMillis)
                this.requestTimeoutMillis = requestTimeoutMillis
                socketTimeoutMillis = requestTimeoutMillis
            }
            header(HttpHeaders.ContentType, "text/xml; charset=\"utf-8\"")
            // The header value is the quoted "serviceType#action" pair, the form UPnP control
            // requests carry.
            header("SOAPACTION", "\"${request.serviceType}#${request.action}\"")
            setBody(envelope)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpRequestTimeoutException) {
        upnpLogger.w { "UPnP 动作超时: action=${request.action}" }
        return UpnpResult.Failure(UpnpFailure.Timeout)
    } catch (e: Throwable) {
        // Only the exception's class name is logged, not its message.
        upnpLogger.w { "UPnP 请求或响应接收失败: action=${request.action}, reason=${e.safeTypeName()}" }
        return UpnpResult.Failure(UpnpFailure.Network(e))
    }

    // The status is read now but checked only after the body, so a fault body sent with an error
    // status is still parsed as a fault.
    val status = response.status
    return readUpnpResponse(
        status = status,
        channel = response.bodyAsChannel(),
        action = request.action,
        maxResponseBytes = maxResponseBytes,
    )
}

// Reads at most [max] bytes, stopping early when the channel is closed.
private suspend fun ByteReadChannel.readPrefix(max: Int): ByteArray {
    // The buffer is allocated at full size up front, so with the default cap each call allocates
    // 262145 bytes.
    val target = ByteArray(max)
    var offset = 0
    while (offset < target.size) {
        val read = readAvailable(target, offset, target.size - offset)
        when {
            // A negative count means the channel closed. A zero count yields to other coroutines
            // before the loop tries again.
            read < 0 -> break
            read == 0 -> yield()
            else -> offset += read
        }
    }
    // Only the bytes actually read are returned, so a short body gives a short array.
    return target.copyOf(offset)
}

internal suspend fun readUpnpResponse(
    status: HttpStatusCode,
    channel: ByteReadChannel,
    action: String,
    maxResponseBytes: Int,
): UpnpResult<String> {
    // One byte past the limit reveals an oversized body without reading all of it.
    val bytes = try {
        channel.readPrefix(maxResponseBytes + 1)
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpRequestTimeoutException) {
        upnpLogger.w { "UPnP 动作超时: action=$action" }
        return UpnpResult.Failure(UpnpFailure.Timeout)
    } catch (e: Throwable) {
        upnpLogger.w {
            "UPnP 响应读取失败: action=$action, status=${status.value}, reason=${e.safeTypeName()}"
        }
        return UpnpResult.Failure(UpnpFailure.ResponseRead(e))
    }
    // With the default cap of 262144, reading 262145 bytes means the body was larger than the cap,
    // and it is rejected without reading further.
    if (bytes.size > maxResponseBytes) {
        upnpLogger.w {
            "UPnP 响应过大: action=$action, status=${status.value}, limit=$maxResponseBytes"
        }
        return UpnpResult.Failure(UpnpFailure.ResponseTooLarge(maxResponseBytes))
    }

    // The body is decoded as UTF-8, with malformed sequences replaced rather than thrown.
    val body = bytes.decodeToString()
    // Faults are checked before the HTTP status. An invalid-action fault becomes Unsupported
    // regardless of status, and any other fault becomes SoapFault rather than HttpStatus.
    parseSoapFault(body)?.let { fault ->
        upnpLogger.w {
            "UPnP 动作失败: action=$action, status=${status.value}, " +
                "errorCode=${fault.code}, errorDesc=${fault.description}"
        }
        return if (isInvalidAction(fault)) UpnpResult.Unsupported else UpnpResult.Failure(UpnpFailure.SoapFault(fault))
    }

    // Only a non-2xx reply without a recognisable fault reaches this branch.
    if (!status.isSuccess()) {
        upnpLogger.w { "UPnP HTTP 状态失败: action=$action, status=${status.value}" }
        return UpnpResult.Failure(UpnpFailure.HttpStatus(status.value))
    }
    return UpnpResult.Success(body)
}

/**
 * simpleName is null for anonymous classes, so those get a fixed placeholder.
 */
private fun Throwable.safeTypeName(): String = this::class.simpleName ?: "UnknownFailure"

/**
 * Seeks by relative time. The target is passed as given, so it must already be in the time format
 * the renderer expects for REL_TIME.
 */
suspend fun seekResult(
    transport: AVTransport,
    locationUrl: String,
    target: String,
): UpnpResult<Unit> = executeDeclaredActionResult(
    info = transport,
    locationUrl = locationUrl,
    action = AvTransportAction.Seek.actionName,
    args = buildArgs(
        "InstanceID" to "0",
        "Unit" to "REL_TIME",
        "Target" to target,
    ),
)

/**
 * Boolean form of setAVTransportURIResult: true only on Success.
 */
suspend fun setAVTransportURI(
    transport: AVTransport,
    locationUrl: String,
    uri: String,
    metadata: String?,
): Boolean = setAVTransportURIResult(transport, locationUrl, uri, metadata) is UpnpResult.Success

/**
 * A null metadata sends an empty CurrentURIMetaData element. Non-null DIDL markup is escaped into
 * text by buildArgs.
 */
suspend fun setAVTransportURIResult(
    transport: AVTransport,
    locationUrl: String,
    uri: String,
    metadata: String?,
): UpnpResult<Unit> = executeDeclaredActionResult(
    info = transport,
    locationUrl = locationUrl,
    action = AvTransportAction.SetAvTransportUri.actionName,
    args = buildArgs(
        "InstanceID" to "0",
        "CurrentURI" to uri,
        "CurrentURIMetaData" to (metadata ?: ""),
    ),
)

/**
 * Generates DIDL-Lite metadata from the title, label and type, using the same uri as the media
 * URL, and then sets the transport URI.
 */
suspend fun setAVTransportURI(
    transport: AVTransport,
    locationUrl: String,
    uri: String,
    title: String,
    episodeLabel: String,
    mediaType: String?,
): Boolean = setAVTransportURI(
    transport = transport,
    locationUrl = locationUrl,
    uri = uri,
    metadata = createMetadata(
        title = title,
        episodeLabel = episodeLabel,
        mediaUrl = uri,
        mediaType = mediaType,
    ),
)

/**
 * The mute flag is encoded as "1" or "0", forms that parseMuteResult also accepts on the way back.
 */
private fun setMuteArgs(mute: Boolean): String = buildArgs(
    "InstanceID" to "0",
    "Channel" to "Master",
    "DesiredMute" to toUpnpBoolean(mute),
)

/**
 * Logs the desired value and the full result around the request; the action itself is gated by the
 * declared support check.
 */
suspend fun setMuteResult(
    control: RenderingControl,
    locationUrl: String,
    mute: Boolean,
): UpnpResult<Unit> {
    castDebugLogger.d { "UPnP SetMute 请求: desiredMute=${toUpnpBoolean(mute)}, locationUrl=$locationUrl" }
    val result = executeDeclaredActionResult(
        info = control,
        locationUrl = locationUrl,
        action = RenderingControlAction.SetMute.actionName,
        args = setMuteArgs(mute),
    )
    castDebugLogger.d { "UPnP SetMute 响应: desiredMute=${toUpnpBoolean(mute)}, result=$result" }
    return result
}

/**
 * The volume is not range-checked here. It is sent as a decimal string, unlike parseVolumeResult,
 * which accepts only 0..100.
 */
suspend fun setVolumeResult(
    control: RenderingControl,
    locationUrl: String,
    volume: Int,
): UpnpResult<Unit> {
    castDebugLogger.d { "UPnP SetVolume 请求: desiredVolume=$volume, locationUrl=$locationUrl" }
    val result = executeDeclaredActionResult(
        info = control,
        locationUrl = locationUrl,
        action = RenderingControlAction.SetVolume.actionName,
        args = buildArgs(
            "InstanceID" to "0",
            "Channel" to "Master",
            "DesiredVolume" to volume.toString(),
        ),
    )
    castDebugLogger.d { "UPnP SetVolume 响应: desiredVolume=$volume, result=$result" }
    return result
}

/**
 * Stops instance 0 and returns only the action outcome.
 */
suspend fun stopResult(
    transport: AVTransport,
    locationUrl: String,
): UpnpResult<Unit> = executeDeclaredActionResult(
    info = transport,
    locationUrl = locationUrl,
    action = AvTransportAction.Stop.actionName,
    args = buildArgs("InstanceID" to "0"),
)

/**
 * UPnP boolean arguments are sent here as "1" or "0".
 */
private fun toUpnpBoolean(value: Boolean): String = if (value) "1" else "0"
