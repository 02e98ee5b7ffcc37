/*
 * Reducer that copies the Active state with autoPlay set to the action's enabled flag, other
 * fields unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState

private fun withAutoPlay(action: EpisodeAction.SetAutoPlay, episodeActive: EpisodeState.Active): EpisodeState.Active {
    // Sending the current value again yields an equal copy.
    return episodeActive.copy(autoPlay = action.enabled)
}


/**
 * 自动播放开关切换 reducer。
 */
suspend fun setAutoPlayReducer(
    state: ChangeableState<EpisodeState.Active>,
    action: EpisodeAction.SetAutoPlay,
) = state.mutate { withAutoPlay(action, this) }
