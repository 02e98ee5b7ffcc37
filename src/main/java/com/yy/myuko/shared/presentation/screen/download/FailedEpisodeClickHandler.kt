package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry
import com.yy.myuko.shared.domain.download.model.DownloadEpisode

import java.util.concurrent.CancellationException

/**
 * Runs the failed-download retry gate for a failed episode cell, retries the
 * failed parts without charge when allowed, and reports the outcome through
 * [DownloadSelectAction.FailedRetryPrechecked].
 */
internal class FailedEpisodeClickHandler(
    private val failedOnCurrentSource: List<CachedEpisodeEntry>,
    private val viewModel: DownloadSelectViewModel,
    private val episodeNum: Int,
    private val sourceCode: String,
    private val episode: DownloadEpisode,
    private val failedEntry: CachedEpisodeEntry,
) {
    suspend operator fun invoke() {
        // This initial value only satisfies definite assignment; every completing path through the
        // try sets gate.
        var gate: FailedDownloadRetryGate = FailedDownloadRetryGate.PROCEED
        try {
            gate =
                checkFailedDownloadRetryGate(
                    failedOnCurrentSource.map { it.errorMessage },
                    {
                        retryGateCheck(
                            failedEntry = failedEntry,
                            viewModel = viewModel,
                            episode = episode,
                        )
                    },
                )
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so the coroutine still cancels instead of
            // degrading to PROCEED.
            throw e
        } catch (e: Exception) {
            // A precheck that throws degrades to PROCEED.
            viewModel.log.w {
                "failed_cell_click episode=$episodeNum precheck failed error=$e"
            }
            gate = FailedDownloadRetryGate.PROCEED
        }
        // Only retry when the gate proceeds and the cell is still retryable.
        val dispatch =
            if (gate == FailedDownloadRetryGate.PROCEED &&
                viewModel.failedCellStillRetryable(episodeNum, sourceCode)
            ) {
                // Every failed part on the current source is retried, not only failedEntry.
                val partIds = failedOnCurrentSource.map { it.partId }
                viewModel.retryFailedPartsWithoutCharge(episodeNum, partIds)
            } else {
                // A blocked gate and a cell no longer retryable both report dispatch as false.
                false
            }
        // Reported on every non-cancelled path, including when nothing was retried.
        viewModel.dispatchAction.invoke(
            DownloadSelectAction.FailedRetryPrechecked(
                episode,
                sourceCode,
                gate,
                failedOnCurrentSource.size,
                dispatch,
            ),
        )
    }
}
