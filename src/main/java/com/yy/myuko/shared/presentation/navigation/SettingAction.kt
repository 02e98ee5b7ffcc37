/*
 * Opens the settings screen, passing the phone and email strings to SettingRouter in that order.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class SettingAction(
    private val navigator: MyukoNavigator,
) : (String, String) -> Unit {
    override fun invoke(phone: String, email: String) {
        navigator.navigate(SettingRouter(phone, email))
    }
}
