package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import org.tallator.mediamp.MediampPlayer

// flatMapLatest transform: replaces the stream with the error-tracked playback state of each new player
internal class ActiveBusinessFlatMapper(
    private val viewModel: EpisodeViewModel,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(downstream: FlowCollector<Any?>, input: Any?) {
        // Throws ClassCastException for null or any input that is not a player.
        val player = input as MediampPlayer
        // Suspends until the tracked flow completes or this collection is cancelled.
        downstream.emitAll(
            viewModel.bindErrorTracker.withReplays(
                player,
                player.playbackState,
                ActiveBusinessSpec55(player),
            ),
        )
    }
}
