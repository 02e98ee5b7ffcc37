package com.yy.myuko.core.system

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.yy.myuko.core.platform.Platform
import com.yy.myuko.core.platform.currentPlatform

/**
 * Static local, so replacing the provided value recomposes the whole providing subtree rather than
 * only its readers. Default when no provider exists: falls back to the current platform instead of
 * failing.
 */
val LocalPlatform: ProvidableCompositionLocal<Platform> = staticCompositionLocalOf { currentPlatform() }
