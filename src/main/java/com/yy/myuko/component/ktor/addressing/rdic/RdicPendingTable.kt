package com.yy.myuko.component.ktor.addressing.rdic

import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** One queued INVOKE: the op, its params and headers, under a [token] that pairs the reply. */
data class InvokeEvent(
    val token: String,
    val op: String,
    val params: String,
    val adSignature: String? = null,
    val authorization: String? = null,
    val resends: Int = 0,
)

/** One reply of the transport for the INVOKE sent under [token]. */
data class InvokeReply(
    val token: String,
    val status: Int,
    val body: String,
)

/** Call tokens: 16 random bytes as hex. */
object RdicToken {
    private val random = SecureRandom()

    fun new(): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        return bytes.joinToString("") { ((it.toInt() and 0xFF) + 0x100).toString(16).substring(1) }
    }
}

/** One call waiting for its reply; [written] completes true once the request went out. */
class PendingCall {
    val written = CompletableDeferred<Boolean>()
    val response = CompletableDeferred<RdicResponse>()
}

/** Calls in flight by token. */
class PendingTable {
    private val calls = ConcurrentHashMap<String, PendingCall>()

    fun registerCall(token: String): PendingCall = PendingCall().also { calls[token] = it }

    fun contains(token: String): Boolean = calls.containsKey(token)

    /** The token with its call while the call still waits for its reply; null otherwise. */
    fun takeIfInFlight(token: String): Pair<String, PendingCall>? =
        calls[token]?.takeIf { !it.response.isCompleted }?.let { token to it }

    fun markWritten(token: String) {
        calls[token]?.written?.complete(true)
    }

    /** Completes the call with [response]; false when the token is no longer pending. */
    fun complete(token: String, response: RdicResponse): Boolean {
        val call = calls[token] ?: return false
        return call.response.complete(response)
    }

    fun fail(token: String, cause: Throwable) {
        val call = calls[token] ?: return
        call.written.complete(false)
        call.response.completeExceptionally(cause)
    }

    fun failTokens(tokens: Collection<String>, cause: Throwable) {
        tokens.forEach { fail(it, cause) }
    }

    fun failAll(cause: Throwable) {
        failTokens(calls.keys.toList(), cause)
    }

    fun remove(token: String) {
        calls.remove(token)?.written?.complete(false)
    }
}

/** Replies of the transport, in arrival order. */
class ResponseBus(capacity: Int = 256) {
    val res = Channel<InvokeReply>(capacity)

    suspend fun emit(reply: InvokeReply) {
        res.send(reply)
    }
}

/** Routes each reply of [responseBus] to its pending call; replies of gone tokens are dropped. */
class CompletionDispatcher(
    private val responseBus: ResponseBus,
    private val pending: PendingTable,
) {
    fun start(scope: CoroutineScope): Job = scope.launch {
        for (reply in responseBus.res) {
            pending.complete(reply.token, RdicResponse(reply.status, reply.body))
        }
    }
}

/** Puts one call on the bus, on the priority lane when [highPriority]. */
suspend fun RequestBus.enqueueCall(
    token: String,
    op: String,
    params: String,
    adSignature: String?,
    authorization: String?,
    highPriority: Boolean,
) {
    emit(InvokeEvent(token, op, params, adSignature, authorization), highPriority)
}

/** The platform side that carries INVOKEs of the [RequestBus] to the core and replies back. */
interface RdicTransportWorker {
    fun start(scope: CoroutineScope)

    suspend fun forceReconnect()
}
