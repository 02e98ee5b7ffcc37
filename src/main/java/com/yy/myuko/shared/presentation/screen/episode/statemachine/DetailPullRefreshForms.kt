package com.yy.myuko.shared.presentation.screen.episode.statemachine

import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState

/** The detail tab's pull-refresh checks in the forms the layouts call them (property, plain argument). */
internal val EpisodeState.isDetailTabRefreshing: Boolean
    @JvmName("detailTabRefreshingOf") get() = isDetailTabRefreshing()

internal fun isDetailTabRefreshing(state: EpisodeState): Boolean = state.isDetailTabRefreshing()

internal fun detailPullRefreshActionOrNull(state: EpisodeState): EpisodeAction? = state.detailPullRefreshActionOrNull()
