/*
 * Replaces each Boolean emission with the same fixed player, ignoring the value. Downstream
 * receives the player once per upstream signal, whether it was true or false.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.MediampPlayer

internal class PlayerForEachFlow(
    private val source: Flow<Boolean>,
    private val player: MediampPlayer,
) : Flow<MediampPlayer> {
    override suspend fun collect(downstream: FlowCollector<MediampPlayer>) {
        source.collect {
            downstream.emit(player)
        }
    }
}
