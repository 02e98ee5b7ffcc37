/*
 * Binds the all-films destination. The category and tag come from FilmsRouter, and back pops the
 * navigator read from LocalNavigator. Film clicks and search are handed to the caller.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreen

/** All-films page of [FilmsRouter]'s category and tag; a film opens through [onToEpisode]. */
@Composable
fun AnimatedContentScope.FilmsScreenPage(
    onToEpisode: (videoId: String) -> Unit,
    onToMovieDetail: (bizId: Long) -> Unit,
    onOpenSearch: (tag: String?) -> Unit,
) {
    RouteScope {
        val route = currentRoute<FilmsRouter>()
        val navigator = LocalNavigator.current
        // A null tag reaches the screen as an empty string, while search gets the tag unchanged,
        // null included.
        AllFilmScreen(
            channelKey = route.categoryId,
            subChannelKey = route.initialTagName.orEmpty(),
            onBack = { navigator.popBackStack() },
            onFilmClick = onToEpisode,
            onSearch = { onOpenSearch(route.initialTagName) },
        )
    }
}
