/*
 * Replays a bind error held by the view model's tracker, but only when a business is present and
 * playback is Playing. It consumes the tracked record for the current player session, logs it, and
 * then acts on the replay decision. Only a SourceRejected decision changes state. In that case it
 * reads a resume position on the main dispatcher, evicts the episode from the preload cache and
 * the player pool, and dispatches an action carrying the HTTP status and that position.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.core.platform.LogRedact
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.BindErrorReplay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ActiveBusinessBindErrorReplay(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(state: State<EpisodeState.Active>, hasBusiness: Boolean) {
        if (!hasBusiness) return
        val active = state.snapshot
        val playing = active.playback as? PlaybackState.Playing ?: return
        val sessionSnapshot = viewModel._activePlayerSession.value
        // A null result from consume ends the replay. The lambdas let the tracker check, against a
        // player, whether it is bound to this playback, has rendered a first frame, and is in the
        // ERROR state.
        val consumed =
            viewModel.bindErrorTracker.consume(
                sessionSnapshot.player,
                sessionSnapshot.playbackGeneration,
                { viewModel.isPlayerBoundToPlayback(this, playing) },
                playing.currentPlayable is Playable.Remote,
                { features[PlaybackFirstFrame]?.rendered?.value == true },
                { playbackState.value == org.tallator.mediamp.PlaybackState.ERROR },
            ) ?: return
        val consumedPlayer = consumed.player
        val replayDecision = consumed.decision
        val detail = consumed.detail
        // Late records get a shorter log line that carries no failure detail.
        if (!consumed.late) {
            EpisodeViewModel.playbackLogger.w {
                buildString {
                    append("event=bind_error_replay generation=")
                    append(consumed.generation)
                    append(" session=")
                    append(sessionSnapshot.playbackGeneration)
                    append(" status=")
                    append(consumed.lastLoadFailureStatus)
                    append(" kind=")
                    append(detail?.kind)
                    append(" attempt=")
                    append(detail?.attempt)
                    append(" host=")
                    append(LogRedact.host(detail?.host))
                    append(" uh=")
                    append(detail?.uh)
                    append(" decision=")
                    append(replayDecision)
                }
            }
        } else {
            EpisodeViewModel.playbackLogger.w {
                "event=bind_error_replay_late session=${sessionSnapshot.playbackGeneration} decision=$replayDecision"
            }
        }
        when (replayDecision) {
            // None and ReplayError need no handling beyond the log above.
            BindErrorReplay.None, BindErrorReplay.ReplayError -> Unit
            is BindErrorReplay.DroppedNotError -> {
                EpisodeViewModel.playbackLogger.i {
                    "event=bind_error_dropped_not_error generation=${consumed.generation} status=${replayDecision.httpStatusCode} kind=${detail?.kind} attempt=${detail?.attempt} host=${LogRedact.host(detail?.host)} uh=${detail?.uh}"
                }
            }
            is BindErrorReplay.SourceRejected -> {
                // The position is read on Dispatchers.Main.immediate, with no generation passed
                // and the reason "bind_replay".
                val recoveryPositionMs =
                    withContext(Dispatchers.Main.immediate) {
                        viewModel.recoveryResumePositionMs(consumedPlayer, null, "bind_replay")
                    }
                val episodeTag = EpisodeViewModel.episodeTag(playing.selection.episodeName, playing.selection.episodeNum)
                // The preload cache is only touched under cacheLock. Clearing both the cache entry
                // and the pool's loaded playable leaves neither holding the rejected episode's
                // source.
                synchronized(viewModel.cacheLock) {
                    viewModel.preloadCache.remove(episodeTag)
                }
                viewModel.playerPool.clearLoadedPlayable(episodeTag)
                viewModel.dispatchAction(
                    EpisodeAction.InternalPlaybackSourceRejected(
                        replayDecision.httpStatusCode,
                        recoveryPositionMs,
                    ),
                )
            }
        }
    }
}
