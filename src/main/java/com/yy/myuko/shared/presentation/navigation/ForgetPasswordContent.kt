/*
 * Renders the forgotten-password destination from a back stack entry and navigator fixed at
 * construction, decoding ForgetPasswordRouter, running its effect when present and passing two
 * remembered actions to ForgetPasswordScreen.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordScreen

internal class ForgetPasswordContent(
    private val navBackStackEntry: NavBackStackEntry,
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke() {
        // Unlike the other destinations here, no animated visibility scope is provided, so the
        // screen sees whatever value its ancestors supply.
        val router = navBackStackEntry.toRoute<ForgetPasswordRouter>()
        if (router is RouteComposeEffect) router.ComposeEffect()
        val args0 = remember(navigator) { ForgetPasswordAction1(navigator) }
        val args1 = remember(navigator) { ForgetPasswordAction2(navigator) }
        ForgetPasswordScreen(args0, args1)
    }
}
