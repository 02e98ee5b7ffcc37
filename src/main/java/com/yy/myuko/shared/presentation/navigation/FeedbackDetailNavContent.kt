/*
 * Renders the feedback detail screen: the back-stack entry is decoded into FeedbackDetailRouter,
 * its id is passed to FeedbackDetailScreen, and a back callback built from the navigator handles
 * leaving.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import util.applyEffectInReplaceGroup
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreen

class FeedbackDetailNavContent(
    private val entry: NavBackStackEntry,
    private val navigator: MyukoNavigator,
) {

    @Composable
    operator fun invoke() {
        // Decoding runs on every recomposition, and a route that also implements
        // RouteComposeEffect is handed to applyEffectInReplaceGroup each time.
        val page = entry.toRoute<FeedbackDetailRouter>().apply {
            (this as? RouteComposeEffect)?.let { applyEffectInReplaceGroup(it) }
        }
        // The id is read from the decoded route, so each back-stack entry brings its own id into
        // the screen.
        val id = page.id
        // Remembered with navigator as key, so the back callback stays the same instance across
        // recompositions.
        val onBack = remember(navigator) { feedbackDetailBackCallback(navigator) }

        FeedbackDetailScreen(
            id = id,
            onBack = onBack,
        )
    }
}
