/*
 * Maps each playback state to whether it equals FINISHED. It emits once per upstream state, so
 * repeated non-finished states become repeated false values.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.PlaybackState

internal class FinishedStateFlow(
    private val source: Flow<PlaybackState>,
) : Flow<Boolean> {
    override suspend fun collect(downstream: FlowCollector<Boolean>) {
        source.collect { state ->
            downstream.emit(state == PlaybackState.FINISHED)
        }
    }
}
