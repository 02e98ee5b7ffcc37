/*
 * Builds the cast screen for a back stack entry. It decodes CastRouter from the entry and runs the
 * route's compose effect when it has one. It then shows CastScreen with the session, video URL,
 * reselect flag and two navigator-backed actions. All of this runs under the animated scope local.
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
import com.yy.myuko.shared.presentation.screen.cast.CastScreen

internal class CastRouteDestination(
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // toRoute decodes the entry's stored arguments into CastRouter, so sessionId, videoUrl
            // and reselectDevice come straight from the navigation arguments.
            val router: CastRouter = entry.toRoute()
            // Routes that carry a compose effect run it before their screen
            val effect = router as? RouteComposeEffect
            if (effect != null) {
                effect.applyEffectInReplaceGroup()
            }
            CastScreen(
                router.sessionId,
                router.videoUrl,
                remember(navigator) { CastRouteBackAction(navigator) },
                remember(navigator) { CastRouteDeviceAction(navigator) },
                router.reselectDevice,
            )
        }
    }
}
