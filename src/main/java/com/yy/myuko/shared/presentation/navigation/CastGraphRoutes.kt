/*
 * Puts the cast page into the graph, using the caller's navigator rather than LocalNavigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.cast.CastScreen

/** Casting (DLNA) of the playback session of [CastRouter]. */
@Composable
fun AnimatedContentScope.CastRoute(
    navigator: MyukoNavigator,
    onToEpisode: (videoId: String) -> Unit,
) {
    RouteScope {
        val route = currentRoute<CastRouter>()
        // The screen receives the whole CastRouter: session id, url, live flag and reselect
        // choice.
        CastScreen(route = route, onBack = { navigator.popBackStack() }, onOpenMembership = MemberCenterAction(navigator))
    }
}
