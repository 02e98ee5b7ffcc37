/*
 * Turns the navigator into a (String) -> Unit callback that builds a new FilmsRouter from each
 * category id.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open [FilmsRouter] for the given category. */
internal class FilmsNavAction(private val navigator: MyukoNavigator) : (String) -> Unit {
    override fun invoke(categoryId: String) {
        navigator.navigate(FilmsRouter(categoryId))
    }
}
