/*
 * Binds the favourites destination. It decodes its router, then wires the list's back, home and
 * play callbacks to the navigator it is given.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreen

/** The user's favourites; an entry resumes at its episode and source. */
@Composable
fun AnimatedContentScope.UserFavoriteListRoute(navigator: MyukoNavigator) {
    RouteScope {
        // The result is unused, but the call still runs the router's own composable effect, when
        // it has one.
        currentRoute<FavoriteListRouter>()
        FavoriteListScreen(
            onBack = { navigator.popBackStack() },
            onGoHome = { navigateToMainPage(navigator, MainRouter.home) },
            toEpisodePlay = FavoriteEntryNavigation(navigator),
        )
    }
}
