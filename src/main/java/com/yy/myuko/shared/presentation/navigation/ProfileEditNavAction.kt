/*
 * Turns the navigator into a no-argument callback that opens profile editing, with no pop-up-to or
 * single-top options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/** Open [ProfileEditRouter]. */
internal class ProfileEditNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(ProfileEditRouter.INSTANCE)
    }
}
