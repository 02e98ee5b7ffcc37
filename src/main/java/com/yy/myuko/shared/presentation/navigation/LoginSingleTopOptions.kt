package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavOptionsBuilder

/** Open or focus the login page as a single top entry. */
internal object LoginSingleTopOptions : (NavOptionsBuilder) -> Unit {
    /**
     * Sets only launchSingleTop. popUpTo and restoreState keep the builder's defaults.
     */
    override fun invoke(options: NavOptionsBuilder) {
        options.launchSingleTop = true
    }
}
