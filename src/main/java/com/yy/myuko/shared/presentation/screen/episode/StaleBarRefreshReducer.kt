/*
 * Handles a stale-bar refresh tap in the Active phase. It passes the network status, a toast
 * callback and an action dispatcher to onStaleBarRefreshClicked. The state never changes here, so
 * any reload comes from the dispatched action.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.onStaleBarRefreshClicked

/** [EpisodeAction.StaleBarRefreshClicked] handling for the Active phase. */
internal object StaleBarRefreshReducer {
  suspend fun reduce(
    viewModel: EpisodeViewModel,
    state: ChangeableState<EpisodeState.Active>,
    effect: EpisodeAction.StaleBarRefreshClicked,
  ): ChangedState<EpisodeState> {
    onStaleBarRefreshClicked(
      online = viewModel.detailNetworkOnline,
      showToast = { viewModel.pageToaster.show(it) },
      dispatchRetryLoad = { viewModel.dispatchAction(it) },
    )
    return state.noChange()
  }
}
