/*
 * Renders the feedback list for one back-stack entry: it decodes the route, applies any route
 * effect, then builds back and selection callbacks from the navigator and passes both to
 * FeedbackListScreen.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import util.applyEffectInReplaceGroup
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListScreen

class FeedbackListNavContent(
    private val entry: NavBackStackEntry,
    private val navigator: MyukoNavigator,
) {

    @Composable
    operator fun invoke() {
        // toRoute decodes the entry's arguments into FeedbackListRouter; because of the as? cast,
        // a route that does not implement RouteComposeEffect skips applyEffectInReplaceGroup.
        val page = entry.toRoute<FeedbackListRouter>().apply {
            (this as? RouteComposeEffect)?.let { applyEffectInReplaceGroup(it) }
        }
        // Both callbacks are remembered with navigator as the key, so FeedbackListScreen gets the
        // same instances until the navigator itself changes.
        val onBack = remember(navigator) { feedbackListBackCallback(navigator) }
        val onFeedbackSelected = remember(navigator) { feedbackSelectedCallback(navigator) }

        FeedbackListScreen(
            onBack = onBack,
            onFeedbackSelected = onFeedbackSelected,
        )
    }
}
