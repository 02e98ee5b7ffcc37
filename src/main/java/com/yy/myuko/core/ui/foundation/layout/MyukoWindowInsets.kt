/*
 * Collects the window insets the screens pad for in one object. Its composable getters forward to
 * Compose's WindowInsets companion, so each read reflects the window of the current composition.
 * getSystemBars and forNavigationBar return the same insets as systemBars and navigationBars.
 */
package com.yy.myuko.core.ui.foundation.layout

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsIgnoringVisibility
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable

/** The window insets the app's screens pad for. */
object MyukoWindowInsets {
    val statusBars: WindowInsets
        @Composable get() = WindowInsets.statusBars

    /**
     * This variant keeps the status bar's height even while the bar is hidden, so padded content
     * does not shift when the bars toggle. It needs the experimental layout opt-in.
     */
    @OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
    val statusBarsIgnoringVisibility: WindowInsets
        @Composable get() = WindowInsets.statusBarsIgnoringVisibility

    val systemBars: WindowInsets
        @Composable get() = WindowInsets.systemBars

    val safeDrawing: WindowInsets
        @Composable get() = WindowInsets.safeDrawing

    val navigationBars: WindowInsets
        @Composable get() = WindowInsets.navigationBars

    /** Same as [systemBars]. */
    @JvmName("systemBarsInsets")
    @Composable
    fun getSystemBars(): WindowInsets = systemBars

    /** Insets of the navigation bar. */
    @Composable
    fun forNavigationBar(): WindowInsets = WindowInsets.navigationBars
}
