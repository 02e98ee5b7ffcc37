/*
 * Binds the my-comments destination. No router field is read here, and back is left to the
 * caller's onNavigateBack.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.shared.presentation.screen.mycomment.MyCommentsScreen

/** The user's own comments. */
@Composable
fun AnimatedContentScope.MyCommentsRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<MyCommentsRouter>()
        MyCommentsScreen(onBack = onNavigateBack)
    }
}
