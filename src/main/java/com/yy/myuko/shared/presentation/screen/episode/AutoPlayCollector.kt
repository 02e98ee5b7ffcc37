/*
 * Dispatches PlayClicked to the view model for each emitted triple whose first flag is true; the
 * other two elements are ignored.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector

internal class AutoPlayCollector(private val viewModel: EpisodeViewModel) :
    FlowCollector<Triple<Boolean, PlaybackState, String?>> {
    override suspend fun emit(value: Triple<Boolean, PlaybackState, String?>) {
        if (value.first) {
            viewModel(EpisodeAction.PlayClicked)
        }
    }
}
