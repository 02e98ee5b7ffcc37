/*
 * Connects the my-comments destination to its content: given the animation scope and back-stack
 * entry, it publishes the scope through LocalAnimatedVisibilityScope and then builds
 * MyCommentsNavContent from the entry and the held navigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator

class MyCommentsNavComposable(private val navigator: MyukoNavigator) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // A new content object is built on every recomposition; it holds only the entry and
            // navigator.
            MyCommentsNavContent(
                entry = entry,
                navigator = navigator,
            ).invoke()
        }
}
