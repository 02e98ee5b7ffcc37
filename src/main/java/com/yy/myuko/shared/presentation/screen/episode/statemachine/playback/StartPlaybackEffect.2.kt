package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause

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
    // A negative reported position is clamped to 0.
    val position = onGetCurrentPosition().coerceAtLeast(0)
    val skipLocal = state.snapshot.skipLocal
    // The server playlist is only allowed if the parse mode is not already ServerSide.
    val allowServerPlaylist =
        state.snapshot.allowServerPlaylist &&
            state.snapshot.parseMode != ResolvedParseMode.ServerSide
    // This replaces Playing entirely. resumeOnReady makes playback continue once access is
    // granted, and the cause is recorded as Retry.
    return state.override {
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
