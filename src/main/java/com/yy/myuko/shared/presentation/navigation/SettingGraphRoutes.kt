/*
 * Binds the settings, dark-mode and about destinations to the navigator they are given, and each
 * pops it for back. Settings reads the phone and email from its router and pushes the device,
 * theme, about and password pages.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.aboutus.AboutUsScreen
import com.yy.myuko.shared.presentation.screen.setting.DarkModeScreen
import com.yy.myuko.shared.presentation.screen.setting.SettingScreen

/** Settings, with the account's phone and email of [SettingRouter]. */
@Composable
fun AnimatedContentScope.SettingRoute(navigator: MyukoNavigator) {
    RouteScope {
        val route = currentRoute<SettingRouter>()
        // There are two login paths here: toLogin goes through navigateToLoginFromSettingPrompt,
        // while onLogin pushes AuthRouter.login directly.
        SettingScreen(
            onBack = { navigator.popBackStack() },
            phone = route.phone,
            email = route.email,
            onManageDevices = { navigator.navigate(DeviceManageRouter.INSTANCE) },
            onDarkMode = { navigator.navigate(SettingThemeRouter.INSTANCE) },
            onAbout = { navigator.navigate(AboutUsRouter.INSTANCE) },
            toLogin = { navigator.navigateToLoginFromSettingPrompt() },
            onLogin = { navigator.navigate(AuthRouter.login) },
            onChangePassword = { navigator.navigate(ResetPasswordRouter.INSTANCE) },
        )
    }
}

/** Dark-mode choice. */
@Composable
fun AnimatedContentScope.SettingThemeRoute(navigator: MyukoNavigator) {
    RouteScope {
        currentRoute<SettingThemeRouter>()
        DarkModeScreen(onBack = { navigator.popBackStack() })
    }
}

/** About page. */
@Composable
fun AnimatedContentScope.AboutUsRoute(navigator: MyukoNavigator) {
    RouteScope {
        currentRoute<AboutUsRouter>()
        AboutUsScreen(onBack = { navigator.popBackStack() })
    }
}
