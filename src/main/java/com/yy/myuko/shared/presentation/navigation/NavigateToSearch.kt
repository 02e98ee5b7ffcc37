/*
 * Opens the search screen with a new SearchRouter built from its default constructor arguments and
 * no navigation builder.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

fun interface NavigateToSearch : () -> Unit {

    class Implementation(
        private val navigator: MyukoNavigator,
    ) : NavigateToSearch {
        override fun invoke() {
            navigator.navigate(
                route = SearchRouter(),
            )
        }
    }
}
