/*
 * Shows the detail of a single skin by decoding the entry into a SkinDetailRouter and running its
 * compose effect if it has one. The detail body is wrapped in SkinStoreEntryGate, which is given
 * leaveSkinStore as its load-error callback. The animated content scope is provided through
 * LocalAnimatedVisibilityScope for everything composed below.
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
 * Skin detail route, shown inside [SkinStoreEntryGate] which receives [leaveSkinStore].
 */
@Composable
internal fun SkinDetailRouteContent(
    leaveSkinStore: () -> Unit,
    navigator: MyukoNavigator,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
) {
    // The scope is provided outermost, so the gate, the body and anything they compose can read
    // it.
    CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
        val router = entry.toRoute<SkinDetailRouter>()
        // Routes that carry a compose effect run it before their content.
        (router as? RouteComposeEffect)?.Effect()
        SkinStoreEntryGate(onLoadError = leaveSkinStore) {
            // The body receives the decoded router, so it does not decode the entry again.
            SkinDetailRouteBody(router, navigator)
        }
    }
}
