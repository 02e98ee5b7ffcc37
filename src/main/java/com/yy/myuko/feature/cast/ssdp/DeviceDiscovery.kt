/*
 * Discovers UPnP devices over SSDP and turns each announcement or search reply into a resolved
 * device. runDeviceDiscovery acquires a network lock and opens a selector, a search transport, an
 * HTTP client and an optional alive listener. It then sends M-SEARCH on a repeating schedule while
 * collecting messages from both sources. Messages that pass parseDiscoveryMessage are queued into
 * a DeviceResolutionPool. The pool fetches the device description and then the service SCPDs
 * before sending the device downstream. Everything is released when the flow closes, either on
 * cancellation or at the optional deadline.
 */
package com.yy.myuko.feature.cast.ssdp

import android.content.Context
import com.yy.myuko.core.platform.logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import io.ktor.network.selector.SelectorManager
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import kotlin.time.TimeSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.merge

/**
 * Captures only the digits; a match must start the value or follow a comma, and surrounding quotes
 * are allowed.
 */
private val MAX_AGE_PATTERN = Regex("""(?:^|,)\s*max-age\s*=\s*"?(\d+)"?""", RegexOption.IGNORE_CASE)

/**
 * Offsets within each 10-second cycle; they must be ascending because runSearchSchedule delays by
 * the difference between consecutive offsets.
 */
private val SEARCH_RETRANSMIT_DELAYS = longArrayOf(0L, 1_000L, 3_000L)

internal val discoveryLogger = logger("SsdpDiscovery")

private val discoveryClockOrigin = TimeSource.Monotonic.markNow()

// 由 CACHE-CONTROL 的 max-age 推算设备租期（毫秒）；缺省 1800 秒，最长一天。
internal fun deviceLeaseMillis(headers: Map<String, String>): Long {
    // For "no-cache, max-age=120" this gives 120; "max-age=90000" is capped to 86_400; a missing
    // or non-numeric value gives 1_800.
    val maxAgeSeconds = headers["cache-control"]
        ?.let { MAX_AGE_PATTERN.find(it)?.groupValues?.getOrNull(1)?.toLongOrNull() }
        ?.coerceIn(0L, 86_400L)
        ?: 1_800L
    return maxAgeSeconds * 1000L
}

fun discoverDevices(
    mx: Int = 3,
    searchType: SearchType = SearchType.MediaRenderer,
    context: Context? = null
): Flow<DeviceInfo> =
    discoverDevicesWithDependencies(
        mx = mx,
        searchType = searchType,
        context = context,
        dependencies = configuredSsdpDiscoveryDependencies()
    )

/** 以注入的依赖运行不限时的设备发现。 */
fun discoverDevicesWithDependencies(
    mx: Int,
    searchType: SearchType,
    context: Context?,
    dependencies: SsdpDiscoveryDependencies
): Flow<DeviceInfo> = runDeviceDiscovery(durationMs = null, mx, searchType, context, dependencies)

/**
 * Returns the lower-cased header map for a usable message, or null to drop it.
 */
fun parseDiscoveryMessage(message: String, searchType: SearchType): Map<String, String>? {
    val headers = parseSsdpHeaders(message)
    // Both headers are needed to download the description and to identify the device, so messages
    // lacking either are dropped early.
    if (headers["location"].isNullOrBlank() || headers["usn"].isNullOrBlank()) return null
    // Search replies are already filtered by the ST sent in the request, so their NT is not
    // checked.
    if ("HTTP/1.1 200 OK" in message) return headers
    if ("NOTIFY" !in message) return null
    // byebye and update notifications are ignored here; only alive announcements are treated as
    // discoveries.
    if (!headers["nts"].equals("ssdp:alive", ignoreCase = true)) return null
    return headers.takeIf { matchesNotificationType(searchType, it["nt"]) }
}

