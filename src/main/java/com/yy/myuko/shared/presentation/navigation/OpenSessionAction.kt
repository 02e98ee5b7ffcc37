/*
 * Maps a session id string to one of five singleton routes and navigates there.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class OpenSessionAction(
    private val navigator: MyukoNavigator
) : (String) -> Unit {
    override fun invoke(sessionId: String) {
        // Matching is exact and case-sensitive, so an id outside these five, such as "Like", does
        // nothing.
        when (sessionId) {
            "subscribe" -> navigator.navigate(SubscriptionRouter.INSTANCE)
            "like" -> navigator.navigate(LikeListRouter.INSTANCE)
            "reply" -> navigator.navigate(InteractionRouter.INSTANCE)
            "system" -> navigator.navigate(NotificationRouter.INSTANCE)
            "feedback" -> navigator.navigate(FeedbackListRouter.INSTANCE)
        }
    }
}
