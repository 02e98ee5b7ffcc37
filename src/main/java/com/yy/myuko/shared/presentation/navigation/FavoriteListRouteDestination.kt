/*
 * Shows the favorite list for a back stack entry. The entry is decoded into FavoriteListRouter
 * only to check for a compose effect, which runs before the screen. The screen takes no route
 * arguments, only back, second and item actions bound to the navigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import support.applyEffectInReplaceGroup
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreen

internal class FavoriteListRouteDestination(
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // If the router does not implement RouteComposeEffect, the safe cast gives null and
            // the effect step is skipped.
            val router: FavoriteListRouter = entry.toRoute()
            // Routes that carry a compose effect run it before their screen
            val effect = router as? RouteComposeEffect
            if (effect != null) {
                // Hands the effect and the current composer to applyEffectInReplaceGroup, so the
                // effect is composed in this same composition just before FavoriteListScreen.
                applyEffectInReplaceGroup(currentComposer, -1678776296, effect, currentComposer, 0)
            }
            FavoriteListScreen(
                remember(navigator) { FavoriteListBackAction(navigator) },
                remember(navigator) { FavoriteListSecondAction(navigator) },
                remember(navigator) { FavoriteListItemAction(navigator) },
            )
        }
    }
}
