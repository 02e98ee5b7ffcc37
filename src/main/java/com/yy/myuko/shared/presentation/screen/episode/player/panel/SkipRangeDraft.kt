package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.roundToInt

/**
 * The skip range being edited on a slider, in seconds (the intro from the start of the episode, the
 * outro as an absolute slider range). [update] follows the drag; [finishEditing] snaps the range to
 * whole seconds and hands it back for the panel to commit.
 */
@Stable
class SkipRangeDraft(initial: ClosedFloatingPointRange<Float>) {
    var value: ClosedFloatingPointRange<Float> by mutableStateOf(initial)
        private set

    fun update(range: ClosedFloatingPointRange<Float>) {
        value = range
    }

    fun finishEditing(): ClosedFloatingPointRange<Float> {
        val start = value.start.roundToInt()
        val committed = start.toFloat()..value.endInclusive.roundToInt().coerceAtLeast(start).toFloat()
        value = committed
        return committed
    }
}
