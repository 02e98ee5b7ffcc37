package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

/**
 * Cleanup for the pager-mode snapshotFlow effects.
 *
 * When disposed, resets the scroll flag and the visible pages.
 *
 * @param latestOnPagerScrollChanged Latest scroll callback;
 *        invoked with `false` on dispose.
 * @param latestOnPagerVisiblePagesChanged Latest visible-pages
 *        callback; invoked with `(null, 0f)` on dispose.
 */
internal class PagerDisposeEffect(
    private val latestOnPagerScrollChanged: State<(Boolean) -> Unit>,
    private val latestOnPagerVisiblePagesChanged: State<(Set<String>?, Float) -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        // The State values are read at dispose time, so the newest callbacks get the reset.
        latestOnPagerScrollChanged.value.invoke(false)
        // Passes null rather than an empty set for the visible pages.
        latestOnPagerVisiblePagesChanged.value.invoke(null, 0f)
    }
}
