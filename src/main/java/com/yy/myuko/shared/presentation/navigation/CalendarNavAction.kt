/*
 * Adapts the navigator into a no-argument function value; each call navigates to
 * CalendarRouter.INSTANCE without navigation options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open [CalendarRouter]. */
internal class CalendarNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(CalendarRouter.INSTANCE)
    }
}
