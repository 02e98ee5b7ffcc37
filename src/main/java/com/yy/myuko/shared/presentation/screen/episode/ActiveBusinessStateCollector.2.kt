package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

private class ActiveBusinessStateCollector(
    private val viewModel: EpisodeViewModel,
) {
    /**
     * Emits true only while the state is Active with Playing playback, and emits each value change
     * only once.
     */
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        collector.emitAll(
            viewModel.state
                .map { it is EpisodeState.Active && it.playback is PlaybackState.Playing }
                .distinctUntilChanged(),
        )
    }
}
