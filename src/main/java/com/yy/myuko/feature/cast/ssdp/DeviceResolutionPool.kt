/*
 * Resolves discovery headers into DeviceInfo values through a bounded channel drained by a fixed
 * set of worker coroutines. submit drops headers with no location or that the tracker refuses,
 * then queues the rest; each worker passes an item to resolveTrackedDevice with a timeout-wrapped
 * resolver and the emit callback. cancel stops both the queue and the workers.
 */
package com.yy.myuko.feature.cast.ssdp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class DeviceResolutionPool(
    scope: CoroutineScope,
    parallelism: Int = 4,
    maxPending: Int = 16,
    private val resolutionTimeoutMillis: () -> Long = { 3000L },
    private val resolveDevice: suspend (headers: Map<String, String>, timeoutMs: Long) -> DeviceInfo?,
    private val emitDevice: suspend (DeviceInfo) -> Unit
) {
    private val tracker = LocationResolutionTracker()

    init {
        require(parallelism > 0)
        require(maxPending >= 0)
    }

    // With maxPending 0 this is a rendezvous channel, so submit suspends until a worker takes the
    // item.
    private val queue = Channel<PendingDeviceResolution>(maxPending)

    // Each worker drains the shared queue until it is closed or cancelled.
    private val workers: List<Job> = List(parallelism) {
        scope.launch {
            for (pending in queue) {
                // Read for each item, so a changed timeout applies to later items; 0 or a negative
                // value becomes 1 ms.
                val timeoutMillis = resolutionTimeoutMillis().coerceAtLeast(1L)
                resolveTrackedDevice(
                    tracker,
                    pending.headers,
                    { requestHeaders ->
                        withTimeoutOrNull(timeoutMillis) {
                            resolveDevice(requestHeaders, timeoutMillis)
                        }
                    },
                    emitDevice
                )
            }
        }
    }

    internal suspend fun submit(headers: Map<String, String>) {
        val location = headers["location"] ?: return
        if (!tracker.tryStart(headers)) return
        try {
            queue.send(PendingDeviceResolution(headers))
        } catch (t: Throwable) {
            tracker.complete(headers, false)
            throw t
        }
    }

    // Keeps the default parallelism of 4 and queue capacity of 16.
    internal constructor(
        scope: CoroutineScope,
        requestTimeoutMs: () -> Long,
        resolve: suspend (headers: Map<String, String>, timeoutMs: Long) -> DeviceInfo?,
        emit: suspend (DeviceInfo) -> Unit,
    ) : this(scope, resolutionTimeoutMillis = requestTimeoutMs, resolveDevice = resolve, emitDevice = emit)

    internal suspend fun enqueue(headers: Map<String, String>) = submit(headers)

    internal fun cancel() {
        // Cancelling the queue first drops items still waiting and makes later sends fail.
        queue.cancel()
        workers.forEach { it.cancel() }
    }
}
