package com.yy.myuko.feature.videoplayer.player

import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loopback HLS gateway: serves the source playlist, its variants, keys and segments on
 * 127.0.0.1 so the engine only ever opens a plain local URL. Playlists are rewritten so every
 * URI in them points back at this gateway; bytes are read through the upstream factory.
 */
class GarlenexPlaybackGateway(
    private val sourceUrl: String,
    private val upstreamFactory: DataSource.Factory,
    private val cancelUpstream: (Thread?) -> Unit,
    private val onError: (IOException) -> Unit,
    private val prefetchFactory: DataSource.Factory? = null,
    private val playbackSpeed: () -> Float = { 1f },
    private val isEngineActive: () -> Boolean = { true },
    private val isEngineLoading: () -> Boolean = { false },
    private val hlsTrickleConfig: HlsTrickleConfig = HlsTrickleConfig(),
    private val rangePrefetchEnabled: Boolean = true,
    private val openRetryEnabled: Boolean = true,
    private val onSeekPointsUpdated: (List<Long>) -> Unit = {},
    private val onReadinessChanged: (Boolean) -> Unit = {},
    private val onMetadataLoaded: () -> Unit = {},
    private val retryBudget: () -> Int = { 1 },
    private val onHttpError: (Int) -> Unit = {},
    private val onManifestStale: () -> Unit = {},
    private val prefetchWorkers: Int = 0,
    private val lateKeySource: LateKeySource? = null,
) {
    /** Fetches key URIs through [factory]; [onThread] gets the thread that reads, so it can be cancelled. */
    class LateKeySource(val factory: DataSource.Factory, val onThread: (Thread) -> Unit)

    /** Bytes and time of one segment download, for the trickle check. */
    class TrickleWatch(val startedAtMs: Long) {
        /**
         * Grows by each chunk read in readAll and is handed to the trickle guard on every check.
         */
        @Volatile var bytes: Long = 0L

        companion object {
            /**
             * Starts the clock on elapsedRealtime, so later durations measured from startedAtMs do
             * not move when the wall clock changes.
             */
            @JvmStatic fun initial(): TrickleWatch = TrickleWatch(SystemClock.elapsedRealtime())
        }
    }

    // Port 0 lets the system pick a free port, which proxyFor puts into every local URL; the
    // socket listens only on the loopback address.
    private val server = ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"))
    private val closed = AtomicBoolean(false)
    // Starts as already retired when range prefetch is disabled, so warmAt never fetches a segment
    // in that case.
    private val rangePrefetchRetired = AtomicBoolean(!rangePrefetchEnabled)
    // Segment bodies fetched ahead by warmAt, keyed by absolute upstream URL; serve removes an
    // entry as it uses it, so each warmed body is served at most once.
    private val warmed = ConcurrentHashMap<String, ByteArray>()
    private val ready = CountDownLatch(1)
    // Every URL the gateway will answer for; serve returns 404 for any other target. Entries are
    // only ever added.
    private val proxiedUris = ConcurrentHashMap.newKeySet<String>()

    // segmentUris and segmentDurations are replaced together, so index i of one belongs to index i
    // of the other.
    @Volatile private var segmentUris: List<String> = emptyList()
    @Volatile private var segmentDurations: List<Long> = emptyList()
    // Bits per second of the last finished segment download, 0 until one finishes; the trickle
    // guard reads it for the next segment.
    @Volatile private var lastBitrateBps: Long = 0L

    // Must come after server and proxiedUris in declaration order, since proxyFor reads the port
    // and adds to the set during construction.
    val playbackUri: String = proxyFor(sourceUrl)

    init {
        Thread({ acceptLoop() }, "garlenex-gateway").apply { isDaemon = true }.start()
    }

    fun servesSource(uri: String): Boolean = uri == sourceUrl

    /** Local URL through which [upstreamUrl] is served. */
    fun proxyFor(upstreamUrl: String): String {
        proxiedUris.add(upstreamUrl)
        return "http://127.0.0.1:${server.localPort}/p?u=" + URLEncoder.encode(upstreamUrl, "UTF-8")
    }

    fun mediaSegmentDurationsMs(): List<Long>? = segmentDurations.takeIf { it.isNotEmpty() }

    fun upcomingSegmentHosts(positionMs: Long, maxSegments: Int): Set<String>? =
        upcomingSegmentHostsOf(segmentUris, segmentDurations, positionMs, maxSegments)

    /** Loads the timeline and the segment at [positionMs]; waits at most [timeoutMs] unless [background]. */
    fun warmAt(positionMs: Long, background: Boolean = false, timeoutMs: Long = 3000L) {
        if (closed.get()) return
        val done = CountDownLatch(1)
        // The fetch runs on its own thread; after a timeout the caller goes on while the thread
        // may still finish and store its segment.
        Thread({
            try {
                // The first call reads the source playlist, following a lone variant, only to fill
                // the timeline.
                if (segmentUris.isEmpty()) loadTimeline(sourceUrl)
                // With no timeline this is -1, so getOrNull gives null and nothing is fetched.
                val index = segmentIndexAt(positionMs)
                val target = segmentUris.getOrNull(index)
                if (target != null && !rangePrefetchRetired.get() && !warmed.containsKey(target)) {
                    warmed[target] = readAll(prefetchFactory ?: upstreamFactory, target)
                }
            } catch (e: Exception) {
                // Warming is a hint only (a source that is no playlist fails to parse here); the
                // engine's own request reports real failures.
            } finally {
                done.countDown()
            }
        }, "garlenex-gateway-warm").apply { isDaemon = true }.start()
        if (!background) done.await(timeoutMs, TimeUnit.MILLISECONDS)
    }

    /** Stops warming further segments and drops what was warmed. */
    fun retireRangePrefetch() {
        // The flag goes up before the clear, so warm attempts that check it afterwards fetch
        // nothing and serve reads from upstream.
        rangePrefetchRetired.set(true)
        warmed.clear()
    }

    private val renewing = AtomicBoolean(false)
    @Volatile private var heldError: IOException? = null

    /** Upstream failures from now on are held until [endSourceRenewal]. */
    fun beginSourceRenewal() {
        // A failure held by an earlier renewal is dropped before holding starts again.
        heldError = null
        renewing.set(true)
    }

    /** Ends a renewal; when it did not succeed, a failure held meanwhile is reported now. */
    fun endSourceRenewal(renewed: Boolean) {
        renewing.set(false)
        // Only the last failure held during the renewal is kept, because serve overwrites
        // heldError each time.
        val held = heldError
        heldError = null
        if (!renewed && held != null && !closed.get()) onError(held)
    }

    fun close() {
        // Only the first call gets past this, so the server closes and readiness is reported false
        // once.
        if (!closed.compareAndSet(false, true)) return
        warmed.clear()
        // Closing the socket makes the blocked accept() throw, which ends acceptLoop.
        runCatching { server.close() }
        onReadinessChanged(false)
    }

    // Walks the running end times. Durations [4000, 4000, 2000] and position 5000: ends 4000, then
    // 8000, so index 1; position 12000 falls past the end and gives the last index, 2; an empty
    // timeline gives -1.
    private fun segmentIndexAt(positionMs: Long): Int {
        var end = 0L
        segmentDurations.forEachIndexed { i, d ->
            end += d
            if (positionMs < end) return i
        }
        return segmentDurations.lastIndex
    }

    private fun loadTimeline(url: String) {
        val text = String(readAll(upstreamFactory, url), Charsets.UTF_8)
        rewritePlaylist(url, text)
        // A master playlist with exactly one variant is followed to that variant, resolved against
        // the master URL; with several variants the timeline stays empty.
        singleVariantUriOrNull(text)?.let { loadTimeline(URI(url).resolve(it).toString()) }
    }

    private fun acceptLoop() {
        var announced = false
        while (!closed.get()) {
            val socket = try {
                server.accept()
            } catch (e: IOException) {
                break
            }
            // Readiness is reported once, on the first accepted connection rather than when the
            // socket is bound.
            if (!announced) {
                announced = true
                onReadinessChanged(true)
            }
            Thread({ serve(socket) }, "garlenex-gateway-conn").apply { isDaemon = true }.start()
        }
    }

    private fun serve(socket: Socket) {
        // The socket is closed after one response, matching the Connection: close header.
        socket.use { s ->
            val requestLine = try {
                val line = readLine(s.getInputStream()) ?: return
                // Header lines are read and dropped up to the blank line, so a Range header is
                // ignored and the whole body is always sent.
                while (!readLine(s.getInputStream()).isNullOrEmpty()) Unit
                line
            } catch (e: IOException) {
                return
            }
            // From "GET /p?u=<encoded> HTTP/1.1" takes the second token, the part after ?u= and
            // decodes it; a missing token or parameter gives an empty target and a 404.
            val target = requestLine.split(' ').getOrNull(1)
                ?.substringAfter("?u=", "")
                ?.let { URLDecoder.decode(it, "UTF-8") }
                .orEmpty()
            val out = s.getOutputStream()
            if (target.isEmpty() || !proxiedUris.contains(target)) {
                writeHead(out, 404, "text/plain", 0)
                return
            }
            // Once the 200 head is being written, a failure means the client went away, so it is
            // neither answered with 502 nor reported.
            var writing = false
            try {
                // A key URI is one seen on an EXT-X-KEY or EXT-X-SESSION-KEY line; it goes through
                // the late key source only when one was given.
                val isKey = lateKeySource != null && keyUris.contains(target)
                val bytes = warmed.remove(target) ?: readWithRetry(target, isKey)
                val body = if (isPlaylist(target, bytes)) {
                    // Parse errors of the rewrite become IOException so they take the same 502 and
                    // reporting path as read failures.
                    try {
                        rewritePlaylist(target, String(bytes, Charsets.UTF_8)).toByteArray(Charsets.UTF_8)
                    } catch (e: IllegalArgumentException) {
                        throw IOException("playlist rewrite failed", e)
                    } catch (e: URISyntaxException) {
                        throw IOException("playlist rewrite failed", e)
                    }
                } else {
                    bytes
                }
                val type = if (isPlaylist(target, bytes)) "application/vnd.apple.mpegurl" else "application/octet-stream"
                writing = true
                writeHead(out, 200, type, body.size)
                out.write(body)
                out.flush()
            } catch (e: IOException) {
                if (writing) return
                // HTTP status failures are reported with their code; 403 and 410 also mark the
                // manifest as stale.
                if (e is HttpDataSource.InvalidResponseCodeException) {
                    onHttpError(e.responseCode)
                    if (e.responseCode == 403 || e.responseCode == 410) onManifestStale()
                }
                // The client may already be gone, so a failed error head is ignored.
                runCatching { writeHead(out, 502, "text/plain", 0) }
                // After close nothing more is reported.
                if (closed.get()) return
                // While the source's credentials are being renewed a failure is held, not reported.
                if (renewing.get()) heldError = e else onError(e)
            }
        }
    }

    private val keyUris = ConcurrentHashMap.newKeySet<String>()

    private fun readWithRetry(url: String, isKey: Boolean): ByteArray {
        // With a budget of 2 this makes 3 attempts; a negative budget or disabled retries give one
        // attempt.
        val attempts = if (openRetryEnabled) 1 + retryBudget().coerceAtLeast(0) else 1
        var last: IOException? = null
        repeat(attempts) {
            try {
                // The return leaves readWithRetry itself, since repeat is inline, so the first
                // success ends the attempts.
                return if (isKey) {
                    // The reading thread is handed over before the read, so the key fetch can be
                    // cancelled while it blocks.
                    lateKeySource!!.onThread(Thread.currentThread())
                    readAll(lateKeySource.factory, url)
                } else {
                    readAll(upstreamFactory, url)
                }
            } catch (e: HttpDataSource.InvalidResponseCodeException) {
                throw e
            } catch (e: IOException) {
                last = e
            }
        }
        // Attempts are at least one, so last holds the final failure whenever this is reached.
        throw last ?: IOException("gateway read failed")
    }

    private fun readAll(factory: DataSource.Factory, url: String): ByteArray {
        val source = factory.createDataSource()
        val watch = TrickleWatch.initial()
        // Only a URL of the current timeline has a duration; playlists and keys get no trickle
        // guard and no bitrate update.
        val segmentMs = segmentUris.indexOf(url).takeIf { it >= 0 }?.let { segmentDurations.getOrNull(it) }
        val guard = if (hlsTrickleConfig.enabled && segmentMs != null) {
            HlsTrickleGuard(
                hlsTrickleConfig, segmentMs, { lastBitrateBps }, playbackSpeed, isEngineActive,
                isEngineLoading, { 0L }, hlsTrickleConfig.firstByteEnabled, watch.startedAtMs,
            )
        } else {
            null
        }
        try {
            source.open(DataSpec(android.net.Uri.parse(url)))
            val buffer = java.io.ByteArrayOutputStream()
            val chunk = ByteArray(16 * 1024)
            // The loop also stops when the gateway closes, and the check after it then fails the
            // read rather than return a partial body.
            while (!closed.get()) {
                val read = source.read(chunk, 0, chunk.size)
                if (read == C.RESULT_END_OF_INPUT) break
                buffer.write(chunk, 0, read)
                watch.bytes += read
                val verdict = guard?.check(SystemClock.elapsedRealtime(), watch.bytes)
                // The upstream read is cancelled and a plain IOException thrown, so readWithRetry
                // counts it as a failed attempt and may try again.
                if (verdict is HlsTrickleGuard.Verdict.Trickle) {
                    cancelUpstream(Thread.currentThread())
                    throw IOException("segment trickle: ${verdict.reason} ${verdict.detail}")
                }
            }
            if (closed.get()) throw IOException("gateway closed")
            // At least 1 ms keeps the division defined. Example: 1,000,000 bytes in 2000 ms gives
            // 1,000,000 × 8000 / 2000 = 4,000,000 bps.
            val elapsed = (SystemClock.elapsedRealtime() - watch.startedAtMs).coerceAtLeast(1L)
            if (segmentMs != null) lastBitrateBps = watch.bytes * 8000L / elapsed
            return buffer.toByteArray()
        } finally {
            runCatching { source.close() }
        }
    }

    /** Points every URI of [text] at this gateway; a media playlist also sets the timeline. */
    private fun rewritePlaylist(baseUrl: String, text: String): String {
        val base = URI(baseUrl)
        val uris = mutableListOf<String>()
        val durations = mutableListOf<Long>()
        // Duration of the last #EXTINF, waiting for the URI line it belongs to.
        var pendingDurationMs: Long? = null
        val out = text.lineSequence().joinToString("\n") { raw ->
            val line = raw.trim()
            when {
                line.startsWith("#EXTINF:") -> {
                    // "#EXTINF:4.5,title" gives 4500; a value that is not a number gives null, and
                    // that segment stays out of the timeline.
                    pendingDurationMs = line.removePrefix("#EXTINF:").substringBefore(',').toDoubleOrNull()
                        ?.let { (it * 1000).toLong() }
                    raw
                }
                // Tags with a URI attribute have it resolved against the playlist URL and pointed
                // here; the trimmed line is written back.
                line.startsWith("#") && line.contains("URI=\"") -> {
                    val value = line.substringAfter("URI=\"").substringBefore('"')
                    val absolute = base.resolve(value).toString()
                    if (line.startsWith("#EXT-X-KEY") || line.startsWith("#EXT-X-SESSION-KEY")) keyUris.add(absolute)
                    line.replace("URI=\"$value\"", "URI=\"${proxyFor(absolute)}\"")
                }
                line.isEmpty() || line.startsWith("#") -> raw
                else -> {
                    val absolute = base.resolve(line).toString()
                    pendingDurationMs?.let {
                        uris += absolute
                        durations += it
                    }
                    pendingDurationMs = null
                    proxyFor(absolute)
                }
            }
        }
        // The timeline is replaced for the source itself, when none is known yet, or when the
        // durations differ; another playlist with equal durations leaves it as is.
        if (durations.isNotEmpty() && (baseUrl == sourceUrl || segmentUris.isEmpty() || segmentDurations != durations)) {
            segmentUris = uris
            segmentDurations = durations
            // Seek points are running sums: [4000, 4000, 2000] gives [4000, 8000, 10000].
            onSeekPointsUpdated(durations.runningReduce { acc, d -> acc + d })
            onMetadataLoaded()
        }
        return out
    }

    private fun isPlaylist(url: String, bytes: ByteArray): Boolean =
        url.substringBefore('?').endsWith(".m3u8", ignoreCase = true) ||
            (bytes.size >= 7 && String(bytes, 0, 7, Charsets.US_ASCII) == "#EXTM3U")

    private fun writeHead(out: OutputStream, code: Int, type: String, length: Int) {
        // serve only ever sends 200, 404 or 502, so every other code is named Bad Gateway.
        val reason = if (code == 200) "OK" else if (code == 404) "Not Found" else "Bad Gateway"
        out.write(
            "HTTP/1.1 $code $reason\r\nContent-Type: $type\r\nContent-Length: $length\r\nConnection: close\r\n\r\n"
                .toByteArray(Charsets.US_ASCII),
        )
    }

    // Reads byte by byte up to a newline and drops a trailing CR; null only when the stream ends
    // before any byte.
    private fun readLine(input: InputStream): String? {
        val sb = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0) return if (sb.isEmpty()) null else sb.toString()
            if (b == '\n'.code) return sb.toString().trimEnd('\r')
            sb.append(b.toChar())
        }
    }

    // isKernelSafeUri rejects space, control characters and DEL and requires a parsable scheme;
    // canProxy compares the scheme it is given without case, so a null scheme gives false.
    companion object {
        /** True when the engine can open [uri] as is: not blank and no whitespace or control characters. */
        @JvmStatic
        fun isKernelSafeUri(uri: String): Boolean =
            uri.isNotBlank() && uri.none { it.code <= 0x20 || it.code == 0x7f } &&
                runCatching { URI(uri).scheme != null }.getOrDefault(false)

        /** Only http(s) sources are proxied. */
        @JvmStatic
        fun canProxy(uri: String, localUriScheme: String?): Boolean =
            isKernelSafeUri(uri) && (localUriScheme.equals("http", true) || localUriScheme.equals("https", true))

        /** The only variant URI of a master playlist, or null when [manifest] has none or several. */
        @JvmStatic
        fun singleVariantUriOrNull(manifest: String): String? {
            val lines = manifest.lines().map { it.trim() }
            // Counts EXT-X-STREAM-INF tags; only exactly one yields a result.
            val variants = lines.indices.filter { lines[it].startsWith("#EXT-X-STREAM-INF") }
            if (variants.size != 1) return null
            // The variant URI is the first line after its tag that is neither blank nor a tag.
            return lines.drop(variants[0] + 1).firstOrNull { it.isNotEmpty() && !it.startsWith("#") }
        }
    }
}
