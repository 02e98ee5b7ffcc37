/*
 * Shows the history screen for a back stack entry, following the same steps as the other
 * destinations. It decodes HistoryRouter and runs its compose effect if it implements
 * RouteComposeEffect. It then builds HistoryScreen from back, second and item actions bound to the
 * navigator, all inside the animated scope local.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import app.dispatch.applyEffectInReplaceGroup
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.history.HistoryScreen

internal class HistoryRouteDestination(
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // The decoded route passes no arguments to the screen; it is used only for the effect
            // check.
            val router: HistoryRouter = entry.toRoute()
            // Routes that carry a compose effect run it before their screen
            val effect = router as? RouteComposeEffect
            if (effect != null) {
                effect.applyEffectInReplaceGroup()
            }
            HistoryScreen(
                remember(navigator) { HistoryBackAction(navigator) },
                remember(navigator) { HistorySecondAction(navigator) },
                remember(navigator) { HistoryItemAction(navigator) },
            )
        }
    }
}
