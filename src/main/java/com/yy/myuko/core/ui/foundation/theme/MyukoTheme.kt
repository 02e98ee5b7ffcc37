package com.yy.myuko.core.ui.foundation.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

import com.yy.myuko.core.ui.foundation.animate.LocalMotionScheme
import com.yy.myuko.core.ui.foundation.animate.MyukoMotionScheme

/**
 * Single access point for theme values; each getter reads the nearest provided value at the call
 * site.
 */
object MyukoTheme {
    /**
     * ReadOnlyComposable getters only read values and add no groups, so they stay cheap to call from
     * any composable. Typography comes from MaterialTheme, not a local of this theme, so it follows
     * whatever MaterialTheme provides.
     */
    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = MaterialTheme.typography

    /** The local holds a wrapper; value yields the DarkMode itself. */
    val darkMode: DarkMode
        @Composable
        @ReadOnlyComposable
        get() = LocalDarkMode.current.value

    /** Resolves to the nearest provider, or to the local's own default when none is present. */
    val colorScheme: MyukoColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalColorScheme.current

    val motionScheme: MyukoMotionScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalMotionScheme.current

    val shapes: MyukoShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalShapes.current

    val paddings: Paddings
        @Composable
        @ReadOnlyComposable
        get() = LocalPaddings.current

    /** Gaps between neighbouring items; the same scale as [paddings]. */
    val spacing: Paddings
        @Composable
        @ReadOnlyComposable
        get() = LocalPaddings.current
}
