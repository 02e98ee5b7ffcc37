/*
 * Passes each network type change straight to the playback diagnostic coordinator.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State

internal suspend fun EpisodeViewModel.reportNetworkType(
    state: State<EpisodeState.Active>,
    networkType: String,
) {
    playbackDiagnosticCoordinator.networkTypeChanged(networkType)
}
