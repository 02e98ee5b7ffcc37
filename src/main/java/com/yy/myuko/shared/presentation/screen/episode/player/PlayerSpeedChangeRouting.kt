/*
 * Chooses the speed callback a player control receives. The speed panel keeps the caller's
 * nullable callback. Long-press always gets a non-null lambda that wraps each speed in a
 * SetPlaybackSpeed action.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction

/**
 * 按倍速变更来源选择回调：倍速面板沿用 [onSpeedChange]，
 * 长按则改为派发 [EpisodeAction.SetPlaybackSpeed]。
 */
fun playerSpeedChangeCallback(
    source: PlayerSpeedChangeSource,
    onSpeedChange: ((Float) -> Unit)?,
    dispatch: (EpisodeAction) -> Unit,
): ((Float) -> Unit)? = when (source) {
    // This may be null, in which case the speed panel gets no callback.
    PlayerSpeedChangeSource.SpeedPanel -> onSpeedChange
    PlayerSpeedChangeSource.LongPress -> { speed: Float ->
        dispatch(EpisodeAction.SetPlaybackSpeed(speed))
    }
}
