/*
 * Gives callers a no-argument function that navigates to the subscription route constant, with no
 * pop-up-to options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open [SubscriptionRouter]. */
internal class SubscriptionNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(SubscriptionRouter.INSTANCE)
    }
}
