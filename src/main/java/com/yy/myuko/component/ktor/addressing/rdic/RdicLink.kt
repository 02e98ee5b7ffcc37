package com.yy.myuko.component.ktor.addressing.rdic

import android.net.LocalSocket
import com.yy.myuko.component.ktor.addressing.GarlenexLocalSocket
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.util.concurrent.atomic.AtomicLong
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/**
 * One INVOKE as the link sends it to the core, inside a ZQF1 frame (JSON, [rdicFrameJson]). The core
 * carries the op on to the backend with the call's [authorization] and [adSignature]; [replaySafe]
 * tells it whether the op may be sent again when its tunnel resets mid-call.
 */
@Serializable
data class FrameSemanticRequest(
    val token: String,
    val op: String,
    val params: String,
    val lastKnownEventId: String? = null,
    val sessionId: String? = null,
    val replaySafe: Boolean = false,
    val authorization: String? = null,
    val adSignature: String? = null,
)

/** The core's answer to the INVOKE sent under [token]: the reply's status and its body as base64. */
@Serializable
data class FrameSemanticResponse(
    val token: String,
    val status: Int,
    val body: String = "",
)

/**
 * Ops the core may send again after its tunnel reset: the reads, whose op names end in a reading verb
 * (`video.detail`, `favorite.list`, `vip.signInDoubleStatus`); every other op changes state and is
 * not replayed.
 */
internal object RdicReplaySafeOps {
    private val READ_VERBS = setOf(
        "list", "load", "detail", "info", "config", "status", "version", "search", "suggest", "count", "counts",
        "catalog", "plans", "types", "summary", "quota", "records", "replies", "mine", "sessions", "episodes",
        "qualities", "videos", "feed", "hub", "dimensions", "preview", "policy", "whitelist", "avatars",
    )

    fun isReplaySafe(op: String): Boolean {
        val verb = op.substringAfterLast('.')
        // The last word of a camel-case verb decides: popupList reads, feedRead writes.
        val last = verb.split(Regex("(?=[A-Z])")).last().lowercase()
        return last in READ_VERBS
    }
}

/** The op of a link probe; the core answers it at once, without the backend. */
internal const val RDIC_PROBE_OP = "link.probe"

/** The invoke never left: nothing of its frame was written, so it may go out on another link. */
class RdicLinkNotSentException(message: String, cause: Throwable? = null) : IOException(message, cause)

/** The core closed the link (end of stream). */
class RdicRemoteSocketClosedException : IOException("rdic link closed by the core")

/**
 * One long-lived link to the core over its local socket: request frames out ([send], sealed with
 * the session key under the slot's conn_id), answer frames in ([receiveFrame] / [receive]). A
 * [probe] asks the core whether the link still answers.
 */
class RdicLink(
    private val socket: LocalSocket,
    private val key: ByteArray,
    private val slot: Int,
    val endpoint: String,
) {
    private val input = DataInputStream(socket.inputStream)
    private val writeLock = Mutex()
    private val probes = AtomicLong()
    @Volatile private var probeToken: String? = null
    @Volatile private var probeAnswer = CompletableDeferred<Unit>()

    /** The core answers [RDIC_PROBE_OP] frames on the link itself. */
    val probeSupported: Boolean get() = true

    suspend fun send(event: InvokeEvent) {
        val frame = semanticRequestFrame(event.token, event.op, event.params, null, null)
            .copy(authorization = event.authorization, adSignature = event.adSignature)
        write(rdicFrameJson.encodeToString(frame).encodeToByteArray())
    }

    private suspend fun write(plain: ByteArray) {
        val bytes = sealFrame(key, slot.toByte(), plain)
        writeLock.withLock {
            // A link already closed has written nothing of this frame.
            if (socket.isClosedLink()) throw RdicLinkNotSentException("rdic link closed before the write")
            socket.outputStream.apply {
                write(bytes)
                flush()
            }
        }
    }

    /**
     * The next answer frame's plain bytes; null at the end of the stream. Probe answers are taken
     * here and not handed on.
     */
    fun receiveFrame(): ByteArray? {
        while (true) {
            val plain = try {
                readFrame(key, input) ?: throw IOException("rdic link: bad frame")
            } catch (e: EOFException) {
                return null
            }
            val waiting = probeToken
            if (waiting != null && runCatching { decodeInvoke(plain).token }.getOrNull() == waiting) {
                probeAnswer.complete(Unit)
                continue
            }
            return plain
        }
    }

    @OptIn(ExperimentalEncodingApi::class)
    fun decodeInvoke(frame: ByteArray): InvokeReply {
        val answer = rdicFrameJson.decodeFromString(FrameSemanticResponse.serializer(), frame.decodeToString())
        return InvokeReply(answer.token, answer.status, decodeBody(answer.body))
    }

    /** The next answer, decoded; the end of the stream is an error here. */
    fun receive(): InvokeReply = decodeInvoke(receiveFrame() ?: throw RdicRemoteSocketClosedException())

    /** Sends a probe and waits up to [timeoutMs] for its answer, which [receiveFrame] takes. */
    suspend fun probe(timeoutMs: Long): Boolean {
        val token = "probe-$slot-${probes.incrementAndGet()}"
        val answer = CompletableDeferred<Unit>()
        probeAnswer = answer
        probeToken = token
        return try {
            write(rdicFrameJson.encodeToString(FrameSemanticRequest(token, RDIC_PROBE_OP, "{}")).encodeToByteArray())
            withTimeoutOrNull(timeoutMs) { answer.await() } != null
        } catch (e: IOException) {
            false
        } finally {
            probeToken = null
        }
    }

    fun close() {
        runCatching { socket.close() }
    }
}

private fun LocalSocket.isClosedLink(): Boolean = runCatching { isClosed || !isConnected }.getOrDefault(true)

/** Opens a link of [slot] to the core's local socket (no read timeout: the reader waits for answers). */
internal fun openLocalRdicLink(key: ByteArray, slot: Int): RdicLink {
    val socket = GarlenexLocalSocket.connect(connectTimeoutMs = 0)
    return RdicLink(socket, key, slot, GarlenexLocalSocket.path().orEmpty())
}

/** The regular lane of the bus. */
internal val RequestBus.normal get() = channel

/** A link failure whose request may ([midWriteConsumed]) or may not have reached the core. */
internal fun RdicLinkPool.RdicTransportException(message: String, midWriteConsumed: Boolean) =
    com.yy.myuko.component.ktor.addressing.rdic.RdicTransportException(message, written = midWriteConsumed)

/** The pool's link for [slot], opened with the session [key]. */
internal suspend fun RdicLinkPool.openLink(key: ByteArray, slot: Int): RdicLink = connect(key, slot)

/**
 * Ends one served link: marks it closing, completes [stop], closes the link and releases a permit so
 * that a writer waiting for one wakes up and sees the stop.
 */
internal fun serveLinkShutdown(
    state: RdicLinkPool.LinkState,
    stop: CompletableDeferred<Unit>,
    link: RdicLink,
    pool: RdicLinkPool,
    slots: Semaphore,
) {
    state.closing = true
    stop.complete(Unit)
    link.close()
    runCatching { slots.release() }
}
