/*
 * Exposes the navigator's login-from-setting-prompt navigation as a no-argument function value for
 * callers.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class LoginFromSettingPromptAction(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigateToLoginFromSettingPrompt()
    }
}
