/*
 * For a PortraitOnly destination, makes the system bars visible and then turns off full-screen.
 * Each step is wrapped in a named auth trace section, and both durations are logged.
 */
package com.yy.myuko.shared.presentation.navigation

import android.content.Context
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.system.window.PlatformWindow
import com.yy.myuko.core.ui.foundation.layout.setRequestFullScreen
import com.yy.myuko.core.ui.foundation.layout.setSystemBarVisible
import com.yy.myuko.shared.presentation.screen.auth.AuthPageTrace
import com.yy.myuko.shared.presentation.screen.auth.authTraceBegin
import com.yy.myuko.shared.presentation.screen.auth.authTraceEnd

internal suspend fun applyPortraitOnly(
    context: Context,
    window: PlatformWindow,
    only: PortraitOnly,
) {
    val atMs = AuthPageTrace.processMillis()
    authTraceBegin("auth_portrait_system_bars")
    // The try/finally ends the trace section even if the platform call throws, keeping begin/end
    // pairs balanced.
    try {
        context.setSystemBarVisible(window, visible = true)
    } finally {
        authTraceEnd()
    }
    // The end of the first step is also the start of the second, so the two durations add up to
    // the total since atMs.
    val orientationStartMs = AuthPageTrace.processMillis()
    authTraceBegin("auth_portrait_orientation")
    try {
        context.setRequestFullScreen(window, fullScreen = false)
    } finally {
        authTraceEnd()
    }
    val doneMs = AuthPageTrace.processMillis()
    logger("AuthPageTrace").i {
        // Only AuthRouter is labelled auth. Example: atMs=100, orientationStartMs=130 and
        // doneMs=175 give systemBarsMs=30 and orientationMs=45.
        val route = if (only is AuthRouter) "auth" else "other"
        val systemBarsMs = orientationStartMs - atMs
        val orientationMs = doneMs - orientationStartMs
        "auth_portrait_apply route=$route atMs=$atMs systemBarsMs=$systemBarsMs orientationMs=$orientationMs"
    }
}
