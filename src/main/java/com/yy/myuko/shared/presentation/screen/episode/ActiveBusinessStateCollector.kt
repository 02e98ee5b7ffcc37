/*
 * Maps each EpisodeState from upstream to a Boolean and forwards it downstream, one emission per
 * state with no de-duplication, so equal values repeat.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector

class ActiveBusinessStateCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<EpisodeState> {
    override suspend fun emit(value: EpisodeState) {
        // 仅当处于 Active 且播放状态为 Playing 时为 true
        val active = value as? EpisodeState.Active
        val isActiveBusiness =
            active?.playback is PlaybackState.Playing
        downstream.emit(isActiveBusiness)
    }
}
