package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * Open [SearchRouter] with no initial query.
 */
internal class SearchNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        // The default constructor arguments mean no initial query is carried.
        navigator.navigate(SearchRouter())
    }
}