private fun parseSsdpHeaders(message: String): Map<String, String> =
    message.lines()
        .mapNotNull { line ->
            val separator = line.indexOf(':')
            // Lines without a colon, or starting with one, such as the status line, are skipped.
            if (separator <= 0) {
                null
            } else {
                // Splits at the first colon so URL values keep theirs; when a header repeats,
                // toMap keeps the last value.
                line.take(separator).trim().lowercase() to line.substring(separator + 1).trim()
            }
        }
        .toMap()

private fun matchesNotificationType(searchType: SearchType, notificationType: String?): Boolean =
    when (searchType) {
        // ALL accepts any non-blank NT; the other search types need a case-insensitive exact match
        // with their value.
        SearchType.ALL -> !notificationType.isNullOrBlank()
        SearchType.MediaRenderer,
        SearchType.RootDevice -> notificationType.equals(searchType.value, ignoreCase = true)
    }

private fun runDeviceDiscovery(
    durationMs: Long?,
    mx: Int,
    searchType: SearchType,
    context: Context?,
    dependencies: SsdpDiscoveryDependencies
): Flow<DeviceInfo> = callbackFlow {
    // Each resource is stored in a nullable var as soon as it exists, so the finally block
    // releases only what was actually created before any failure.
    val networkLock = dependencies.createNetworkLock(context)
    var lockHeld = false
    var selectorManager: SelectorManager? = null
    var searchMessageSource: RebindingSearchTransport? = null
    var aliveListener: SsdpMessageSource? = null
    var httpClient: HttpClient? = null
    var resolutionPool: DeviceResolutionPool? = null

    try {
        // Stays false if acquire reports failure, so release is never called for a lock that was
        // not obtained.
        lockHeld = networkLock.acquire()
        val manager = dependencies.createSelector().also { selectorManager = it }
        val active = RebindingSearchTransport(dependencies.bindSearchTransport(manager)) {
            dependencies.bindSearchTransport(manager)
        }.also { searchMessageSource = it }
        val client = dependencies.createHttpClient().also { httpClient = it }

        // alive 监听不可用时只记录告警，搜索照常进行。
        val aliveSource = runCatching { dependencies.createAliveListener() }
            .getOrElse { failure ->
                if (failure is CancellationException) throw failure
                discoveryLogger.w { "SSDP alive 监听不可用: reason=${safeTypeName(failure)}" }
                null
            }
            .also { aliveListener = it }

        val startedAt = TimeSource.Monotonic.markNow()
        // With no duration each resolve gets 3 s. With durationMs=5000 and 4200 ms elapsed it gets
        // 800 ms, and past the deadline it gets 1 ms.
        val resolveTimeoutMs = {
            val total = durationMs
            if (total == null) 3_000L
            else {
                val remaining = (total - startedAt.elapsedNow().inWholeMilliseconds).coerceAtLeast(1)
                minOf(3_000L, remaining)
            }
        }
        // emit calls send, so a slow collector applies backpressure to resolution.
        val pool = DeviceResolutionPool(
            scope = this,
            requestTimeoutMs = resolveTimeoutMs,
            resolve = { response, timeoutMs -> processSsdpResponse(client, response, timeoutMs) },
            emit = { device -> send(resolveServiceCapabilities(client, device)) }
        ).also { resolutionPool = it }

        // mx=10 becomes 5 and mx=0 becomes 1.
        val mxSeconds = mx.coerceIn(1, 5)
        val scheduleJob = launch {
            runSearchSchedule(durationMs) {
                active.send(
                    SsdpCodec.buildMSearch(
                        st = searchType.value,
                        mxSeconds = mxSeconds
                    )
                )
            }
        }
        // Each catch ends only its own source, so merge keeps delivering messages from the other
        // one.
        val aliveMessages = aliveSource?.messages()?.catch {
            discoveryLogger.w { "SSDP alive source stopped: reason=${safeTypeName(it)}" }
        }
        val activeMessages = active.messages().catch {
            discoveryLogger.w { "SSDP message source stopped: reason=${safeTypeName(it)}" }
        }
        val messages = aliveMessages?.let { merge(activeMessages, it) } ?: activeMessages
        val messagesJob = launch {
            messages.collect { message ->
                parseDiscoveryMessage(message, searchType)?.let { headers -> pool.enqueue(headers) }
            }
        }
        val deadlineJob = durationMs?.let { totalDuration ->
            launch {
                delay(totalDuration)
                // Closing the channel ends awaitClose, which triggers the cleanup below.
                this@callbackFlow.close()
            }
        }

        // Suspends until the collector cancels or the deadline closes the flow.
        awaitClose {
            deadlineJob?.cancel()
            messagesJob.cancel()
            scheduleJob.cancel()
            pool.cancel()
            aliveSource?.close()
            active.close()
        }
    } finally {
        // 固定顺序释放；lock 始终最后释放。
        resolutionPool?.cancel()
        // Each close is wrapped so that one failure cannot skip the remaining releases or the lock
        // release.
        runCatching { aliveListener?.close() }
        runCatching { searchMessageSource?.close() }
        runCatching { httpClient?.close() }
        runCatching { selectorManager?.close() }
        if (lockHeld) networkLock.release()
    }
}

