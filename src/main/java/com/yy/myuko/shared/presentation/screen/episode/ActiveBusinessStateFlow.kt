/*
 * Exposes an EpisodeState flow as a Boolean flow: each collection runs the source through a fresh
 * ActiveBusinessStateCollector.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveBusinessStateFlow(
    private val source: Flow<EpisodeState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ActiveBusinessStateCollector(collector))
    }
}
