/*
 * Passes each event to the player, then the takeover gate, flagged current only when its request
 * id matches the engine's active one; events from older requests still arrive, flagged false.
 */
package com.yy.myuko.feature.videoplayer.player

import com.garlenex.player.RequestScopedPlayEvent

import kotlinx.coroutines.flow.FlowCollector

/** Routes request-scoped play events to the player and the takeover gate. */
internal class RequestEventCollector(
    private val player: MyukoGarlenexMediampPlayer,
) : FlowCollector<RequestScopedPlayEvent> {
    override suspend fun emit(value: RequestScopedPlayEvent) {
        val current = value.requestId == player.garlenexPlayer.activeRequestId
        player.onRequestScopedEvent(value, current)
        player.playTakeoverGate.onRequestEvent(value, current)
    }
}
