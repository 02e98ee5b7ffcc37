/*
 * Opens the feedback screen in search mode, fixing actionType to "search" and forwarding the
 * caller's source string, null included, as the keyword.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class OpenFeedbackSearchAction(
    private val navigator: MyukoNavigator
) : (String?) -> Unit {
    override fun invoke(source: String?) {
        navigator.navigate(
            router = FeedbackRouter(
                keyword = source,
                actionType = "search"
            )
        )
    }
}
