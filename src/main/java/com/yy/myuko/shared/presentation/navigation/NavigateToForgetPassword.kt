/*
 * Internal action that sends MyukoNavigator to the shared ForgetPasswordRouter.INSTANCE route and
 * passes no navigation builder.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal fun interface NavigateToForgetPassword : () -> Unit {

    class Implementation(
        private val navigator: MyukoNavigator,
    ) : NavigateToForgetPassword {
        override fun invoke() {
            navigator.navigate(
                route = ForgetPasswordRouter.INSTANCE,
            )
        }
    }
}
