/*
 * Function object that switches the main screen's page by passing the chosen MainPage straight to
 * MainViewModel.changePage.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.shared.presentation.screen.main.MainPage
import com.yy.myuko.shared.presentation.screen.main.MainViewModel

internal class ChangePageReference(
    private val viewModel: MainViewModel,
) : (MainPage) -> Unit {
    override fun invoke(page: MainPage) {
        viewModel.changePage(page)
    }
}
