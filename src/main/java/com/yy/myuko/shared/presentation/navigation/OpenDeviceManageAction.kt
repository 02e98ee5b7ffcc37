/*
 * Opens device management by navigating to DeviceManageRouter.INSTANCE, exposed as a no-argument
 * callback.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class OpenDeviceManageAction(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(router = DeviceManageRouter.INSTANCE)
    }
}
