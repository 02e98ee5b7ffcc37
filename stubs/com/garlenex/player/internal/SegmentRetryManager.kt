// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: what to do
// after a failed segment — retry with back-off, move to the source's next address, or give up. Written
// from IjkEngine.
package com.garlenex.player.internal

import com.garlenex.player.PlaySource

class SegmentRetryManager(
    private val maxRetriesPerSource: Int = 2,
    private val baseDelayMs: Long = 500L,
) {
    enum class Action { RETRY, SWITCH_SOURCE, GIVE_UP }

    data class Decision(val action: Action, val delayMs: Long)

    private var source: PlaySource? = null
    private var retries = 0

    fun bindSource(source: PlaySource) {
        this.source = source
        retries = 0
    }

    /** Decision for a failure of [segmentIndex]; retries double their delay. */
    fun onSegmentFailed(@Suppress("UNUSED_PARAMETER") segmentIndex: Int): Decision {
        if (retries < maxRetriesPerSource) {
            val delay = baseDelayMs shl retries
            retries++
            return Decision(Action.RETRY, delay)
        }
        val s = source
        if (s != null && s.switchToNext()) {
            retries = 0
            return Decision(Action.SWITCH_SOURCE, 0L)
        }
        return Decision(Action.GIVE_UP, 0L)
    }
}
