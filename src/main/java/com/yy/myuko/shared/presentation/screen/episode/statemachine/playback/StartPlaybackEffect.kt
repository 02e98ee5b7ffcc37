package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause

/**
 * Promotes [PlaybackState.Idle] into an AccessPending state that captures the
 * initial start position.
 */
internal class StartPlaybackEffect(private val machine: PlaybackStateMachine) {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Idle>,
        action: PlaybackAction.StartPlayback,
    ): ChangedState<PlaybackState> {
        val snapshot = state.snapshot
        // Requires a selection already set on the idle state, normally by a successful initial
        // selection. Without one this throws a NullPointerException.
        val selection = snapshot.selection!!
        return state.override {
            selection.toAccessPending(snapshot, machine, this)
        }
    }

    private companion object {
        fun EpisodeSelection.toAccessPending(
            snapshot: PlaybackState.Idle,
            machine: PlaybackStateMachine,
            idle: PlaybackState.Idle,
        ): PlaybackState.AccessPending {
            // The snapshot's quality wins. The current idle state's quality is used only when the
            // snapshot has none.
            val effectiveTargetQuality = snapshot.targetQuality ?: idle.targetQuality
            val hasExplicitResumePosition = resolveExplicitInitialResumePosition(
                selection = this,
                initialPlayerCode = machine.initialPlayerCode,
                initialEpisodeName = machine.initialEpisodeName,
                initialEpisodeNum = machine.initialEpisodeNum,
                initialPlayPositionMs = machine.initialPlayPositionMs,
            )
            // Playback starts at 0 when no explicit resume position is resolved for this
            // selection.
            return PlaybackState.AccessPending(
                selection = this,
                targetQuality = effectiveTargetQuality,
                startWith = hasExplicitResumePosition ?: 0L,
                playbackSpeed = snapshot.playbackSpeed,
                aspectRatioMode = snapshot.aspectRatioMode,
                resolveCause = ResolveCause.FirstPlay,
            )
        }
    }
}
