/*
 * Wraps a SkipRangeDraft as a range callback, so each new float range is passed straight to
 * draft.update.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipRangeDraft

private class IntroSkipRangeUpdater(
    private val draft: SkipRangeDraft
) : (ClosedFloatingPointRange<Float>) -> Unit {
    override fun invoke(value: ClosedFloatingPointRange<Float>) {
        draft.update(value)
    }
}
