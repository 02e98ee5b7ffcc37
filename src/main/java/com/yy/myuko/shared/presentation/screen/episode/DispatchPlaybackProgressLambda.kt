/*
 * Sends each report back through the view model's dispatch, so its own ReportPlaybackProgress
 * handling runs, changing neither the state nor the report here.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State

/**
 * Forwards each progress report to the view model's action dispatcher.
 */
internal class DispatchPlaybackProgressLambda(
    private val viewModel: EpisodeViewModel,
) : suspend (
    @ParameterName("state") State<EpisodeState.Active>,
    @ParameterName("action") EpisodeAction.ReportPlaybackProgress,
) -> Unit {
    override suspend fun invoke(state: State<EpisodeState.Active>, action: EpisodeAction.ReportPlaybackProgress) {
        // One dispatch per call, with no filtering.
        viewModel.dispatchAction(action)
    }
}
