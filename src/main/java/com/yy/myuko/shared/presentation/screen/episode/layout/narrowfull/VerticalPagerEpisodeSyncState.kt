package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Tracks the page the vertical pager is being moved to for the selected episode ([target]) and
 * whether that programmatic move is still running ([isSyncing]). While it runs, settled pages are
 * the program's own stops, not the user's choice, so [shouldSelect] refuses them.
 */
internal class VerticalPagerEpisodeSync(initialTarget: Int) {
    var target by mutableIntStateOf(initialTarget)
        private set
    var isSyncing by mutableStateOf(false)
        private set

    /** A new selected index starts a sync unless the pager already shows it. */
    fun onTargetChanged(newTarget: Int, currentPage: Int) {
        if (newTarget == target) return
        target = newTarget
        isSyncing = currentPage != newTarget
    }

    /** The programmatic scroll towards [index] ended (settled, given up or cancelled). */
    fun onScrollFinished(index: Int) {
        if (index == target) isSyncing = false
    }

    /** A page the user settled on is selected when no sync runs and it is not the target already. */
    fun shouldSelect(page: Int): Boolean = !isSyncing && page != target
}
