/*
 * Opens a feedback detail screen, passing the caller's feedback id as the router's id argument.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class OpenFeedbackDetailAction(
    private val navigator: MyukoNavigator
) : (String) -> Unit {
    override fun invoke(feedbackId: String) {
        navigator.navigate(FeedbackDetailRouter(id = feedbackId))
    }
}
