package com.yy.myuko.core.ui.foundation.overlay

import androidx.compose.runtime.Composable

/**
 * Provides composable content rendered as an overlay.
 */
interface OverlayProvider {
    /**
     * Render priority of this overlay; defaults to `0`.
     */
    val zIndex: Int
        get() = 0

    @Composable
    fun Content()
}
