package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that invokes [latestOnPagerScrollChanged] on every
 * emit from the `snapshotFlow` that observes pager scroll state.
 *
 * @param latestOnPagerScrollChanged Reads the latest scroll callback
 *        each emission.
 */
internal class PagerScrollCollector(
    private val latestOnPagerScrollChanged: State<(Boolean) -> Unit>,
) : FlowCollector<Boolean> {
    /**
     * The State is read on every emission, so a callback swapped in after collection started is
     * still the one invoked.
     */
    override suspend fun emit(value: Boolean) = latestOnPagerScrollChanged.value(value)
}
