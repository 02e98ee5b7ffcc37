/*
 * Opens theme settings through SettingThemeRouter.INSTANCE as a no-argument callback.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class OpenSettingThemeAction(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(router = SettingThemeRouter.INSTANCE)
    }
}
