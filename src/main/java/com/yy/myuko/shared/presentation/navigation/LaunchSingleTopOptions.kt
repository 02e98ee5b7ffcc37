/*
 * Options lambda that sets launchSingleTop and is passed as a navigate builder by NavigateToLogin.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavOptionsBuilder

internal val LaunchSingleTopOptions: NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
}
