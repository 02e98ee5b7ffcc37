/*
 * Runs the view model's quality menu config refresh without reading the given state.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State

internal suspend fun EpisodeViewModel.refreshQualityMenuConfigState(
    state: State<EpisodeState.Active>,
) {
    refreshQualityMenuConfig()
}
