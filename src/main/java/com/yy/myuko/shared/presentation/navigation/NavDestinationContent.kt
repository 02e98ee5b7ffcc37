/*
 * Wraps the shared destination body so that the navigation host can call it with the current
 * animated scope and back-stack entry, with the scope made visible to everything the body
 * composes.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry

import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator

class NavDestinationContent(
    private val navigator: MyukoNavigator,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The body composes inside this provider, so any descendant that reads
        // LocalAnimatedVisibilityScope gets this transition's scope.
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            NavDestinationBody(
                entry = entry,
                navigator = navigator,
            )
        }
    }
}
