/*
 * The parts of addressing that the plugin routes with: the native client behind a guard and its
 * slot, the revive gate, hijack evidence, and the serial and raced sends over resolved endpoints.
 */
package com.yy.myuko.component.ktor.addressing

import co.touchlab.kermit.Logger
import com.yy.myuko.feature.addressing.AddressingClient
import com.yy.myuko.feature.addressing.model.ClientState
import com.yy.myuko.feature.addressing.model.Endpoint
import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.http.HttpMethod
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.InternalAPI
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeoutOrNull

/** Protocols the plugin can rewrite a request to. */
val SUPPORTED_PROTOCOLS: Set<String> = setOf("http", "https")

/** The addressing client that the plugin routes through. */
class AddressingRegistry(val client: AddressingClient)

/** Builds the native addressing client; a native failure gives no client and the reason. */
object AddressingNativeGuard {
    class Created(val client: AddressingClient?, val result: AddressingNativeResult)

    fun create(build: () -> AddressingClient): Created =
        try {
            Created(build(), AddressingNativeResult.Ok)
        } catch (e: Throwable) {
            val fallback = classifyAddressingNativeFailure(e)
            Logger.w(e) { "ADDRESSING native_unavailable reason=${fallback.reason} found=${fallback.found ?: "-"}" }
            Created(null, fallback)
        }
}

/** Holds the addressing client, if the native one could be built; without it nothing is rerouted. */
class AddressingClientSlot(created: AddressingNativeGuard.Created) {
    val client: AddressingClient? = created.client
    val result: AddressingNativeResult = created.result
    val registry: AddressingRegistry? = client?.let(::AddressingRegistry)
}

/** Asks an unreachable client to resolve again while online, at most once per [minInterval]. */
class UnreachableReviveGate(
    private val minInterval: Duration,
    private val source: TimeSource = TimeSource.Monotonic,
) {
    private var lastMark: kotlin.time.TimeMark? = null

    @Synchronized
    fun reviveIfNeeded(state: ClientState, isOnline: () -> Boolean, revive: () -> Unit) {
        if (state != ClientState.Unreachable || !isOnline()) return
        val previous = lastMark
        if (previous != null && previous.elapsedNow() < minInterval) return
        lastMark = source.markNow()
        revive()
    }
}

/** Why a reply looks like it came from something in between rather than from the endpoint. */
data class HijackEvidence(
    val statusCode: Int,
    val contentType: String?,
    val locationHost: String?,
)

/**
 * A reply is suspect when it redirects elsewhere, or when a plain (not encrypted) success is an
 * HTML page (by its content type or its first byte), as a captive portal or an injected page is.
 */
suspend fun detectSuspectHijack(
    status: Int,
    contentType: String?,
    location: String?,
    encrypted: Boolean,
    firstByte: suspend () -> Byte?,
): HijackEvidence? {
    if (status in 300..399 && !location.isNullOrBlank()) {
        val host = runCatching { java.net.URI(location).host }.getOrNull()
        return HijackEvidence(status, contentType, host)
    }
    if (encrypted || status !in 200..299) return null
    val html = contentType?.contains("text/html", ignoreCase = true) == true ||
        runCatching { firstByte() }.getOrNull() == '<'.code.toByte()
    return if (html) HijackEvidence(status, contentType, null) else null
}

/** How one send to one endpoint went. */
sealed interface SendOutcome<out C> {
    /** The endpoint answered. */
    class Delivered<C>(val call: C) : SendOutcome<C>

    /** An answer that looks hijacked. */
    class Hijacked<C>(val call: C, val evidence: HijackEvidence) : SendOutcome<C>

    /** The endpoint could not be reached. */
    class Unreachable(val cause: IOException) : SendOutcome<Nothing>

    /** Another failure, not the endpoint's fault. */
    class Failed(val cause: Throwable) : SendOutcome<Nothing>
}

suspend fun <C> classifySend(
    statusOf: (C) -> Int,
    evidenceOf: suspend (C) -> HijackEvidence?,
    send: suspend () -> C,
): SendOutcome<C> {
    val call = try {
        send()
    } catch (e: CancellationException) {
        throw e
    } catch (e: IOException) {
        return SendOutcome.Unreachable(e)
    } catch (e: Throwable) {
        return SendOutcome.Failed(e)
    }
    statusOf(call)
    val evidence = evidenceOf(call)
    return if (evidence != null) SendOutcome.Hijacked(call, evidence) else SendOutcome.Delivered(call)
}

/** Tells the callbacks of an outcome that lost; returns its failure, if any. */
private fun <C> SendOutcome<C>.report(
    endpoint: Endpoint,
    onEndpointFailure: (Endpoint) -> Unit,
    onFailure: (Endpoint, Throwable) -> Unit,
    onSuspect: (Endpoint, HijackEvidence) -> Unit,
    cancel: (C) -> Unit,
): Throwable? = when (this) {
    is SendOutcome.Delivered -> null
    is SendOutcome.Hijacked -> {
        onSuspect(endpoint, evidence)
        cancel(call)
        IOException("suspected hijack status=${evidence.statusCode}")
    }
    is SendOutcome.Unreachable -> {
        onEndpointFailure(endpoint)
        cause
    }
    is SendOutcome.Failed -> {
        onFailure(endpoint, cause)
        cause
    }
}

