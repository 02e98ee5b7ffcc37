/*
 * Login options lambda that sets only launchSingleTop; NavigateToLoginSingleTop uses it.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavOptionsBuilder

internal val LaunchSingleTopOptionsForLogin: NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
}
