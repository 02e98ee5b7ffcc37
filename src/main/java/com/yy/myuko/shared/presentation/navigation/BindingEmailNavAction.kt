package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * Open email binding. Navigation target is the [BindingEmailRouter] route constant.
 */
internal class BindingEmailNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        // A plain push with no pop-up-to or single-top options.
        navigator.navigate(BindingEmailRouter.INSTANCE)
    }
}
