/*
 * Wraps the navigator in a no-argument callback; invoking it opens the theme settings route
 * without navigation options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open [SettingThemeRouter]. */
internal class SettingThemeNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(SettingThemeRouter.INSTANCE)
    }
}
