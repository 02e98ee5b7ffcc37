/*
 * Shows the gold coin detail screen for a back-stack entry, in the same shape as the other
 * destination contents. It exposes the transition scope to descendants, decodes the entry into
 * GoldCoinDetailRouter and wires only a back callback built from the navigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import dispatch.applyEffectInReplaceGroup
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.coin.GoldCoinDetailScreen

internal class GoldCoinDetailDestinationContent(
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // The decoded route supplies no screen arguments here; it is read so that a route
            // carrying a compose effect can still apply it.
            val route = entry.toRoute<GoldCoinDetailRouter>()
            // Routes that carry a compose effect run it before the screen is shown
            (route as? RouteComposeEffect)?.apply { applyEffectInReplaceGroup() }
            // The back action is remembered per navigator, so recompositions hand the screen the
            // same callback instance.
            GoldCoinDetailScreen(
                onBack = remember(navigator) { GoldCoinDetailBackAction(navigator) },
            )
        }
    }
}
