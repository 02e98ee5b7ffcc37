/*
 * Holds the current cast session snapshot in a state flow and logs a line when a write changes the
 * state's log key. Writes use compare-and-set retry loops, so the logged old value is the one
 * actually replaced.
 */
package com.yy.myuko.shared.domain.cast

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class LoggedCastSnapshotState(
    initial: CastSessionSnapshot
) {
    val flow: MutableStateFlow<CastSessionSnapshot> = MutableStateFlow(initial)

    fun asStateFlow(): StateFlow<CastSessionSnapshot> = flow.asStateFlow()

    /**
     * Renamed on the JVM because the property setter would otherwise clash with the explicit
     * setValue of the same signature.
     */
    @set:JvmName("assignValue")
    var value: CastSessionSnapshot
        get() = flow.value
        set(new) = setValue(new)

    fun setValue(new: CastSessionSnapshot) {
        while (true) {
            val current = flow.value
            if (flow.compareAndSet(current, new)) {
                logTransition(current, new)
                break
            }
        }
    }

    fun update(function: (CastSessionSnapshot) -> CastSessionSnapshot) {
        while (true) {
            val current = flow.value
            // May run more than once if another writer wins the race, so function should be free
            // of side effects.
            val next = function(current)
            if (flow.compareAndSet(current, next)) {
                logTransition(current, next)
                break
            }
        }
    }

    fun logTransition(
        old: CastSessionSnapshot,
        new: CastSessionSnapshot
    ) {
        val oldKey = castSessionStateLogKey(old.state)
        val newKey = castSessionStateLogKey(new.state)
        if (oldKey != newKey) {
            castAutoPlayLogger.i { "会话状态: $oldKey -> $newKey" }
        }
    }
}
