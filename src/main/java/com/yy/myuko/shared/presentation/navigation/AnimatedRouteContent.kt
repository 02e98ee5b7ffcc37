/*
 * Renders a navigation entry inside an animated transition by providing the transition scope as
 * LocalAnimatedVisibilityScope and passing the entry and navigator to AnimatedRouteBody.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * Holds one navigator so every invocation hands the same instance to the body.
 */
internal class AnimatedRouteContent(
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            AnimatedRouteBody(entry, navigator)
        }
    }
}
