package com.yy.myuko.component.ktor.addressing.rdic

import app.dispatch.getExceptionSimpleName
import co.touchlab.kermit.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.atomicfu.atomicArrayOfNulls
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Pool of [size] long-lived RDIC links. Each link allows up to [linkInFlight] permits.
 *
 * Per link: a reader routes responses to [pending] by token, a writer takes requests from
 * [requestBus] and hands undeliverable items back, and a watchdog probes idle links.
 * When a link ends, its in-flight tokens are failed as retryable. [linkLoop] reconnects each
 * slot after [reconnectBackoffMs].
 */
internal class RdicLinkPool(
    internal val requestBus: RequestBus,
    internal val responseBus: ResponseBus,
    internal val pending: PendingTable,
    internal val grace: StartupConnectGrace,
    /** Session key passed to [connect]. */
    private val sessionKey: () -> ByteArray,
    /** Opens a link for a session key and slot. */
    internal val connect: suspend (ByteArray, Int) -> RdicLink,
    /** Context for the readers, writers and the supervisor launcher. */
    internal val io: CoroutineContext,
    internal val nowMs: () -> Long,
    private val size: Int = 4,
    private val linkInFlight: Int = 1,
    internal val reconnectBackoffMs: Long = 500,
    internal val idleRefreshMs: Long = 10_000,
    internal val idlePollMs: Long = 2_000,
    private val onFirstConnect: (mark: Long, endpoint: String) -> Unit = { _, _ -> },
    internal val log: (String) -> Unit = { Logger.i(it) },
    internal val warn: (String) -> Unit = { Logger.w(it) },
) {

    class LinkState {
        @Volatile var closing = false
        @Volatile var sendErrorLogged = false
        @Volatile var writerExitLogged = false
    }

    /** Last activity timestamp of one link. */
    class Activity(lastMs: Long) { @Volatile var lastMs: Long = lastMs }

    // Holds each slot's current link, and null while it is connecting or backing off.
    private val links = atomicArrayOfNulls<RdicLink>(size)

    internal val upCount = MutableStateFlow(0)
    @Volatile
    internal var sendErrorLogs = 0

    private val stateMutex = Mutex()

    private suspend fun handBack(
        i: Int,
        item: InvokeEvent,
        reason: String,
        bumpAttempt: Boolean,
    ) {
        // A bounced item goes back on the high queue. It is failed as non-retryable once it has
        // been resent more than once, or when the high queue will not take it at once.
        val next = if (bumpAttempt) item.copy(resends = item.resends + 1) else item
        // `resends>1` keeps one item from bouncing between dying links.
        if (next.resends > 1 || !requestBus.high.trySend(next).isSuccess) {
            withContext(NonCancellable) {
                runCatching {
                    pending.fail(item.token, RdicTransportException("rdic transport disconnected", false))
                }
            }
            return
        }
        log("rdic_resend reason=$reason op=${item.op} token=${item.token} conn=$i resends=${next.resends}")
    }

    private suspend fun linkLoop(i: Int) {
        coroutineScope {
            while (true) {
                // Cancellation is rethrown so that stopping the pool ends this loop. Any other
                // connect error counts as a failed attempt, then waits for the backoff.
                val link = try {
                    connect(sessionKey(), i)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    onLinkConnectFailed()
                    null
                }
                if (link != null) {
                    try {
                        serveLink(i, link)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        // The link died; reconnect after the backoff.
                    }
                }
                // This runs after both a failed connect and a dead link, so a slot never
                // reconnects in a tight loop.
                delay(reconnectBackoffMs)
            }
        }
    }

    /** Reports a connect failure to [grace] only while no link is up. */
    internal suspend fun onLinkConnectFailed(): Boolean =
        stateMutex.withLock {
            (upCount.value == 0).also { if (it) grace.onConnectFailed() }
        }

    private suspend fun onLinkDown() {
        stateMutex.withLock { upCount.value -= 1 }
    }

    /** Increments [upCount]; returns non-null mark on first link only (gated by stateMutex). */
    private suspend fun onLinkUp(): Long? =
        stateMutex.withLock {
            // The check and the increment happen under one lock, so only one concurrent caller
            // sees the pool go from zero links to one.
            val first = upCount.value == 0
            upCount.value += 1
            if (first) grace.onConnected() else null
        }

    internal suspend fun serveLink(slot: Int, link: RdicLink) {
        links[slot].value = link
        var up = false
        val activity = Activity(nowMs())
        val inFlightLock = Mutex()
        val inFlight = HashMap<String, Pair<String, Long>>()
        val slots = Semaphore(this.linkInFlight)
        val state = LinkState()
        val stop = CompletableDeferred<Unit>()

        fun shutdown() {
            state.closing = true
            stop.complete(Unit)
            link.close()
            // Releasing a permit wakes a writer blocked in acquire. Its writeOne then finds the
            // link closing and hands the item back. A surplus release can throw, so it is swallowed.
            runCatching { slots.release() }
        }

        try {
            val mark = onLinkUp()
            up = true
            mark?.let { onFirstConnect(it, link.endpoint) }
            coroutineScope {
                val reader = launch(io) {
                    reader@ while (true) {
                        // A clean end of stream means the link is gone; throwing takes the reconnect path.
                        val frame = link.receiveFrame() ?: throw RdicRemoteSocketClosedException()
                        activity.lastMs = nowMs()
                        val invoke = link.decodeInvoke(frame)
                        val token = invoke.token
                        // Responses for tokens that are no longer pending are dropped.
                        val pair = pending.takeIfInFlight(token) ?: continue@reader
                        // Untracking here keeps the watchdog from probing on behalf of an invoke
                        // that was already answered.
                        inFlightLock.withLock { inFlight.remove(token) }
                        responseBus.res.send(invoke)
                    }
                }
                val writer = launch(io) {
                    val logWriterExit = { reason: String ->
                        if (!state.writerExitLogged) {
                            state.writerExitLogged = true
                            // This lambda cannot suspend, so it uses tryLock instead of withLock
                            // and unlocks only if the lock was taken.
                            val activeToken = inFlightLock.tryLock().let { locked ->
                                if (!locked) return@let ""
                                try {
                                    inFlight.keys.firstOrNull().orEmpty()
                                } finally {
                                    if (locked) inFlightLock.unlock()
                                }
                            }
                            warn("rdic_link_writer_exit token=$activeToken reason=$reason")
                        }
                    }
                    try {
                        while (true) {
                            if (state.closing || stop.isCompleted) {
                                logWriterExit("preselect_closed")
                                break
                            }
                            val item = select<InvokeEvent?> {
                                // A closed bus gives null, which ends the writer the same way
                                // the stop signal does.
                                requestBus.high.onReceiveCatching { it.getOrNull() }
                                requestBus.normal.onReceiveCatching { it.getOrNull() }
                                stop.onAwait { null }
                            }
                            if (item == null) {
                                logWriterExit("dead_select")
                                break
                            }
                            try {
                                slots.acquire()
                            } catch (e: CancellationException) {
                                handBack(slot, item, "link_closing", bumpAttempt = false)
                                throw e
                            }
                            try {
                                writeOne(slot, link, item, state, inFlightLock, inFlight, activity)
                            } finally {
                                // The permit may already be back after a shutdown.
                                runCatching { slots.release() }
                            }
                        }
                    } finally {
                        logWriterExit("outer_finally")
                    }
                }
                // Example with idleRefreshMs 10_000: an invoke sent 12 s ago on a link silent for
                // 11 s gets a probe. A failed probe shuts the link down.
                val watchdog = launch {
                    while (true) {
                        delay(idlePollMs)
                        if (stop.isCompleted) return@launch
                        val now = nowMs()
                        val idle = now - activity.lastMs
                        // A tracked invoke, if any.
                        val sample = inFlightLock.withLock { inFlight.entries.firstOrNull()?.value }
                        // Probes only run while a permit is free, so they never interleave with a write.
                        if (sample != null &&
                            now - sample.second > idleRefreshMs &&
                            idle > idleRefreshMs &&
                            link.probeSupported &&
                            slots.tryAcquire()
                        ) {
                            try {
                                if (link.probe(idleRefreshMs)) {
                                    activity.lastMs = nowMs()
                                } else {
                                    warn(
                                        "rdic_link_refresh_timeout op=${sample.first} inflight=${inFlight.size} idleMs=$idle timeoutMs=$idleRefreshMs",
                                    )
                                    // Closing the link ends the reader's receiveFrame, which tears
                                    // down the whole link.
                                    shutdown()
                                }
                            } finally {
                                runCatching { slots.release() }
                            }
                        }
                    }
                }
                reader.join()
                writer.join()
                // The watchdog loops forever, so it is cancelled once reader and writer are done.
                watchdog.cancel()
            }
        } finally {
            // Runs even when cancelled so waiting callers fail promptly.
            withContext(NonCancellable) {
                // This clears the slot only if it still holds this link. requestReconnect may
                // already have nulled it.
                links[slot].compareAndSet(link, null)
                runCatching { shutdown() }
                val drained =
                    inFlightLock.withLock {
                        inFlight.keys.toList().also { inFlight.clear() }
                    }
                // Tokens drained here are failed as retryable. handBack fails them as
                // non-retryable.
                runCatching { pending.failTokens(drained, RdicTransportException("rdic transport disconnected", true)) }
                if (up) onLinkDown()
            }
        }
    }

    internal suspend fun writeOne(
        i: Int,
        link: RdicLink,
        event: InvokeEvent,
        state: LinkState,
        inFlightLock: Mutex,
        inFlight: HashMap<String, Pair<String, Long>>,
        activity: Activity,
    ): Boolean {
        val tracked = try {
            // The closing check and the insert happen under the same lock, so an item is either
            // tracked or handed back.
            inFlightLock.withLock {
                if (state.closing) {
                    false
                } else {
                    // Track before sending so the watchdog sees the write.
                    inFlight[event.token] = event.op to nowMs()
                    true
                }
            }
        } catch (e: CancellationException) {
            // If cancelled while waiting for the lock, the item is handed back before the
            // cancellation propagates.
            handBack(i, event, "link_closing", bumpAttempt = false)
            throw e
        }
        if (!tracked) {
            handBack(i, event, "link_closing", bumpAttempt = false)
            return false
        }
        try {
            link.send(event)
        } catch (e: RdicLinkNotSentException) {
            // The invoke never left; untrack it and hand it back without killing the link.
            inFlightLock.withLock { inFlight.remove(event.token) }
            handBack(i, event, "not_sent", bumpAttempt = true)
            return false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (!state.sendErrorLogged) {
                state.sendErrorLogged = true
                // Each link logs once, and the whole pool logs at most 16 send errors.
                if (sendErrorLogs < 16) {
                    sendErrorLogs += 1
                    warn(
                        "rdic_link_send_error cls=${e.getExceptionSimpleName()} op=${event.op} token=${event.token} conn=$i endpoint=${link.endpoint} msg=${e.message}",
                    )
                }
            }
            // Any other send error ends the writer, which fails this link and leads to a
            // reconnect.
            throw e
        }
        val sentAt = nowMs()
        activity.lastMs = sentAt
        inFlightLock.withLock {
            // This updates the entry only if it is still tracked. The reader may already have
            // removed it on a response.
            inFlight[event.token]?.let { (op, _) -> inFlight[event.token] = op to sentAt }
        }
        pending.markWritten(event.token)
        return true
    }

    fun requestReconnect() {
        for (i in 0 until size) {
            // serveLink's compareAndSet then finds null and leaves the slot alone, and linkLoop
            // reopens it after the backoff.
            runCatching { links[i].getAndSet(null)?.close() } // linkLoop reopens after backoff
        }
    }

    /** Launches the persistent per-slot link loops. */
    fun start(scope: CoroutineScope): Job = scope.launch(io) {
        // This runs before any link loop starts.
        grace.onWorkerStart()
        for (i in 0 until size) {
            launch { linkLoop(i) }
        }
    }
}
