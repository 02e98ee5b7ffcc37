package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each emitted list of cached episode entries to
 * [DownloadSelectViewModel.notifyNewFailures].
 */
internal class NotifyNewFailuresCollector(
    private val viewModel: DownloadSelectViewModel,
) : FlowCollector<List<CachedEpisodeEntry>> {
    override suspend fun emit(value: List<CachedEpisodeEntry>) {
        // Each list is passed on whole as emitted, including an empty one; nothing is filtered
        // here.
        viewModel.notifyNewFailures(value)
    }
}
