/*
 * Mirrors each new list of cached episode entries into the download selection view model. It
 * stores the raw list and an index of FAILED entries by episode, then derives one status per
 * episode and reconciles those statuses with pending downloads in a single state update. Any
 * selected episode that now has a status drops out of the selection.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.cache.model.CacheStatus
import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus
import kotlinx.coroutines.flow.FlowCollector

class CacheEntriesCollector(
    private val viewModel: DownloadSelectViewModel,
) : FlowCollector<List<CachedEpisodeEntry>> {
    override suspend fun emit(value: List<CachedEpisodeEntry>) {
        // Stored unfiltered. Only the failed index below is narrowed, so two FAILED rows for
        // episode 3 become key 3 with two entries.
        viewModel.latestCacheEntries = value
        // An episode with several entries still gets exactly one status, chosen from all of its
        // entries.
        val statusMap = value.groupBy { it.episodeNum }.mapValues { (_, entries) ->
            selectDominantEpisodeStatus(entries)
        }
        viewModel.failedEntriesByEpisode = value
            .filter { it.status == CacheStatus.FAILED }
            .groupBy { it.episodeNum }
        viewModel.updateState {
            reconcileAndSelect(statusMap, value)
        }
    }

    private fun DownloadSelectState.reconcileAndSelect(
        statusMap: Map<Int, EpisodeDownloadStatus>,
        cacheEntries: List<CachedEpisodeEntry>,
    ): DownloadSelectState {
        // The merged statuses and the pending downloads still left are both replaced in the same
        // copy, so they never disagree in state.
        val reconciliation = reconcileDownloadStatuses(
            statusMap,
            cacheEntries,
            pendingDownloads,
        )
        val latestStatusMap = reconciliation.statuses
        val latestPendingDownloads = reconciliation.remainingPendingDownloads
        // Only episodes without any download status stay selected
        val updatedSelected = selectedEpisodeNumbers.filter {
            latestStatusMap[it] == null
        }.toSet()
        return copy(
            selectedEpisodeNumbers = updatedSelected,
            episodeDownloadStatusMap = latestStatusMap,
            pendingDownloads = latestPendingDownloads,
        )
    }
}
