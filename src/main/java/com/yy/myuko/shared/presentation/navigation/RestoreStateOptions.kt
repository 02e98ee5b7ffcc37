/*
 * A single shared, stateless function object that sets restoreState on whatever options builder it
 * receives.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavOptionsBuilder

/**
 * 导航选项：`restoreState=true`。
 */
internal object RestoreStateOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.restoreState = true
    }
}
