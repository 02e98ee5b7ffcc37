/*
 * Binds the three feedback destinations: list, detail and form. Each decodes its own router inside
 * RouteScope and hands that router's fields to the screen. The list pushes a detail router
 * carrying the thread id.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackScreen
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreen
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListScreen

/** The user's feedback threads; one opens its detail page. */
@Composable
fun AnimatedContentScope.FeedbackListRoute(navigator: MyukoNavigator) {
    RouteScope {
        currentRoute<FeedbackListRouter>()
        FeedbackListScreen(
            onBack = { navigator.popBackStack() },
            toDetail = { id -> navigator.navigate(FeedbackDetailRouter(id)) },
        )
    }
}

/** One feedback thread of [FeedbackDetailRouter.id]. */
@Composable
fun AnimatedContentScope.FeedbackDetailRoute(navigator: MyukoNavigator) {
    RouteScope {
        // The type argument must match the destination's router, because the entry's arguments are
        // decoded as that type.
        val route = currentRoute<FeedbackDetailRouter>()
        FeedbackDetailScreen(id = route.id, onBack = { navigator.popBackStack() })
    }
}

/** Feedback form for what [FeedbackRouter] describes. */
@Composable
fun AnimatedContentScope.FeedbackRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        val route = currentRoute<FeedbackRouter>()
        // Back goes to the caller's onNavigateBack, not to a navigator pop, so the caller decides
        // where the form returns.
        FeedbackScreen(
            onBack = onNavigateBack,
            source = route.source,
            videoId = route.videoId,
            sourcePage = route.sourcePage,
            episodeNum = route.episodeNum,
            episodeName = route.episodeName,
            playerCode = route.playerCode,
        )
    }
}
