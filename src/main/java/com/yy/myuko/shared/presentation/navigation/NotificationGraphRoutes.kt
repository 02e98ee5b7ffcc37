/*
 * Binds the notification list destination. It decodes NotificationRouter for that router's
 * composable effect and gives the screen only the caller's back action.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.shared.presentation.screen.notification.NotificationScreen

/** Notification list. */
@Composable
fun AnimatedContentScope.NotificationRoute(
    onNavigateBack: () -> Unit,
    onInteractionNavigate: () -> Unit,
    onLikeNavigate: () -> Unit,
    onSystemActionNavigate: (url: String) -> Unit,
    onSystemActionToTask: () -> Unit,
) {
    RouteScope {
        currentRoute<NotificationRouter>()
        NotificationScreen(onBack = onNavigateBack)
    }
}
