/*
 * Wires the account pages (profile edit, devices, card redeem, email binding and password change)
 * into the nav graph, each body running inside RouteScope. Back navigation comes from the graph's
 * callback, except on the email page, which pops the back stack itself through LocalNavigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailScreen
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemScreen
import com.yy.myuko.shared.presentation.screen.device.DeviceManageScreen
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreen
import com.yy.myuko.shared.presentation.screen.reset.ResetPasswordScreen

/** Profile editing. */
@Composable
fun AnimatedContentScope.ProfileEditRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<ProfileEditRouter>()
        ProfileEditScreen(onBack = onNavigateBack)
    }
}

/** Signed-in devices. */
@Composable
fun AnimatedContentScope.DeviceManageRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<DeviceManageRouter>()
        DeviceManageScreen(onBack = onNavigateBack)
    }
}

/** Card / code redeem. */
@Composable
fun AnimatedContentScope.CardRedeemRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<CardRedeemRouter>()
        CardRedeemScreen(onBack = onNavigateBack)
    }
}

/** Email binding; a binding done from login returns there through [onNavigateBackToLogin]. */
@Composable
fun AnimatedContentScope.BindingEmailScreenPage(onNavigateBackToLogin: (email: String) -> Unit) {
    RouteScope {
        currentRoute<BindingEmailRouter>()
        // The navigator is read inside RouteScope. Back on this page pops one entry, while a
        // finished binding hands the bound address to onNavigateBackToLogin.
        val navigator = LocalNavigator.current
        BindingEmailScreen(onBack = { navigator.popBackStack() }, onBound = onNavigateBackToLogin)
    }
}

/** Password change of the signed-in account ([email] when the graph knows it). */
@Composable
fun AnimatedContentScope.ResetPasswordScreenPage(
    email: String?,
    onNavigateBack: () -> Unit,
    onResetSuccess: () -> Unit,
) {
    // Unlike the other pages here, this one makes no currentRoute call. Email, back and success
    // all come from the caller.
    RouteScope {
        ResetPasswordScreen(email = email, onBack = onNavigateBack, onSuccess = onResetSuccess)
    }
}
