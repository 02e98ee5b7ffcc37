/*
 * Syncs the chosen concurrency immediately and reacts only to an over-limit outcome. In that case
 * the server's current max is clamped, applied to the Ready rights and shown to the user through a
 * hint effect. Every other outcome changes nothing.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.membership.DownloadConcurrencyPreference
import com.yy.myuko.shared.domain.membership.DownloadConcurrencySyncOutcome
import com.yy.myuko.shared.domain.membership.clampDownloadConcurrency

internal class SelectDownloadConcurrencyHandler(
    private val preference: DownloadConcurrencyPreference,
    private val viewModel: CachingEpisodeDetailViewModel,
) {

    suspend operator fun invoke() {
        try {
            when (val outcome = preference.syncNow()) {
                is DownloadConcurrencySyncOutcome.OverLimit -> {
                    val clamped = outcome.currentMax.clampDownloadConcurrency()
                    viewModel.updateReadyRights { it.applyOverLimit(clamped) }
                    viewModel.poseEffect(
                        CachingEpisodeDetailEffect.DownloadConcurrencyHint(
                            downloadConcurrencyOverLimitHint(clamped)
                        )
                    )
                }

                else -> Unit
            }
        } finally {
            // Runs in finally, so the selecting flag clears even when syncNow throws or the
            // coroutine is cancelled.
            viewModel.updateState { state -> state.copy(isDownloadConcurrencySelecting = false) }
        }
    }
}
