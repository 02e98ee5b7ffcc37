/*
 * Forwards a skip seek (source, fromMs, toMs) to the view model's seekToForSkip and returns its
 * Boolean result.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal class SeekToForSkipReference(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        source: String,
        fromMs: Long,
        toMs: Long,
    ): Boolean = viewModel.seekToForSkip(
        source,
        fromMs,
        toMs,
    )
}
