package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class OpenSessionAction(
    private val navigator: MyukoNavigator
) : (String) -> Unit {
    override fun invoke(sessionId: String) {
        // Each fixed session id maps to its own list screen; any other id is ignored and nothing
        // navigates.
        when (sessionId) {
            "subscribe" -> navigator.navigate(SubscriptionRouter)
            "like" -> navigator.navigate(LikeListRouter)
            "reply" -> navigator.navigate(InteractionRouter)
            "system" -> navigator.navigate(NotificationRouter)
            "feedback" -> navigator.navigate(FeedbackListRouter)
        }
    }
}
