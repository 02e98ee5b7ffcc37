/*
 * Reducer step that folds a remote detail result into an Active episode state whose detail was
 * first shown from local data. Stale results are dropped with a logged reason and no state change.
 * A non-snapshot local detail is merged with the remote one around the active player code, or kept
 * and relabelled Merged when the fetch failed. A snapshot detail is handed to
 * resolveSnapshotDetail. When the remote result shows no playable sources, or a snapshot's video
 * is confirmed not found, the view model's ad-free incentive job is cancelled and awaited before
 * the state is mutated.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.video.error.isConfirmedNotFound
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.presentation.screen.episode.mapper.mergeRemoteIntoLocal
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import com.yy.myuko.shared.presentation.screen.episode.statemachine.resolveSnapshotDetail
import kotlinx.coroutines.cancelAndJoin

internal class ActiveBusinessMergeRemoteDetail(private val viewModel: EpisodeViewModel) {
    suspend operator fun invoke(state: ChangeableState<EpisodeState.Active>, action: EpisodeAction.MergeRemoteDetail): ChangedState<EpisodeState> {
        val active = state.snapshot
        val current = active.videoDetail as? VideoDetailState.Success
        // A result applies only while the state still shows the same video and load epoch and a
        // LocalFirst Success detail; a response tagged epoch 3 that arrives after a reload moved
        // loadEpoch to 4 is dropped.
        if (active.videoId != action.videoId || current == null || current.origin != DetailOrigin.LocalFirst || active.loadEpoch != action.loadEpoch) {
            // Reasons are checked in order: video, then epoch, then loading, then other detail
            // classes. The else branch is reached only when the detail is Success with a
            // non-LocalFirst origin.
            val dropReason = when {
                active.videoId != action.videoId -> "video_changed"
                active.loadEpoch != action.loadEpoch -> "epoch_changed"
                active.videoDetail is VideoDetailState.Loading -> "detail_loading"
                active.videoDetail !is VideoDetailState.Success -> "detail_${active.videoDetail::class.simpleName}"
                else -> "origin_${active.videoDetail.origin}"
            }
            viewModel.logger.i { "event=detail_merged videoId=${action.videoId} result=dropped reason=$dropReason remote=${if (action.remote.isRight()) "ok" else "failed"} loadEpoch=${action.loadEpoch} currentEpoch=${active.loadEpoch} origin=${(active.videoDetail as? VideoDetailState.Success)?.origin} fromSnapshot=${(active.videoDetail as? VideoDetailState.Success)?.isFromSnapshot}" }
            return state.noChange()
        }
        if (!current.isFromSnapshot) {
            // The anchor is read from the pre-merge state so that mergeRemoteIntoLocal can favour
            // the player code that is already active.
            val anchor = getActivePlayerCode(active)
            viewModel.logger.i {
                "event=detail_merged source=local videoId=${action.videoId} result=${if (action.remote.isRight()) "merged" else "kept_local"} fromSnapshot=false hasPlayers=${current.detail.hasAvailablePlayers}${
                    when (val remote = action.remote) {
                        is Either.Right -> ""
                        is Either.Left -> " error=${remote.value::class.simpleName}"
                    }
                }"
            }
            val remoteDetail = when (val remote = action.remote) {
                is Either.Right -> remote.value
                is Either.Left -> return state.mutate {
                    applyMergedSuccessDetail(current, !current.detail.hasAvailablePlayers, this)
                }
            }
            val mergedDetail = mergeRemoteIntoLocal(current.detail, remoteDetail, anchor)
            // An empty merged code list means no source can play. Awaiting the cancellation
            // ensures the incentive job has finished before its reference is cleared and the state
            // changes.
            if (mergedDetail.availablePlayerCodes.isEmpty()) {
                viewModel.logger.i { "远端详情确认无可用播放源,取消详情广告门并清除待播放意图" }
                viewModel.adFreeIncentiveJob?.cancelAndJoin()
                viewModel.adFreeIncentiveJob = null
            }
            return state.mutate {
                applyLocalDetailWithPlayers(mergedDetail, current, remoteDetail, this)
            }
        }
        val validRemote = action.remote.getOrNull()
        val notFound = action.remote.leftOrNull()?.isConfirmedNotFound() == true
        // Here && binds tighter than ||. The job is cancelled when a fetch succeeded with no
        // players, or failed as confirmed not found; any other failure counts as stale and leaves
        // it running.
        val shouldCancelIncentive = validRemote != null && !validRemote.hasAvailablePlayers || notFound
        if (shouldCancelIncentive) {
            viewModel.logger.i { "远端详情确认无可用播放源或已下架,取消详情广告门并清除待播放意图" }
            viewModel.adFreeIncentiveJob?.cancelAndJoin()
            viewModel.adFreeIncentiveJob = null
        }
        viewModel.logger.i {
            "event=detail_merged source=snapshot videoId=${action.videoId} result=${if (validRemote != null) "replaced" else if (notFound) "removed" else "stale"}${
                when (val remote = action.remote) {
                    is Either.Right -> ""
                    is Either.Left -> " stale=${!notFound} error=${remote.value::class.simpleName}"
                }
            }"
        }
        return state.mutate {
            // The whole Either is passed on, so success, not-found and stale failures are all
            // resolved by resolveSnapshotDetail.
            applyRemoteDetail(action, this)
        }
    }

    companion object {
        private fun applyRemoteDetail(action: EpisodeAction.MergeRemoteDetail, active: EpisodeState.Active): EpisodeState.Active = resolveSnapshotDetail(active, action.remote)

        private fun applyLocalDetailWithPlayers(mergedDetail: VideoDetailUiModel, currentDetailState: VideoDetailState, playResultData: VideoDetailWithPlayers, active: EpisodeState.Active): EpisodeState.Active {
            // The cast relies on the caller passing the Success state checked by the guard, so
            // pendingRemoteUpgrade carries over unchanged.
            val detailData = VideoDetailState.Success(detail = mergedDetail, origin = DetailOrigin.Merged, pendingRemoteUpgrade = (currentDetailState as VideoDetailState.Success).pendingRemoteUpgrade)
            // The active video and autoPlay come from the remote result, while the catalog's
            // available codes are replaced by the merged list before the playback gate is settled.
            return settleUnavailablePlaybackGate(active.copy(videoDetail = detailData, activeVideo = playResultData, autoPlay = playResultData.autoPlay, playCatalog = withAvailablePlayerCodes(active.playCatalog, mergedDetail.availablePlayerCodes)))
        }

        private fun applyMergedSuccessDetail(current: VideoDetailState.Success, noLocalPlayers: Boolean, active: EpisodeState.Active): EpisodeState.Active {
            // Arguments are positional: the local detail, Merged origin, the no-local-players
            // flag, and the carried pendingRemoteUpgrade.
            val success = VideoDetailState.Success(current.detail, DetailOrigin.Merged, noLocalPlayers, current.pendingRemoteUpgrade)
            val nextState = active.copy(videoDetail = success)
            return if (noLocalPlayers) settleRemoteUnavailablePlaybackGate(nextState) else nextState
        }
    }
}
