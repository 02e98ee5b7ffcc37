/*
 * Renders the interaction destination: it provides the AnimatedContentScope to the subtree,
 * decodes the back-stack entry as InteractionRouter so a route with its own effect can run it, and
 * shows InteractionScreen with its open actions mapped to navigator calls.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreen

internal class InteractionRouteContent(
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Providing the scope lets animated content inside the screen read it through
        // LocalAnimatedVisibilityScope instead of receiving it as a parameter.
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            val router = entry.toRoute<InteractionRouter>()
            // Routes that carry their own composable side effect run it before the screen
            (router as? RouteComposeEffect)?.applyEffectIn()
            // countId and encryptId from the like-list action are copied into LikeListRouter,
            // while the interaction-page action needs only countId.
            InteractionScreen(
                onBackClick = { navigator.pop() },
                onOpenLikeListRouter = { countId, encryptId ->
                    navigator.to(
                        LikeListRouter(
                            countId = countId,
                            encryptId = encryptId,
                        ),
                    )
                },
                onOpenInteractionPage = { countId -> navigator.to(InteractionPage(countId = countId)) },
            )
        }
    }
}