/**
 * 按 SEARCH_RETRANSMIT_DELAYS 的偏移重复发送搜索，每 10 秒一轮；
 * 给定 durationMs 时，到达截止时间前的最后一次之后结束。
 */
suspend fun runSearchSchedule(durationMs: Long?, search: suspend () -> Unit) {
    // Times are relative to the first call. The delay is the gap since the previous search ended,
    // so the time spent in search() adds to the spacing.
    var lastSearchAt = 0L
    var cycleStart = 0L
    while (true) {
        for (offset in SEARCH_RETRANSMIT_DELAYS) {
            val searchAt = cycleStart + offset
            // With durationMs=5000 searches run at 0, 1000 and 3000; the next cycle's 10000 ends
            // the schedule.
            if (durationMs != null && searchAt >= durationMs) return
            delay(searchAt - lastSearchAt)
            lastSearchAt = searchAt
            search()
        }
        cycleStart += 10_000L
    }
}

/** 解析一条响应并发布结果；无论成功与否都会通知 tracker 该 location 已处理完毕。 */
suspend fun resolveTrackedDevice(
    tracker: LocationResolutionTracker,
    response: Map<String, String>,
    resolve: suspend (Map<String, String>) -> DeviceInfo?,
    emit: suspend (DeviceInfo) -> Unit
) {
    // If resolve returns null, emit throws, or the coroutine is cancelled, the finally still
    // reports completion with succeeded=false.
    var succeeded = false
    try {
        val device = resolve(response) ?: return
        emit(device)
        succeeded = true
    } finally {
        tracker.complete(response, succeeded)
    }
}

internal suspend fun processSsdpResponse(
    httpClient: HttpClient,
    response: Map<String, String>,
    timeoutMillis: Long
): DeviceInfo? {
    val location = response["location"]
    val usn = response["usn"]
    if (location == null || usn == null) return null
    // Any download failure or non-2xx status yields null with no log entry.
    val xml = downloadXmlContent(httpClient, location, timeoutMillis) ?: return null
    return try {
        parseXmlContent(location, xml, usn)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        discoveryLogger.w { "设备描述解析失败: reason=${safeTypeName(e)}" }
        null
    }
}

/**
 * 从发现结果补拉 AVTransport / RenderingControl SCPD，填入端点能力字段。
 */