/** Tries the endpoints one after another (at most [maxAttempts]) until one answers. */
suspend fun <C> routeWithRetry(
    endpoints: List<Endpoint>,
    maxAttempts: Int,
    onEndpointFailure: (Endpoint) -> Unit,
    onFailure: (Endpoint, Throwable) -> Unit,
    onSuspect: (Endpoint, HijackEvidence) -> Unit,
    cancelHijacked: (C) -> Unit,
    attempt: suspend (Endpoint) -> SendOutcome<C>,
): C {
    var lastFailure: Throwable? = null
    for (endpoint in endpoints.take(maxAttempts.coerceAtLeast(1))) {
        val outcome = attempt(endpoint)
        if (outcome is SendOutcome.Delivered) return outcome.call
        lastFailure = outcome.report(endpoint, onEndpointFailure, onFailure, onSuspect, cancelHijacked)
    }
    throw lastFailure ?: IOException("no endpoint to send to")
}

/**
 * Races the endpoints (at most [maxAttempts], [maxConcurrent] at once): each leg starts [stagger]
 * after the one before, or at once when one fails; the first answer wins and the others are
 * cancelled.
 */
suspend fun <C> raceWithStagger(
    endpoints: List<Endpoint>,
    maxAttempts: Int,
    maxConcurrent: Int,
    stagger: Duration,
    onEndpointFailure: (Endpoint) -> Unit,
    onFailure: (Endpoint, Throwable) -> Unit,
    onSuspect: (Endpoint, HijackEvidence) -> Unit,
    onLaunch: (Endpoint, Long) -> Unit,
    onWin: (Endpoint, Long) -> Unit,
    onCancel: (Endpoint) -> Unit,
    source: TimeSource,
    cancelLoser: (C) -> Unit,
    attempt: suspend (Endpoint) -> SendOutcome<C>,
): C {
    val legs = endpoints.take(maxAttempts.coerceAtLeast(1))
    val results = Channel<Pair<Int, SendOutcome<C>>>(Channel.UNLIMITED)
    val failed = Channel<Unit>(Channel.UNLIMITED)
    val start = source.markNow()
    var winner = -1
    val won: C? = coroutineScope {
        val permits = Semaphore(maxConcurrent.coerceAtLeast(1))
        val jobs = arrayOfNulls<Job>(legs.size)
        val done = BooleanArray(legs.size)
        val launcher = launch {
            legs.forEachIndexed { index, endpoint ->
                if (index > 0) withTimeoutOrNull(stagger) { failed.receive() }
                permits.acquire()
                onLaunch(endpoint, start.elapsedNow().inWholeMilliseconds)
                jobs[index] = launch {
                    try {
                        results.trySend(index to classifyLeg { attempt(endpoint) })
                    } finally {
                        permits.release()
                    }
                }
            }
        }
        var lastFailure: Throwable? = null
        repeat(legs.size) {
            val (index, outcome) = results.receive()
            done[index] = true
            if (outcome is SendOutcome.Delivered) {
                winner = index
                onWin(legs[index], start.elapsedNow().inWholeMilliseconds)
                // The legs run under the launcher, so cancelling it cancels them too.
                jobs.forEachIndexed { i, job ->
                    if (job != null && !done[i] && job.isActive) onCancel(legs[i])
                }
                launcher.cancel()
                return@coroutineScope outcome.call
            }
            lastFailure = outcome.report(legs[index], onEndpointFailure, onFailure, onSuspect, cancelLoser)
            failed.trySend(Unit)
        }
        throw lastFailure ?: IOException("no endpoint to race")
    }
    // Legs that answered while the winner was being picked are dropped.
    while (true) {
        val (_, late) = results.tryReceive().getOrNull() ?: break
        when (late) {
            is SendOutcome.Delivered -> cancelLoser(late.call)
            is SendOutcome.Hijacked -> cancelLoser(late.call)
            else -> Unit
        }
    }
    @Suppress("UNCHECKED_CAST")
    return won as C
}

private suspend fun <C> classifyLeg(attempt: suspend () -> SendOutcome<C>): SendOutcome<C> =
    try {
        attempt()
    } catch (e: CancellationException) {
        SendOutcome.Failed(e)
    }

/**
 * A call made by another client (the race transport), handed over as a call of [client], so the
 * reply goes through [client]'s receive and response pipelines.
 */
@OptIn(InternalAPI::class)
class MainPipelineHttpClientCall(
    client: HttpClient,
    private val origin: HttpClientCall,
) : HttpClientCall(client) {
    init {
        request = origin.request
        response = origin.response
    }

    override suspend fun getResponseContent(): ByteReadChannel = origin.response.rawContent

    /** Runs the reply through [client]'s receive pipeline. */
    suspend fun executeReceivePipeline() {
        response = client.receivePipeline.execute(Unit, response)
    }
}

/** The TRACE method, which Ktor's [HttpMethod] does not name. */
val HttpMethod.Companion.Trace: HttpMethod get() = HttpMethod("TRACE")
