package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.seconds

/** Emits once right away, then once per second while the coroutine is active. */
internal suspend fun EpisodeViewModel.playbackHeartbeat(collector: FlowCollector<Unit>) {
    // The first tick goes out before any delay, so collectors do not wait a second.
    collector.emit(Unit)
    // The loop ends on cancellation. Delay also throws when cancelled.
    while (currentCoroutineContext().isActive) {
        delay(1.seconds)
        collector.emit(Unit)
    }
}
