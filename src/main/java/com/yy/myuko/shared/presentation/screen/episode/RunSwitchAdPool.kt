/*
 * Tops up the switch ad pool for the episode's orientation. The remaining time is read from the
 * active player.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.shared.domain.ad.SwitchAdPoolTopUp

internal suspend fun EpisodeViewModel.runSwitchAdPool(
    state: State<EpisodeState.Active>,
) {
    val key = switchAdPoolKey(state.snapshot) ?: return
    // Returns without a top-up when no SwitchAdPoolTopUp is registered in Koin's root scope.
    val topUp = getKoin().scopeRegistry.rootScope.getOrNull<SwitchAdPoolTopUp>() ?: return
    topUp.runForEpisode(key.orientation) {
        switchAdPoolRemainingMs(_activePlayer.value)
    }
}
