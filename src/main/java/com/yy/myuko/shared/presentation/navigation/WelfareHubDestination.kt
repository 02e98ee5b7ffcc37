/*
 * Shows the welfare hub screen for a back-stack entry. The scope is published first. Then the
 * typed route is decoded from the entry, an optional route effect is applied, and the screen gets
 * a back action bound to the navigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import support.applyEffectInReplaceGroup
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreen

/**
 * Compose entry wiring for [WelfareHubRouter]. The [AnimatedContentScope] receiver is captured
 * only to publish it as [LocalAnimatedVisibilityScope] before [toRoute] materializes the destination.
 */
class WelfareHubDestination(
    private val navigator: MyukoNavigator,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // The route is decoded from the entry's arguments. The effect runs only if that route
            // also implements RouteComposeEffect; otherwise the safe cast yields null and the call
            // is skipped.
            val router = entry.toRoute<WelfareHubRouter>()
            (router as? RouteComposeEffect)?.applyEffectInReplaceGroup()

            // Keyed on navigator, so recompositions reuse one back action, and a new one is built
            // only for a different navigator.
            val onBack = remember(navigator) { WelfareHubBackAction(navigator) }
            WelfareHubScreen(onBack = onBack)
        }
    }
}
