package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavOptionsBuilder

internal object RestoreStateOptions : (NavOptionsBuilder) -> Unit {
    /**
     * Sets only restoreState. No popUpTo or single-top behaviour is requested.
     */
    override fun invoke(options: NavOptionsBuilder) {
        options.restoreState = true
    }
}
