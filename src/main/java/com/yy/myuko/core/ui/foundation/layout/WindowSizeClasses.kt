/*
 * Holds the composition local for an app-computed window size class, merges it into the platform's
 * adaptive info, and adds a shared zero insets constant.
 */
package com.yy.myuko.core.ui.foundation.layout

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.adaptive.WindowAdaptiveInfo
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp
import androidx.window.core.layout.WindowSizeClass

/**
 * Static local: a new provided value recomposes the whole subtree under the provider, and null
 * means no app value is present.
 */
val LocalAppWindowSizeClass: ProvidableCompositionLocal<WindowSizeClass?> =
    staticCompositionLocalOf {
        null
    }

/**
 * Built once, so every read of WindowInsets.Zero returns the same instance.
 */
private val zeroInsets = WindowInsets(0.dp)

val WindowInsets.Companion.Zero: WindowInsets
    get() = zeroInsets

@Composable
fun currentAppWindowAdaptiveInfo(): WindowAdaptiveInfo {
    val default = currentWindowAdaptiveInfo()
    val app = LocalAppWindowSizeClass.current
    return if (app == null) {
        // Use the material3-adapted default
        default
    } else {
        // Use the app-provided WindowSizeClass with the current posture
        WindowAdaptiveInfo(
            app,
            default.windowPosture,
        )
    }
}
