/*
 * Decodes the scan route from a back-stack entry and, depending on the scan switch read at each
 * composition, either composes the scan screen or only launches a disabled-state effect. The
 * screen's back, settings and result callbacks are built from the navigator, and the route's own
 * effect, if it has one, runs first in either case.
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
import com.yy.myuko.shared.presentation.screen.main.me.ScanEntrySwitch
import com.yy.myuko.shared.presentation.screen.scan.ScanScreen

/**
 * App 级导航入口：在 [LocalAnimatedVisibilityScope] 下解析 [ScanRouter] 并装配 `ScanScreen`。
 *
 * ### 开关分支
 * - [ScanEntrySwitch.enabled] = true：装配 `ScanScreen`
 * - [ScanEntrySwitch.enabled] = false：不装配 `ScanScreen`，只启动一次禁用态副作用
 */
public class AppNavGraphScanEntry(
    private val navigator: MyukoNavigator,
) {

    @Composable
    public operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            val router = entry.toRoute<ScanRouter>()
            // 路由自身带有 Compose 副作用时先执行
            (router as? RouteComposeEffect)?.ComposeEffect()

            // When a composition finds the switch off, ScanScreen is not composed.
            // LaunchedEffect(Unit) runs the disabled effect once while this branch stays composed,
            // and the return skips the code below.
            if (!ScanEntrySwitch.enabled) {
                // 禁用态：不装配 ScanScreen
                LaunchedEffect(Unit) { scanDisabledEffect(navigator) }
                return@CompositionLocalProvider
            }

            // The three lambdas are remembered with navigator as key, so they keep their identity
            // across recompositions and are rebuilt only for a different navigator.
            val onBack = remember(navigator) { scanBackAction(navigator) }
            val onOpenSettings = remember(navigator) { scanSettingsAction(navigator) }
            val onResult = remember(navigator) { scanResultAction(navigator) }
            ScanScreen(
                onBackClick = onBack,
                onOpenSettings = onOpenSettings,
                onResult = onResult,
            )
        }
    }
}
