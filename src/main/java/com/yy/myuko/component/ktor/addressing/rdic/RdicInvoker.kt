/*
 * Sends semantic calls over a request bus and turns them into RdicResponse values, adding retries,
 * a replay and channel signals around each call. Each call registers a token in the pending table,
 * enqueues a frame and waits in two phases: first for the frame to be written, then for the reply.
 * The public invoke path runs offline short-circuit, then first-screen gate, then dormant-503
 * retry, then one replay after a tunnel reset, then signal emission. The forceReconnect hook, set
 * separately, runs only when an idempotent call was written but got no reply in time.
 */
package com.yy.myuko.component.ktor.addressing.rdic

import co.touchlab.kermit.Logger
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * queueWaitBudgetMs defaults to timeoutMs, so by default one invokeOnce can wait up to twice
 * timeoutMs before throwing. An empty highPriorityOps means no call is enqueued as high priority.
 */
class RdicInvoker(
    private val requestBus: RequestBus,
    private val pending: PendingTable,
    private val timeoutMs: Long,
    private val firstScreenGate: RdicFirstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN,
    private val queueWaitBudgetMs: Long = timeoutMs,
    private val log: (String) -> Unit = { Logger.i(it) },
    private val timeSource: TimeSource = TimeSource.Monotonic,
    private val isOnline: () -> Boolean = { true },
    private val firstProvisionWaitMs: Long = 0L,
    private val coreReadiness: RdicCoreReadiness = RdicCoreReadiness(),
    private val highPriorityOps: Set<String> = emptySet(),
) : SemanticInvoker {

    // Stays null until setForceReconnect is called, and then no reconnect happens on reply
    // timeouts.
    private var forceReconnect: (suspend () -> Unit)? = null

    internal fun setForceReconnect(forceReconnect: (suspend () -> Unit)?) {
        this.forceReconnect = forceReconnect
    }

    private suspend fun invokeOnce(
        op: String,
        params: String,
        adSignature: String?,
        authorization: String?,
        idempotent: Boolean,
    ): RdicResponse {
        // Captured up front so that only idempotent calls can trigger a reconnect after a reply
        // timeout.
        val queueWaitReset = if (idempotent) forceReconnect else null
        val firstWrite = CompletableDeferred<Unit>()
        val outcome = CompletableDeferred<RdicResponse>()
        val response =
            coroutineScope {
                val attemptJob =
                    launch {
                        outcome.complete(attempt(op, params, adSignature, authorization, firstWrite))
                    }
                // First wait for the request to leave the queue, then for the reply.
                val written = withTimeoutOrNull(queueWaitBudgetMs) { firstWrite.await() }
                // The reply timer starts only once the frame is written, so queue time does not
                // eat into timeoutMs. If attempt throws, the failure propagates out of
                // coroutineScope instead of reaching here.
                val reply = if (written == null) null else withTimeoutOrNull(timeoutMs) { outcome.await() }
                // Cancelling the attempt runs its finally block, which removes the pending entry.
                if (reply == null) attemptJob.cancel()
                reply
            }
        if (response != null) return response
        // A frame that was never written leaves the connection unproven, so this path throws
        // without calling forceReconnect.
        if (!firstWrite.isCompleted) {
            throw RdicTimeoutException(
                "rdic invoke timeout op=$op queued ${queueWaitBudgetMs}ms, never sent",
            )
        }
        // The frame went out but no reply came back within timeoutMs, which points at a stuck
        // connection, so the reset runs before the timeout is thrown.
        queueWaitReset?.invoke()
        throw RdicTimeoutException("rdic invoke timeout op=$op after ${timeoutMs}ms")
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun attempt(
        op: String,
        params: String,
        adSignature: String?,
        authorization: String?,
        firstWrite: CompletableDeferred<Unit>,
    ): RdicResponse =
        coroutineScope {
            // Each attempt gets a fresh token, so a late reply to a cancelled attempt cannot
            // complete a newer one.
            val id = RdicToken.new()
            val call = pending.registerCall(id)
            val highPriority = op in highPriorityOps
            val enqueue =
                launch(start = CoroutineStart.UNDISPATCHED) {
                    requestBus.enqueueCall(id, op, params, adSignature, authorization, highPriority)
                }
            val writeWatch =
                launch(start = CoroutineStart.UNDISPATCHED) {
                    // A false written result leaves firstWrite open, and invokeOnce then reports
                    // "never sent" once its queue budget runs out.
                    if (call.written.await()) firstWrite.complete(Unit)
                }
            try {
                try {
                    call.response.await()
                } catch (e: RdicTransportException) {
                    // The frame did go out even though the failure says otherwise.
                    if (!e.written && call.written.isCompleted && call.written.getCompleted()) {
                        // Rethrown with written=true so that callers see the frame as sent.
                        throw RdicTransportException(e.message ?: "", true)
                    }
                    throw e
                }
            } finally {
                enqueue.cancel()
                writeWatch.cancel()
                // Covers the case where written resolved after writeWatch was cancelled, so
                // invokeOnce still sees the frame as sent.
                if (call.written.isCompleted && call.written.getCompleted()) {
                    firstWrite.complete(Unit)
                }
                // Drop the pending entry even when the caller was cancelled.
                withContext(NonCancellable) {
                    pending.remove(id)
                }
            }
        }

    // Waits for a dormant core. Backoff runs 100, 150, 225, 337, then is capped at 500ms, for
    // example 337+168=505, capped to 500. That gives 7312ms of backoff over the 17 retries, not
    // counting gate stagger or call time.
    private suspend fun invokeWithDormantRetry(
        op: String,
        params: String,
        adSignature: String?,
        authorization: String?,
        idempotent: Boolean,
    ): RdicResponse {
        val waitStart = timeSource.markNow()
        var response = invokeOnce(op, params, adSignature, authorization, idempotent)
        // Every response, dormant or not, feeds the readiness tracker that the first-provision
        // window later reads.
        coreReadiness.observe(response)
        if (!isDormant503(response)) return response
        Logger.e("RDIC-DORMANT op=$op first-attempt 503 dormant (bootstrap not ready) -> bounded retry")
        var backoffMs = RDIC_DORMANT_BACKOFF_INITIAL_MS
        var attempt = 0
        var waitingLogged = false
        while (true) {
            // This check runs on every loop pass once the limit is reached, so the window is
            // re-evaluated before each extra retry.
            if (attempt >= RDIC_DORMANT_RETRY_MAX) {
                val elapsedMs = waitStart.elapsedNow().inWholeMilliseconds
                // Past the retry limit, keep waiting only while the core has not yet
                // become ready, up to firstProvisionWaitMs (0 disables this).
                val inFirstProvisionWindow =
                    firstProvisionWaitMs > 0L &&
                        !coreReadiness.isReady &&
                        op !in DORMANT_KEEP_SHORT_WINDOW_OPS &&
                        isOnline()
                // Gives up if the next backoff would end at or beyond firstProvisionWaitMs. For
                // example, with a 10000ms budget, 9600ms elapsed and a 500ms backoff, 10100 is not
                // below 10000, so it stops.
                if (
                    !(
                        inFirstProvisionWindow &&
                            (elapsedMs + backoffMs < firstProvisionWaitMs)
                    )
                ) {
                    if (waitingLogged) {
                        val totalWaitMs = waitStart.elapsedNow().inWholeMilliseconds
                        Logger.i("RDIC-DORMANT op=$op give_up retries=$attempt waited_ms=$totalWaitMs")
                    }
                    // Returns the last dormant response instead of throwing, so callers see the
                    // 503.
                    return response
                }
                if (!waitingLogged) {
                    Logger.i(
                        "RDIC-DORMANT op=$op wait_first_provision waited_ms=$elapsedMs budget_ms=$firstProvisionWaitMs",
                    )
                    waitingLogged = true
                }
            }
            // The gate's per-op stagger is added to the backoff so that retries of different ops
            // do not fire together.
            delay(firstScreenGate.retryStaggerMs(op) + backoffMs)
            response = invokeOnce(op, params, adSignature, authorization, idempotent)
            coreReadiness.observe(response)
            attempt += 1
            val retryStatus = response.status
            Logger.e("RDIC-DORMANT op=$op retry#$attempt delayMs=$backoffMs status=$retryStatus")
            if (!isDormant503(response)) return response
            val next = backoffMs + backoffMs / 2
            backoffMs =
                if (next < RDIC_DORMANT_BACKOFF_MAX_MS) {
                    next
                } else {
                    RDIC_DORMANT_BACKOFF_MAX_MS
                }
        }
    }

    // Makes a single bare invokeOnce with no dormant retry. Any timeout or transport failure of
    // that replay is swallowed, and the original broken response is returned.
    private suspend fun replayAfterTunnelReset(
        op: String,
        params: String,
        adSignature: String?,
        authorization: String?,
        idempotent: Boolean,
        response: RdicResponse,
    ): RdicResponse {
        val broken = response
        if (!idempotent) return broken
        val reason = l4FailureReason(broken.status, broken.body)
        if (reason != "tunnel-reset-not-replayed") return broken
        // Skip the replay when the device reports there is no usable network.
        if (!isOnline()) return broken
        // Replay the call once, bounded by a 3s safety net; if it does not settle,
        // the broken response is returned.
        val replayStart = timeSource.markNow()
        val retry: RdicResponse? =
            try {
                withTimeoutOrNull(3_000L) {
                    invokeOnce(op, params, adSignature, authorization, idempotent)
                }
            } catch (timeout: RdicTimeoutException) {
                null
            } catch (transport: RdicTransportException) {
                null
            }
        // A replay counts only when it returned, is not dormant, and has no L4 failure reason. A
        // replayed 503 that is still broken is discarded in favour of the first one.
        val replaySettled = retry != null && !isDormant503(retry) && l4FailureReason(retry.status, retry.body) == null
        log(
            "rdic_replay_after_reset op=$op result=${if (replaySettled) "ok" else "gave_up"} " +
                "status=${retry?.status ?: "none"} " +
                "wait_ms=${replayStart.elapsedNow().inWholeMilliseconds}",
        )
        if (replaySettled && retry != null) {
            coreReadiness.observe(retry)
            if (RdicChannelSignals.hasListener) {
                // The signal is built from the broken response, so listeners still learn of the
                // reset even though the caller gets the good reply.
                val replayFailure = channelSignalOf(op, broken)
                if (replayFailure != null) {
                    RdicChannelSignals.emit { replayFailure }
                }
            }
            return retry
        }
        return broken
    }

    private suspend fun invokeWithL4Policy(
        op: String,
        params: String,
        adSignature: String?,
        authorization: String?,
        idempotent: Boolean,
    ): RdicResponse {
        val response =
            invokeWithDormantRetry(
                op = op,
                params = params,
                adSignature = adSignature,
                authorization = authorization,
                idempotent = idempotent,
            )
        // The replay sees only the final response of the dormant loop, and that loop can itself
        // return a tunnel-reset response.
        return replayAfterTunnelReset(op, params, adSignature, authorization, idempotent, response)
    }

    // Failures of the gate or hooks propagate unchanged. Only timeout and transport exceptions
    // from the call path emit a signal before being rethrown.
    override suspend fun invoke(
        op: String,
        params: String,
        adSignature: String?,
        authorization: String?,
        idempotent: Boolean,
    ): RdicResponse {
        // Offline: answer with a synthetic tunnel-unreachable 503 right away
        // instead of entering the dormant-retry loop.
        if (!isOnline()) {
            val resp =
                RdicResponse(
                    503,
                    "L4 unavailable: system reports no network; downgrade=tunnel-unreachable",
                    false,
                )
            if (RdicChannelSignals.hasListener) {
                val signal = channelSignalOf(op, resp)
                if (signal != null) RdicChannelSignals.emit { signal }
            }
            return resp
        }
        // Taken only when online, so offline calls never wait for their turn at the gate.
        firstScreenGate.awaitTurn(op)
        val response =
            try {
                debugDelay(op)
                debugFailure(op)
                    ?: invokeWithL4Policy(
                        op,
                        params,
                        adSignature,
                        authorization,
                        idempotent,
                    )
            } catch (timeout: RdicTimeoutException) {
                RdicChannelSignals.emit { RdicChannelSignal(RdicChannelSignalKind.INVOKE_TIMEOUT, op) }
                throw timeout
            } catch (transport: RdicTransportException) {
                RdicChannelSignals.emit { RdicChannelSignal(RdicChannelSignalKind.TRANSPORT_DISCONNECTED, op) }
                throw transport
            }
        // Signals are derived only when someone listens. channelSignalOf returns null for
        // responses that need no signal.
        if (RdicChannelSignals.hasListener) {
            val signal = channelSignalOf(op, response)
            if (signal != null) RdicChannelSignals.emit { signal }
        }
        return response
    }

    // Single-shot invoke that bypasses the dormant retry and the tunnel-reset replay.
    suspend fun probeOnce(
        op: String,
        params: String,
    ): RdicResponse {
        if (!isOnline()) {
            return RdicResponse(
                503,
                "L4 unavailable: system reports no network; downgrade=tunnel-unreachable",
                false,
            )
        }
        // Passes idempotent=true, so a probe whose reply times out can also trigger
        // forceReconnect. It emits no channel signals and skips the gate.
        val resp = invokeOnce(op, params, null, null, true)
        coreReadiness.observe(resp)
        return resp
    }

    /**
     * Whether the native core answers ops: one probe of `ui.version` that is neither dormant (503
     * "op dormant" / "op not provisioned") nor an L4 failure.
     */
    suspend fun soSelfCheck(): Boolean {
        // Timeouts and transport failures from the probe propagate as exceptions instead of
        // returning false.
        val reply = probeOnce("ui.version", "{}")
        val dormant = reply.status == 503 && ("op dormant" in reply.body || "op not provisioned" in reply.body)
        return !dormant && l4FailureReason(reply.status, reply.body) == null
    }

    // No-op hooks.
    private fun debugFailure(op: String): RdicResponse? = null

    private suspend fun debugDelay(op: String) {}
}

// Dormant-503 retry: backoff starts at 100ms, grows by half up to 500ms.
private const val RDIC_DORMANT_BACKOFF_INITIAL_MS = 100L
private const val RDIC_DORMANT_BACKOFF_MAX_MS = 500L
/**
 * The number of retries, not counting the first call, before the first-provision window decides
 * whether to go on.
 */
private const val RDIC_DORMANT_RETRY_MAX = 17