suspend fun resolveServiceCapabilities(
    httpClient: HttpClient,
    device: DeviceInfo,
    timeoutMillis: Long = 3_000L
): DeviceInfo = coroutineScope {
    // Both SCPD downloads run concurrently. An absent endpoint stays null, and a failed download
    // sets its actions to null.
    val avEndpoint = device.endpoints.avTransport
    val rcEndpoint = device.endpoints.renderingControl
    val avCapabilities = avEndpoint?.let { endpoint ->
        async { downloadServiceCapabilities(httpClient, device.location, endpoint.scpdUrl, timeoutMillis) }
    }
    val renderingCapabilities = rcEndpoint?.let { endpoint ->
        async { downloadServiceCapabilities(httpClient, device.location, endpoint.scpdUrl, timeoutMillis) }
    }
    val avCapabilityResult = avCapabilities?.await()
    val rcCapabilityResult = renderingCapabilities?.await()
    device.copy(
        endpoints = device.endpoints.copy(
            avTransport = avEndpoint?.copy(
                actions = avCapabilityResult?.actions,
                playbackSpeeds = avCapabilityResult?.playbackSpeeds
            ),
            renderingControl = rcEndpoint?.copy(actions = rcCapabilityResult?.actions)
        )
    )
}

internal suspend fun downloadServiceCapabilities(
    httpClient: HttpClient,
    location: String,
    scpdUrl: String,
    timeoutMillis: Long
): ScpdServiceCapabilities? {
    if (scpdUrl.isBlank()) return null
    return try {
        val response = httpClient.get(resolveUrl(location, scpdUrl)) {
            timeout {
                // The connect timeout is capped at 2 s: 800 ms stays 800 and 3000 becomes 2000.
                connectTimeoutMillis = minOf(2_000L, timeoutMillis)
                requestTimeoutMillis = timeoutMillis
                socketTimeoutMillis = timeoutMillis
            }
        }
        if (!response.status.isSuccess()) return null
        // SCPD 大小保护：多读一个字节以识别超过 256 KB 的响应。
        val bytes = response.bodyAsChannel().readBoundedPrefix(262_145)
        // Exactly 262_144 bytes is accepted; reading the 262_145th byte means the body is too
        // large.
        if (bytes.size > 262_144) return null
        parseScpdServiceCapabilities(bytes.decodeToString())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        discoveryLogger.w { "SCPD 能力探测失败: reason=${safeTypeName(e)}" }
        null
    }
}

private suspend fun downloadXmlContent(
    httpClient: HttpClient,
    url: String,
    timeoutMillis: Long
): String? =
    try {
        val response = httpClient.get(url) {
            timeout {
                connectTimeoutMillis = minOf(2_000L, timeoutMillis)
                requestTimeoutMillis = timeoutMillis
                socketTimeoutMillis = timeoutMillis
            }
        }
        if (response.status.value !in 200 until 300) {
            null
        } else {
            response.bodyAsText()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }

// 最多读取 maxBytes 字节，通道结束时提前返回已读部分。
private suspend fun ByteReadChannel.readBoundedPrefix(maxBytes: Int): ByteArray {
    // The whole maxBytes buffer is allocated up front and trimmed to the bytes actually read.
    val bytes = ByteArray(maxBytes)
    var offset = 0
    while (offset < maxBytes) {
        val read = readAvailable(bytes, offset, maxBytes - offset)
        // A negative count means the channel has closed.
        if (read < 0) break
        if (read == 0) {
            // Zero bytes read means none are available yet, so the loop yields instead of
            // spinning.
            yield()
            continue
        }
        offset += read
    }
    return bytes.copyOf(offset)
}

/**
 * Logs the class name only, not the message. Anonymous classes have no simpleName and fall back to
 * the placeholder.
 */
internal fun safeTypeName(throwable: Throwable): String =
    throwable::class.simpleName ?: "UnknownFailure"

/**
 * Falls back to the location when there is no USN; the boot and config ids may be null.
 */
internal fun Map<String, String>.toResolutionIdentity(location: String): ResolutionIdentity =
    ResolutionIdentity(this["usn"] ?: location, this["bootid.upnp.org"], this["configid.upnp.org"])

internal fun saturatingAdd(a: Long, b: Long): Long {
    // With a = Long.MAX_VALUE - 5 and b = 10 the sum is clamped to Long.MAX_VALUE instead of
    // wrapping to a negative value.
    if (b > Long.MAX_VALUE - a) return Long.MAX_VALUE
    return a + b
}
