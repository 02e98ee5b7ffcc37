/*
 * Shows the skin store inside SkinStoreEntryGate, with leaveSkinStore as the gate's load-error
 * callback. The entry is decoded into a SkinStoreRouter only so that its compose effect can run.
 * The body gets only the navigator. The animated content scope is exposed through
 * LocalAnimatedVisibilityScope to everything below.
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
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreEntryGate

/**
 * Skin store route, shown inside [SkinStoreEntryGate] which receives [leaveSkinStore].
 */
@Composable
internal fun SkinStoreLeaveRouteContent(
    leaveSkinStore: () -> Unit,
    navigator: MyukoNavigator,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
) {
    CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
        // The router is decoded here only for its effect, because the body below takes no route
        // arguments.
        val router = entry.toRoute<SkinStoreRouter>()
        // Routes that carry a compose effect run it before their content.
        (router as? RouteComposeEffect)?.Effect()

        SkinStoreEntryGate(onLoadError = leaveSkinStore) {
            SkinStoreRouteBody(navigator)
        }
    }
}
