/*
 * Navigation options block whose only effect is to set launchSingleTop to true on the given
 * builder.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavOptionsBuilder

internal object LoginSingleTopOptionsAlt : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.launchSingleTop = true
    }
}
