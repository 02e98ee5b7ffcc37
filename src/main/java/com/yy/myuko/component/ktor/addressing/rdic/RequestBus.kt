package com.yy.myuko.component.ktor.addressing.rdic

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.selects.select

/**
 * Two-lane INVOKE request bus: a regular lane ([channel]) and a priority lane ([high]).
 * [receivePrioritized] prefers the priority lane but still serves the regular one.
 */
class RequestBus(capacity: Int = 256) {
    val channel = Channel<InvokeEvent>(capacity)
    val high = Channel<InvokeEvent>(capacity)

    /** Suspends when the target lane is full. */
    suspend fun emit(event: InvokeEvent, prioritized: Boolean) {
        if (prioritized) {
            high.send(event)
        } else {
            channel.send(event)
        }
    }

    /**
     * Returns the next event, taking a ready priority event first. Returns null once [terminal]
     * has completed, or when no lane yields an event.
     */
    suspend fun receivePrioritized(terminal: Deferred<Unit>?): InvokeEvent? {
        if (terminal != null && terminal.isCompleted) {
            return null
        }
        // Take a ready priority event without suspending, so it is served before the select.
        high.tryReceive().getOrNull()?.let { return it }
        // This select yields null only when terminal completes first.
        val next: ChannelResult<InvokeEvent> = select<ChannelResult<InvokeEvent>?> {
            terminal?.onAwait { null }
            high.onReceiveCatching { it }
            channel.onReceiveCatching { it }
        } ?: return null
        // A closed lane gives null from getOrNull; the call then tries the priority lane, then the
        // regular one, and returns null only when neither yields an event.
        return next.getOrNull()
            ?: high.receiveCatching().getOrNull()
            ?: channel.receiveCatching().getOrNull()
    }
}
