package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.statemachine.detailPullRefreshActionOrNull as plannedDetailPullRefreshAction
import com.yy.myuko.shared.presentation.screen.episode.statemachine.isDetailTabRefreshing as plannedDetailTabRefreshing

/*
 * Property forms of the state predicates: many callers read them as properties
 * (`state.isLoading`) while EpisodeState.kt declares them as functions.
 */

val EpisodeState.isLocalOnlyVideo: Boolean get() = isLocalOnlyVideo()
val EpisodeState.isPlayRequestPending: Boolean get() = isPlayRequestPending()
val EpisodeState.isError: Boolean get() = isError()
val EpisodeState.isDetailSnapshotStale: Boolean get() = isDetailSnapshotStale()
val EpisodeState.isDetailRemoved: Boolean get() = isDetailRemoved()
val EpisodeState.isDetailLowerHalfLoadFailed: Boolean get() = isDetailLowerHalfLoadFailed()
val EpisodeState.isCoverPlayButtonHidden: Boolean get() = isCoverPlayButtonHidden()
val EpisodeState.isContentPreparing: Boolean get() = isContentPreparing()
val EpisodeState.isRecommendationsPending: Boolean get() = isRecommendationsPending()
val EpisodeState.isLoading: Boolean get() = isLoading()
val EpisodeState.isEpisodeSectionLoading: Boolean get() = isEpisodeSectionLoading()
val EpisodeState.isDetailRemovedWithCache: Boolean get() = isDetailRemovedWithCache()
val EpisodeState.isDetailNotFound: Boolean get() = isDetailNotFound()
val EpisodeState.isDetailFullPageNetworkFailed: Boolean get() = isDetailFullPageNetworkFailed()
val EpisodeState.isDetailFromSnapshotAwaitingRemote: Boolean get() = isDetailFromSnapshotAwaitingRemote()
val EpisodeState.isPlaybackStarted: Boolean get() = isPlaybackStarted()
val EpisodeState.isDetailPendingRemoteUpgrade: Boolean get() = isDetailPendingRemoteUpgrade()
internal val EpisodeState.Active.isRemoteUpgradeReloadAllowed: Boolean get() = isRemoteUpgradeReloadAllowed()
internal val EpisodeState.Active.isLocalBuiltDetailCatalogLoadFailed: Boolean get() = isLocalBuiltDetailCatalogLoadFailed()

/** Loading, or a pull on the detail tab is refreshing it (see [plannedDetailTabRefreshing]). */
val EpisodeState.isDetailTabRefreshing: Boolean get() = plannedDetailTabRefreshing()

/** The action a pull on the detail tab dispatches now, or null when a pull does nothing. */
fun EpisodeState.detailPullRefreshActionOrNull(): EpisodeAction? = plannedDetailPullRefreshAction()
