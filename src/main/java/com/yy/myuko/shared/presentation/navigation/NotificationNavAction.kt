/*
 * Wraps the navigator as a no-argument function; each call navigates to the notification route
 * without options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open [NotificationRouter]. */
internal class NotificationNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(NotificationRouter.INSTANCE)
    }
}
