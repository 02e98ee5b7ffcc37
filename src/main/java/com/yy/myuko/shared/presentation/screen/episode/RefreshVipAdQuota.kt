/*
 * Runs the view model's VIP ad quota refresh; the state is not read.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State

internal suspend fun EpisodeViewModel.refreshVipAdQuotaState(
    state: State<EpisodeState.Active>,
) {
    refreshVipAdQuota()
}
