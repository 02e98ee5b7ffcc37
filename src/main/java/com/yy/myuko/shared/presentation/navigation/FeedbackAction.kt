/*
 * Opens the feedback screen by navigating to a newly built FeedbackRouter, using default
 * navigation options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class FeedbackAction(
    private val navigator: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(FeedbackRouter())
    }
}
