/*
 * Builds the device-management destination from a back-stack entry by decoding DeviceManageRouter,
 * running its optional effect and showing the screen. Its sole callback leaves the destination.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.device.DeviceManageScreen

/**
 * 设备管理单目的地内容层：解析 [DeviceManageRouter]，路由若实现 [RouteComposeEffect] 则先执行其效果，
 * 再显示 [DeviceManageScreen]。
 */
@Composable
fun DeviceManageDestinationContent(entry: NavBackStackEntry, navigator: MyukoNavigator) {
    // toRoute decodes the entry's arguments into DeviceManageRouter.
    val router = entry.toRoute<DeviceManageRouter>()
    (router as? RouteComposeEffect)?.applyEffect()
    // back() is the only navigation the screen can trigger.
    DeviceManageScreen(back = { navigator.back() })
}
