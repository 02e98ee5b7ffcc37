/*
 * Gives screens a no-argument callback that navigates to the history route constant, passing no
 * options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open [HistoryRouter]. */
internal class HistoryNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(HistoryRouter.INSTANCE)
    }
}
