/*
 * Moves playback into AccessPending from two states. From Idle, the resolved selection starts at
 * an explicit resume position or at 0, with cause FirstPlay. From Playing, the current position,
 * quality and settings are captured, so playback restarts where it was.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode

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
        // A selection is required here. InitialSelectionEffect writes one on success, and a null
        // selection here throws NullPointerException.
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
            // A null quality on the snapshot falls back to the receiver state's target quality.
            val effectiveTargetQuality = snapshot.targetQuality ?: idle.targetQuality
            // The result is null when no explicit resume position applies to this selection, and
            // then startWith becomes 0L.
            val hasExplicitResumePosition = resolveExplicitInitialResumePosition(
                selection = this,
                playerCode = machine.initialPlayerCode,
                episodeName = machine.initialEpisodeName,
                episodeNum = machine.initialEpisodeNum,
                positionMs = machine.initialPlayPositionMs,
            )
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

/**
 * Starts fresh playback from the current selected quality. The effect captures the playback
 * position, then moves into AccessPending.
 */
internal suspend fun PlaybackStateMachine.startPlaybackEffect(
    state: ChangeableState<PlaybackState.Playing>,
    intent: PlaybackAction.StartPlayback,
): ChangedState<PlaybackState> {
    val selection = state.snapshot.selection
    val quality = state.snapshot.selectedQuality.quality
    val speed = state.snapshot.playbackSpeed
    val aspect = state.snapshot.aspectRatioMode
    // Negative positions are clamped to 0, so for example -1 becomes 0.
    val position = onGetCurrentPosition().coerceAtLeast(0)
    val skipLocal = state.snapshot.skipLocal
    // Server playlists stay allowed only if they already were and the current source was not
    // parsed server side. For example, allowServerPlaylist true with parseMode ServerSide gives
    // false.
    val allowServerPlaylist =
        state.snapshot.allowServerPlaylist &&
            state.snapshot.parseMode != ResolvedParseMode.ServerSide
    return state.override {
        // The restart is tagged ResolveCause.Retry and asks to resume on ready. It keeps the
        // current selected quality rather than a target quality.
        PlaybackState.AccessPending(
            selection = selection,
            quality = quality,
            positionMs = position,
            playbackSpeed = speed,
            aspectRatioMode = aspect,
            resumeOnReady = true,
            switchCause = ResolveCause.Retry,
            skipLocal = skipLocal,
            allowServerPlaylist = allowServerPlaylist,
        )
    }
}
