/*
 * Scan options lambda that sets only launchSingleTop; NavigateToScanLoginConfirm uses it.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavOptionsBuilder

internal val LaunchSingleTopOptionsForScan: NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
}
