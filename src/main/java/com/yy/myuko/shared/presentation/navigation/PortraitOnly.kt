package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.yy.myuko.core.ui.foundation.layout.LocalPlatformWindow
import com.yy.myuko.core.ui.navigation.RouteComposeEffect

/**
 * A route whose destination is shown in portrait with the system bars visible: entering it
 * leaves full screen (see [applyPortraitOnly]).
 */
interface PortraitOnly : RouteComposeEffect {
    @Composable
    override fun ComposeEffect() {
        val context = LocalContext.current
        val window = LocalPlatformWindow.current
        LaunchedEffect(this, window) { applyPortraitOnly(context, window, this@PortraitOnly) }
    }
}
