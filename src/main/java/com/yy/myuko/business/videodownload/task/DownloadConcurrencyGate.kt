/*
 * The user's limit of simultaneous downloads. A download holds a permit while it transfers; a
 * reservation holds a slot for a part before it starts (it becomes that part's permit).
 */
package com.yy.myuko.business.videodownload.task

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DownloadConcurrencyGate(initialLimit: Int = 3) {
    private val limit = MutableStateFlow(initialLimit.coerceAtLeast(1))
    private val inUse = MutableStateFlow(0)
    private val reservations = mutableSetOf<Long>()
    private val mutex = Mutex()

    val currentLimit: Int get() = limit.value
    val activeCount: Int get() = inUse.value

    /** A held slot; [release] gives it back once, later calls do nothing. */
    inner class Permit internal constructor(val taskId: Long) {
        private val released = atomic(false)

        fun release() {
            if (released.compareAndSet(false, true)) inUse.update { it - 1 }
        }
    }

    suspend fun updateLimit(newLimit: Int) {
        mutex.withLock { limit.value = newLimit.coerceAtLeast(1) }
    }

    /** Whether [acquire] for [taskId] would wait. */
    suspend fun isFull(taskId: Long): Boolean = mutex.withLock { taskId !in reservations && inUse.value >= limit.value }

    /** Waits for a free slot (or takes the part's reservation). */
    suspend fun acquire(taskId: Long): Permit {
        while (true) {
            mutex.withLock {
                if (reservations.remove(taskId)) return Permit(taskId)
                if (inUse.value < limit.value) {
                    inUse.update { it + 1 }
                    return Permit(taskId)
                }
            }
            combine(inUse, limit) { used, max -> used < max }.first { it }
        }
    }

    /** Holds a slot for [taskId] until it starts or [releaseReservation]. */
    suspend fun reserve(taskId: Long) {
        while (true) {
            mutex.withLock {
                if (taskId in reservations) return
                if (inUse.value < limit.value) {
                    inUse.update { it + 1 }
                    reservations += taskId
                    return
                }
            }
            combine(inUse, limit) { used, max -> used < max }.first { it }
        }
    }

    suspend fun releaseReservation(taskId: Long) {
        mutex.withLock {
            if (reservations.remove(taskId)) inUse.update { it - 1 }
        }
    }
}
