/*
 * Connects the feedback-list destination to its content: given the animation scope and back-stack
 * entry, it publishes the scope through LocalAnimatedVisibilityScope and then builds
 * FeedbackListNavContent from the entry and the held navigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator

class FeedbackListNavComposable(private val navigator: MyukoNavigator) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // A new content object is built on every recomposition; it holds only the entry and
            // navigator.
            FeedbackListNavContent(
                entry = entry,
                navigator = navigator,
            ).invoke()
        }
}
