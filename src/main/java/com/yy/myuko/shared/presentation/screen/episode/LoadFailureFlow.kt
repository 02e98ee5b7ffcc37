/*
 * Forwards load failures from players that implement PlayerLoadFailureAware, pairing each failure
 * with its player.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.PlayerLoadFailureAware
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import org.tallator.mediamp.MediampPlayer

internal suspend fun FlowCollector<Any?>.emitLoadFailures(
    player: MediampPlayer,
) {
    // Players lacking the interface give null here and fall back to an empty flow, so nothing is
    // emitted for them.
    val loadFailureAware = player as? PlayerLoadFailureAware
    emitAll(
        loadFailureAware
            ?.loadFailures
            ?.map { failure -> player to failure }
            ?: emptyFlow(),
    )
}
