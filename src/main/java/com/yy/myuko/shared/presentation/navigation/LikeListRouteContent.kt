/*
 * Renders the like-list destination: it provides the AnimatedContentScope to descendants, decodes
 * the entry as LikeListRouter for its optional effect, and shows LikeScreen with the same
 * callbacks as the interaction destination. Its like-list action opens another LikeListRouter, so
 * the navigator can receive a new like-list route while one is already shown.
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
import com.yy.myuko.shared.presentation.screen.interaction.LikeScreen

internal class LikeListRouteContent(
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // toRoute rebuilds LikeListRouter, with its countId and encryptId, from the arguments
            // stored in the back-stack entry.
            val router = entry.toRoute<LikeListRouter>()
            // Routes that carry their own composable side effect run it before the screen
            (router as? RouteComposeEffect)?.applyEffectIn()
            LikeScreen(
                onBackClick = { navigator.pop() },
                onOpenLikeListRouter = { countId, encryptId ->
                    navigator.to(
                        LikeListRouter(
                            countId = countId,
                            encryptId = encryptId,
                        ),
                    )
                },
                onOpenInteractionPage = { countId ->
                    navigator.to(InteractionPage(countId = countId))
                },
            )
        }
    }
}
