package com.yy.myuko.component.ktor.addressing.rdic

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore

// The writer: pulls events from the request bus and writes them to this slot's link.
// Shuts the link down via serveLinkShutdown whenever it exits.
internal suspend fun CoroutineScope.runWriter(
    slots: Semaphore,
    pool: RdicLinkPool,
    stop: CompletableDeferred<Unit>,
    slot: Int,
    link: RdicLink,
    state: RdicLinkPool.LinkState,
    inFlightLock: Mutex,
    inFlight: HashMap<String, Pair<String, Long>>,
    activity: RdicLinkPool.Activity,
) {
    try {
        while (this.isActive) {
            // The slot is taken before receiving, so the writer waits here while all slots are in
            // use.
            slots.acquire()  // wait for a free in-flight slot
            val event = receiveLive(pool.requestBus, pool.pending, stop) ?: break
            if (!pool.writeOne(slot, link, event, state, inFlightLock, inFlight, activity) || !this.isActive) break
        }
    } catch (t: CancellationException) {
        // Cancellation propagates without being logged as a writer failure.
        throw t
    } catch (t: Throwable) {
        // Logged once per link, and at most 16 such warnings across the pool.
        if (!state.writerExitLogged) {
            state.writerExitLogged = true
            if (pool.sendErrorLogs < 16) {
                pool.sendErrorLogs++
                pool.warn("rdic_link_writer_exit cls=${t::class.simpleName} conn=$slot endpoint=${link.endpoint} msg=${t.message}")
            }
        }
    } finally {
        // Runs on normal exit, failure and cancellation alike.
        serveLinkShutdown(state, stop, link, pool, slots)
    }
}
