package com.yy.myuko.shared.domain.membership

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Tells subscribers that the user's membership entitlements may have changed (after an
 * exchange, a reward or a forced refresh), so they re-read what depends on them.
 */
class MembershipEntitlementChangeBus {
    private val _changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val changes: SharedFlow<Unit> = _changes.asSharedFlow()

    /** Number of changes so far; a cached value taken at an older version is out of date. */
    @Volatile
    var version: Long = 0L
        private set

    fun emitChange() {
        version++
        _changes.tryEmit(Unit)
    }
}
