package com.yy.myuko.shared.presentation.screen.episode.statemachine

/**
 * Orders the engagement loads of one Active state: each load takes an id in issue order
 * ([next]); a success is applied only if no later load has been applied ([acceptSuccess]), and a
 * result is stale once a later load has been applied ([isStale]).
 */
class EngagementRequestOrder {
    private var issued = 0L
    private var applied = 0L

    @Synchronized
    fun next(): Long = ++issued

    @Synchronized
    fun acceptSuccess(requestId: Long): Boolean {
        if (requestId < applied) return false
        applied = requestId
        return true
    }

    @Synchronized
    fun isStale(requestId: Long): Boolean = requestId < applied
}
