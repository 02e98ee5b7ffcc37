/*
 * Binds the interaction and likes destinations, which share the same wiring. Back goes to the
 * caller, and taps navigate through the navigator read from LocalNavigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreen
import com.yy.myuko.shared.presentation.screen.interaction.LikeScreen

/** Replies and mentions. */
@Composable
fun AnimatedContentScope.InteractionRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<InteractionRouter>()
        val navigator = LocalNavigator.current
        // toComment ignores both of its arguments and always opens MyCommentsRouter.INSTANCE.
        // toVideo pushes an EpisodeRouter built from the video id alone.
        InteractionScreen(
            onBack = onNavigateBack,
            toComment = { _, _ -> navigator.navigate(MyCommentsRouter.INSTANCE) },
            toVideo = { videoId -> navigator.navigate(EpisodeRouter(videoId)) },
        )
    }
}

/** Likes received; a liked comment opens my comments, a liked video its episode page. */
@Composable
fun AnimatedContentScope.LikeListRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<LikeListRouter>()
        val navigator = LocalNavigator.current
        // Wired exactly as InteractionRoute above.
        LikeScreen(
            onBack = onNavigateBack,
            toComment = { _, _ -> navigator.navigate(MyCommentsRouter.INSTANCE) },
            toVideo = { videoId -> navigator.navigate(EpisodeRouter(videoId)) },
        )
    }
}
