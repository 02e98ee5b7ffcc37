/*
 * Waits for the active player session to report a first frame for the current Playing playback,
 * then resets the error-line round to empty. The three small adapters feed player state, duration
 * and first-frame signals into observePlaybackDiagnosticFirstFrame, the same pipeline the
 * diagnostic monitor uses.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.observePlaybackDiagnosticFirstFrame
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

private fun withEmptyErrorLine(episodeActive: EpisodeState.Active): EpisodeState.Active {
    return episodeActive.copy(errorLineRound = ErrorLineRound.empty)
}

internal fun playbackStateFlow(session: ActivePlayerSession) =
    session.player.playbackState

internal fun firstFrameRenderedFlow(session: ActivePlayerSession) =
    session.player.features[PlaybackFirstFrame]?.rendered

internal fun mediaPropertiesFlow(session: ActivePlayerSession) =
    session.player.mediaProperties.map { it?.durationMillis }

/**
 * 线路出首帧 → 清空本集报错层换线已试线路（[ErrorLineRound.empty]）。
 *
 * 以 [observePlaybackDiagnosticFirstFrame] 的首帧为信号；当前不在 Playing 时不改状态。
 */
suspend fun EpisodeViewModel.clearErrorLineOnFirstFrame(
    state: ChangeableState<EpisodeState.Active>,
): ChangedState<EpisodeState> {
    // A non-Playing snapshot returns noChange at once, without observing anything.
    val playing = state.snapshot.playback as? PlaybackState.Playing ?: return state.noChange()

    observePlaybackDiagnosticFirstFrame(
        flowOf(playing),
        _activePlayerSession,
        { target, session -> isBoundToPlayback(session, target) },
        ::playbackStateFlow,
        ::mediaPropertiesFlow,
        ::firstFrameRenderedFlow,
    ).first {
        // Emissions are ignored while the session is null or bound to different playback, so a
        // stale first frame cannot clear the round. The function stays suspended until a match
        // arrives.
        _activePlayerSession.value?.let { session -> isBoundToPlayback(session, playing) } == true
    }

    logger.i { "线路出首帧,清空报错层换线已试线路这一轮试过的线路" }
    return state.mutate { withEmptyErrorLine(this) }
}
