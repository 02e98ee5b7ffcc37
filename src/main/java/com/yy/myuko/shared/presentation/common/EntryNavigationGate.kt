package com.yy.myuko.shared.presentation.common

/**
 * Lets one entry to a target page through at a time: a second tap within [windowMs] of the last
 * one that went through is dropped, so a double tap opens the page once.
 */
class EntryNavigationGate(
    private val windowMs: Long = ENTRY_NAVIGATION_WINDOW_MS,
    private val nowMillis: () -> Long,
) {
    private var lastEnteredAt: Long? = null

    /** True when this entry may go on; it then closes the gate for [windowMs]. */
    @Synchronized
    fun tryEnter(): Boolean {
        val now = nowMillis()
        val last = lastEnteredAt
        if (last != null && now - last < windowMs) return false
        lastEnteredAt = now
        return true
    }
}

/** How long a tap that went through holds back the next one. */
const val ENTRY_NAVIGATION_WINDOW_MS = 800L
