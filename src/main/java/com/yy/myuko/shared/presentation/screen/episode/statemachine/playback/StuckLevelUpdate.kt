/*
 * Maps the time spent preparing to a StuckLevel and writes it into the Preparing state only when
 * the level differs.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.StuckLevel

private fun PlaybackState.Preparing.withStuckLevel(level: StuckLevel): PlaybackState.Preparing =
    copy(stuckLevel = level)

internal fun stuckLevelUpdate(
    state: ChangeableState<PlaybackState.Preparing>,
    elapsedMs: Long,
): ChangedState<PlaybackState> {
    // 按已等待的毫秒数分级
    val level = when {
        // Checks run from the highest threshold down, so 6500 ms misses 12000, matches 5000 and
        // gives Humorous.
        elapsedMs >= 12000L -> StuckLevel.Upgrade
        elapsedMs >= 5000L -> StuckLevel.Humorous
        elapsedMs >= 3000L -> StuckLevel.Calming
        else -> StuckLevel.None
    }
    // An equal level returns noChange, so repeated ticks at the same level produce no new state.
    return if (level == state.snapshot.stuckLevel) state.noChange() else state.mutate {
        withStuckLevel(level)
    }
}
