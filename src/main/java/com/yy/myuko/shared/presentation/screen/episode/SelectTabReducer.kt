/*
 * Reducer that copies the Active state with selectedTab replaced by the action's tab, keeping
 * every other field.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState

private fun withSelectedTab(tab: EpisodeAction.SelectTab, episodeActive: EpisodeState.Active): EpisodeState.Active {
    // Selecting the already selected tab yields an equal copy.
    return episodeActive.copy(selectedTab = tab.tab)
}

/**
 * 切换 tab reducer：仅更新选中项。
 */
suspend fun selectTabReducer(
    state: ChangeableState<EpisodeState.Active>,
    action: EpisodeAction.SelectTab,
) = state.mutate { withSelectedTab(action, this) }
