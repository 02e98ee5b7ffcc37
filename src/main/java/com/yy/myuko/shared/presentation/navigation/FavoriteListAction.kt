/*
 * Navigates to the favorite list screen through the shared FavoriteListRouter.INSTANCE route, with
 * default options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class FavoriteListAction(
    private val navigator: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(FavoriteListRouter.INSTANCE)
    }
}
