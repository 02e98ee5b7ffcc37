/*
 * Decides the transition kind for a navigation step from the routes on each side.
 * resolveTransitionKind decodes the initial and target entries into EpisodeRouter or SearchRouter
 * when the destination matches, and passes any other route as null. resolveAppNavTransitionKind
 * then applies fixed rules for each operation.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.navigation.NavRouter
import com.yy.myuko.core.ui.navigation.isRouteOf

fun resolveAppNavTransitionKind(
    operation: AppNavTransitionOperation,
    initialRoute: NavRouter?,
    targetRoute: NavRouter?,
): AppNavTransitionKind = when (operation) {
    AppNavTransitionOperation.Enter -> when {
        targetRoute is EpisodeRouter -> AppNavTransitionKind.Fade
        // A route with a non-null transitionKey counts as a container transform, and the incoming
        // screen fades instead of using the default motion.
        hasContainerTransform(targetRoute) -> AppNavTransitionKind.Fade
        else -> AppNavTransitionKind.Default
    }
    AppNavTransitionOperation.Exit -> when {
        // This check runs before the Episode rule and wins over it: leaving an Episode for a
        // Search with a key gives None, not Fade.
        hasContainerTransform(targetRoute) -> AppNavTransitionKind.None
        initialRoute is EpisodeRouter -> AppNavTransitionKind.Fade
        else -> AppNavTransitionKind.Default
    }
    AppNavTransitionOperation.PopEnter -> when {
        // In a pop, the initial route is the screen being removed. Leaving an Episode or a keyed
        // screen keeps the default motion, so only other pops back to an Episode fade in.
        initialRoute is EpisodeRouter -> AppNavTransitionKind.Default
        hasContainerTransform(initialRoute) -> AppNavTransitionKind.Default
        targetRoute is EpisodeRouter -> AppNavTransitionKind.Fade
        else -> AppNavTransitionKind.Default
    }
    // Every pop exit keeps its default motion.
    AppNavTransitionOperation.PopExit -> AppNavTransitionKind.Default
}

private fun hasContainerTransform(route: NavRouter?): Boolean = when (route) {
    is EpisodeRouter -> route.transitionKey != null
    is SearchRouter -> route.transitionKey != null
    else -> false
}

private val AnimatedContentTransitionScope<NavBackStackEntry>.initialTransitionRoute: NavRouter?
    get() = when {
        initialState.destination.isRouteOf(EpisodeRouter::class) -> initialState.toRoute<EpisodeRouter>()
        initialState.destination.isRouteOf(SearchRouter::class) -> initialState.toRoute<SearchRouter>()
        else -> null
    }

private val AnimatedContentTransitionScope<NavBackStackEntry>.targetTransitionRoute: NavRouter?
    get() = when {
        targetState.destination.isRouteOf(EpisodeRouter::class) -> targetState.toRoute<EpisodeRouter>()
        targetState.destination.isRouteOf(SearchRouter::class) -> targetState.toRoute<SearchRouter>()
        else -> null
    }

internal fun resolveTransitionKind(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    operation: AppNavTransitionOperation,
): AppNavTransitionKind = resolveAppNavTransitionKind(
    operation = operation,
    initialRoute = scope.initialTransitionRoute,
    targetRoute = scope.targetTransitionRoute,
)
