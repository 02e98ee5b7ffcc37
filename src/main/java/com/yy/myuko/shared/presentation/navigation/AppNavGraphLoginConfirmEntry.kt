/*
 * Decodes a scan-login confirm route from a back-stack entry and either shows the confirm screen
 * or, when the scan switch is off, launches a disabled-state effect instead. The screen gets the
 * scan code, a PcScanLoginInfo rebuilt from the route's flat fields, and back and confirm
 * callbacks built from the navigator. The switch is read on every composition, and the route's own
 * effect runs before it in both branches.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo
import com.yy.myuko.shared.presentation.screen.main.me.ScanEntrySwitch
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmScreen

/**
 * App 级导航入口：在 [LocalAnimatedVisibilityScope] 下解析 [ScanLoginConfirmRouter] 并装配
 * `ScanLoginConfirmScreen`。
 *
 * ### Args 重建
 * Router 字段（pcDeviceName/platform/ipRegion/createdAt）→ 包回 [PcScanLoginInfo]，
 * 与 scanCode 一起传入 `ScanLoginConfirmScreen`。
 *
 * ### 开关分支
 * - [ScanEntrySwitch.enabled] = true：装配 `ScanLoginConfirmScreen`
 * - [ScanEntrySwitch.enabled] = false：不装配页面，只启动一次禁用态副作用
 */
public class AppNavGraphLoginConfirmEntry(
    private val navigator: MyukoNavigator,
) {

    @Composable
    public operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            val router = entry.toRoute<ScanLoginConfirmRouter>()
            // 路由自身带有 Compose 副作用时先执行
            (router as? RouteComposeEffect)?.ComposeEffect()

            // LaunchedEffect(Unit) starts the disabled effect once, when this branch enters
            // composition, and does not restart it on recomposition. The labelled return leaves
            // the provider lambda, so nothing below it is composed.
            if (!ScanEntrySwitch.enabled) {
                LaunchedEffect(Unit) { loginConfirmDisabledEffect(navigator) }
                return@CompositionLocalProvider
            }

            val scanCode = router.scanCode
            // The four route fields are copied one to one into the model's named parameters, so a
            // field added to the route reaches the screen only if it is also passed here.
            val pcScanLoginInfo = PcScanLoginInfo(
                pcDeviceName = router.pcDeviceName,
                platform = router.platform,
                ipRegion = router.ipRegion,
                createdAt = router.createdAt,
            )
            // Both callbacks are remembered per navigator, so recomposition passes the screen the
            // same lambda instances.
            val onBack = remember(navigator) { loginConfirmBackAction(navigator) }
            val onConfirm = remember(navigator) { loginConfirmAction(navigator) }

            ScanLoginConfirmScreen(
                scanCode = scanCode,
                pcScanLoginInfo = pcScanLoginInfo,
                onBack = onBack,
                onConfirm = onConfirm,
            )
        }
    }
}
