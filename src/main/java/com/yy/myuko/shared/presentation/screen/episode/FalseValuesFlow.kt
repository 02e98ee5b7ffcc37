/*
 * Passes on only the false values of a Boolean flow and drops every true, so one emission from the
 * source yields at most one downstream emission.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FalseValuesFlow(
    private val source: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(downstream: FlowCollector<Boolean>) {
        source.collect { value ->
            if (!value) {
                downstream.emit(value)
            }
        }
    }
}
