package com.yy.myuko.component.ktor.addressing.rdic

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock

// The idle watchdog: checks whether the link has been idle -- no activity for idleRefreshMs and nothing
// in flight. On idle it flips `closing` true (under the inFlight lock) before calling serveLinkShutdown.
internal suspend fun CoroutineScope.runWatchdog(
    stop: CompletableDeferred<Unit>,
    pool: RdicLinkPool,
    activity: RdicLinkPool.Activity,
    inFlightLock: Mutex,
    inFlight: HashMap<String, Pair<String, Long>>,
    state: RdicLinkPool.LinkState,
    link: RdicLink,
    slots: Semaphore,
) {
    while (this.isActive && !stop.isCompleted) {
        delay(pool.idlePollMs)
        // Idle means no activity for at least idleRefreshMs, checked only every idlePollMs, so
        // shutdown can lag by up to one poll.
        if ((pool.nowMs() - activity.lastMs) >= pool.idleRefreshMs) {
            var idle = false
            inFlightLock.withLock {
                // The emptiness check and the closing flag share one lock, so only one caller ever
                // wins the shutdown.
                if (inFlight.isEmpty() && !state.closing) {
                    idle = true
                    state.closing = true
                }
            }
            if (idle) {
                serveLinkShutdown(state, stop, link, pool, slots)
                return
            }
        }
    }
}
