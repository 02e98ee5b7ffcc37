/*
 * Stores each emitted engine position in currentPositionMillis after mapping it through
 * reportedPositionMs, not as the raw value.
 */
package com.yy.myuko.feature.videoplayer.player

import kotlinx.coroutines.flow.FlowCollector

/** Publishes each reported engine position to currentPositionMillis. */
private class PositionCollector(
    private val player: MyukoGarlenexMediampPlayer,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        player.currentPositionMillis.value = player.reportedPositionMs(value)
    }
}
