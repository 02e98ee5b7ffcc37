/*
 * Displays the search destination. The back-stack entry is decoded into SearchRouter, and its
 * transition key is passed to SearchScreen positionally. Five callbacks, each built from the same
 * navigator, are handed over alongside it, and the animation scope is provided to everything
 * composed below.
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
import com.yy.myuko.shared.presentation.screen.search.SearchScreen

internal class SearchDestinationContent(
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // transitionKey is the only route field this screen receives, passed as its first,
            // unnamed argument.
            val route = entry.toRoute<SearchRouter>()
            // Routes that carry a compose effect run it before the screen is shown
            (route as? RouteComposeEffect)?.apply { applyEffectInReplaceGroup() }
            // Each callback is remembered separately with navigator as the key, so all five stay
            // stable across recompositions and are rebuilt together only when the navigator
            // changes.
            SearchScreen(
                route.transitionKey,
                onBack = remember(navigator) { SearchBackAction(navigator) },
                onAnime = remember(navigator) { SearchResultClick(navigator) },
                onGoStore = remember(navigator) { SearchCloseAction(navigator) },
                onCharacter = remember(navigator) { SearchItemClick(navigator) },
                onCharacterDetail = remember(navigator) { SearchOpenDetail(navigator) },
            )
        }
    }
}
