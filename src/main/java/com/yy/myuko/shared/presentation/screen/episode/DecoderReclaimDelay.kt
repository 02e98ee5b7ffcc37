/*
 * Wraps viewModel.reclaimDecodersForRetry for one tag as a suspend function of a CoroutineScope,
 * ignoring the scope.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.CoroutineScope

private class DecoderReclaimDelay(
    private val viewModel: EpisodeViewModel,
    private val tag: String,
) : suspend (CoroutineScope) -> Long? {
    override suspend fun invoke(scope: CoroutineScope): Long? = viewModel.reclaimDecodersForRetry(tag)
}
