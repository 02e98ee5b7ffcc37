/*
 * Builds the profile-edit destination from a back-stack entry by decoding its route and showing
 * the edit screen with a back callback. ProfileEditDestination calls it after providing the
 * transition scope, so the screen can read LocalAnimatedVisibilityScope.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreen

/**
 * 编辑资料单目的地内容层：解析 [ProfileEditRouter]，路由若实现 [RouteComposeEffect] 则先执行其效果，
 * 再显示 [com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreen]。
 */
@Composable
fun ProfileEditDestinationContent(entry: NavBackStackEntry, navigator: MyukoNavigator) {
    // toRoute rebuilds ProfileEditRouter from the entry's arguments. The as? cast below lets a
    // route that does not implement RouteComposeEffect skip the effect quietly.
    val router = entry.toRoute<ProfileEditRouter>()
    (router as? RouteComposeEffect)?.applyEffect()
    // The only navigation handed to the screen is back(), which leaves this destination.
    ProfileEditScreen(back = { navigator.back() })
}
