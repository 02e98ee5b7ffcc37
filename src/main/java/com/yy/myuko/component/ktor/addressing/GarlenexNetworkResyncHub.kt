package com.yy.myuko.component.ktor.addressing

import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update

/**
 * Keeps listeners in an atomic immutable list replaced on each change. request therefore iterates
 * a stable snapshot while registrations change. The returned handle removes the listener by
 * identity, and each listener's throw is swallowed.
 */
class GarlenexNetworkResyncHub {
    private val listeners = atomic(emptyList<(String) -> Unit>())

    fun register(listener: (String) -> Unit): () -> Unit {
        listeners.update { it + listener }
        return {
            listeners.update { current -> current.filterNot { it === listener } }
        }
    }

    fun request(reason: String): Int {
        val snapshot = listeners.value
        snapshot.forEach { listener -> runCatching { listener(reason) } }
        return snapshot.size
    }
}
