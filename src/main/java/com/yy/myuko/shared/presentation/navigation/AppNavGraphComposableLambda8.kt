/*
 * Wraps the shared destination content in a CompositionLocalProvider, so anything inside
 * AppNavGraphComposableContent can read this destination's AnimatedContentScope through
 * LocalAnimatedVisibilityScope.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator

// Destination content that exposes the animated visibility scope to the screen below it.
class AppNavGraphComposableLambda8(private val navigator: MyukoNavigator) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The nearest provider wins, so each destination sees the scope of its own animation, not
        // an outer one.
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            AppNavGraphComposableContent(entry, navigator)
        }
    }
}
