/*
 * Renders the feedback destination for a back-stack entry. The entry is decoded into a
 * FeedbackRouter, and its fields are passed unchanged to FeedbackScreen. The current transition
 * scope is made available to everything composed beneath it. The navigator given at construction
 * is used only to build the back callback.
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
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackScreen

internal class FeedbackDestinationContent(
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Everything composed inside this block, including the screen, can read this transition's
        // AnimatedContentScope through LocalAnimatedVisibilityScope without it being passed as a
        // parameter.
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // toRoute rebuilds the typed route from the entry's arguments, so each field below is
            // whatever was supplied when navigating here.
            val route = entry.toRoute<FeedbackRouter>()
            // Routes that carry a compose effect run it before the screen is shown
            (route as? RouteComposeEffect)?.apply { applyEffectInReplaceGroup() }
            // remember keyed on navigator keeps one back action across recompositions and builds a
            // new one only when a different navigator instance arrives.
            FeedbackScreen(
                onBack = remember(navigator) { FeedbackBackAction(navigator) },
                source = route.source,
                videoId = route.videoId,
                sourcePage = route.sourcePage,
                episodeNum = route.episodeNum,
                episodeName = route.episodeName,
                playerCode = route.playerCode,
            )
        }
    }
}
