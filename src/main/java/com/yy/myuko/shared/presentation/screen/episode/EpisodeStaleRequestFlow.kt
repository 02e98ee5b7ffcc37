/*
 * Forwards each stale-request error from a player into a collector, paired with that player so
 * consumers know which one it came from.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.PlayerStaleRequestErrorAware
import com.yy.myuko.feature.videoplayer.player.StaleRequestError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import org.tallator.mediamp.MediampPlayer

private suspend fun FlowCollector<Pair<MediampPlayer, StaleRequestError>>.emitStaleRequestErrors(
    player: MediampPlayer,
) {
    // Players that are not stale-request-error-aware fall back to an empty flow and emit nothing.
    val err = (player as? PlayerStaleRequestErrorAware)
        ?.staleRequestErrors
        ?.map { player to it }
        ?: emptyFlow()
    emitAll(err)
}
