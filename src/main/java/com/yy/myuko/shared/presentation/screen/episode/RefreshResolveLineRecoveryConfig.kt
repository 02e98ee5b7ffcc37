/*
 * Runs the view model's resolve line recovery config refresh without reading the given state.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State

internal suspend fun EpisodeViewModel.refreshResolveLineRecoveryConfigState(
    state: State<EpisodeState.Active>,
) {
    refreshResolveLineRecoveryConfig()
}
