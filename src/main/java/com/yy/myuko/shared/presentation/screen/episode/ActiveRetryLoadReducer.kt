/*
 * Handles retry for an active episode screen and chooses what to reload from the current snapshot.
 * First it may start a background recommendation fetch. It always calls
 * refreshVideoEngagementOnReload with a lambda that dispatches actions through the view model.
 * Then the first matching case wins: a failed detail, or a successful detail marked
 * remote-unavailable, returns to detail loading. An upgradeable local detail triggers a full
 * reload, and a failed play catalog returns to catalog loading. Anything else is left unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.core.system.launchInBackground
import com.yy.myuko.shared.presentation.screen.episode.statemachine.refreshVideoEngagementOnReload

class ActiveRetryLoadReducer(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        action: EpisodeAction.RetryLoad,
    ): ChangedState<EpisodeState> {
        val selection = state.snapshot.selection
        // Recommendations are refetched only when the lower half failed or a remote upgrade is
        // allowed, and only while the list is empty, so a held list is not fetched again.
        val shouldLoadRecommendations = state.snapshot.isDetailLowerHalfLoadFailed ||
            state.snapshot.isRemoteUpgradeReloadAllowed
        if (shouldLoadRecommendations && state.snapshot.recommendations.isEmpty()) {
            // 下半区加载失败或待远端升级且推荐为空时,后台补拉推荐
            val videoId = state.snapshot.videoId
            viewModel.launchInBackground { loadRecommendations(videoId) }
        }
        refreshVideoEngagementOnReload(
            state.snapshot,
            viewModel.detailNetworkOnline,
            { a -> dispatchAction(viewModel, a) },
        )
        val videoDetailState = state.snapshot.videoDetail
        // Order matters. A successful but remote-unavailable detail reloads the detail even when a
        // remote upgrade is also allowed, because that case is checked first.
        return when {
            videoDetailState is VideoDetailState.Error -> {
                state.mutate {
                    withDetailLoadingFromError(videoDetailState, selection, this)
                }
            }
            // 远端不可用:重新加载详情
            videoDetailState is VideoDetailState.Success && videoDetailState.remoteUnavailable ->
                state.mutate {
                    withDetailLoading(state.snapshot.videoId, selection, this)
                }
            // 离线本地详情可升级时整页重载
            videoDetailState is VideoDetailState.Success &&
                state.snapshot.isRemoteUpgradeReloadAllowed -> {
                val keepPlayIntent =
                    state.snapshot.playback is PlaybackState.Error.Retryable
                // This only records whether the locally built detail's catalog failed, and it is
                // used only in the log line.
                val catalogEpoch = state.snapshot.isLocalBuiltDetailCatalogLoadFailed
                viewModel.logger.i {
                    "离线本地详情待升级,整页重载 keepPlayIntent=$keepPlayIntent catalogFailed=$catalogEpoch"
                }
                state.mutate {
                    // The flag is checked again on the state being mutated, which may differ from
                    // the snapshot read above. If it is cleared, the state is returned as it is.
                    if (this.isRemoteUpgradeReloadAllowed) {
                        this.reloadForRemoteUpgrade(keepPlayIntent)
                    } else {
                        this
                    }
                }
            }
            // 播放目录出错时重拉目录,初始播放源可用则优先使用
            videoDetailState is VideoDetailState.Success &&
                state.snapshot.playCatalog is PlayCatalogState.Error -> {
                val playCatalog = state.snapshot.playCatalog
                val detail = videoDetailState.detail
                val defaultCode = detail.defaultPlayerCode
                    ?: return state.noChange()
                val preferred = state.snapshot.initialPlayerCode
                // The initial code is used only if the detail still lists it. For example, initial
                // "b" with available ["a","b"] gives "b", while initial "c" falls back to the
                // default.
                val code = preferred
                    ?.takeIf { it in detail.availablePlayerCodes } ?: defaultCode
                state.mutate {
                    withCatalogLoadingFromError(
                        playCatalog = playCatalog,
                        code = code,
                        videoDetailState = videoDetailState,
                        selection = selection,
                        active = this,
                    )
                }
            }
            else -> state.noChange()
        }
    }

    private fun dispatchAction(viewModel: EpisodeViewModel, action: EpisodeAction) {
        viewModel.dispatchAction(action)
    }

    private fun withDetailLoading(
        videoId: String,
        selection: EpisodeSelection?,
        active: EpisodeState.Active,
    ): EpisodeState.Active {
        // The catalog and playback are reset together with the detail, so nothing from the old
        // detail stays next to a loading one.
        return active.copy(
            videoDetail = VideoDetailState.Loading(videoId),
            playCatalog = PlayCatalogState.Idle,
            playback = PlaybackState.Idle(selection),
        )
    }

    private fun withDetailLoadingFromError(
        videoDetailState: VideoDetailState.Error,
        selection: EpisodeSelection?,
        active: EpisodeState.Active,
    ): EpisodeState.Active {
        return active.copy(
            videoDetail = VideoDetailState.Loading(videoDetailState.videoId),
            playCatalog = PlayCatalogState.Idle,
            playback = PlaybackState.Idle(selection),
        )
    }

    private fun withCatalogLoadingFromError(
        playCatalog: PlayCatalogState.Error,
        code: String,
        videoDetailState: VideoDetailState.Success,
        selection: EpisodeSelection?,
        active: EpisodeState.Active,
    ): EpisodeState.Active {
        // Catalog loading starts with no previous catalog and no kept player code, unlike the
        // refresh reducer, which carries both over.
        return active.copy(
            playCatalog = PlayCatalogState.Loading(
                playCatalog.videoId,
                code,
                videoDetailState.detail.availablePlayerCodes,
                null,
                null,
            ),
            playback = PlaybackState.Idle(selection),
        )
    }
}
