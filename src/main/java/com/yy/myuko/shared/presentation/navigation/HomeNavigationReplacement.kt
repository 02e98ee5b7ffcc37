/*
 * Navigates to MainRouter.Home, popping the back stack up to and including the MainRouter
 * destination.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.PopUpToBuilder
import com.yy.myuko.core.ui.navigation.PopUpToTarget

/**
 * 与 [HomeNavigation] 执行体完全一致的另一个入口点。
 */
internal class HomeNavigationReplacement(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(MainRouter.Home) {
            val builder = PopUpToBuilder().apply { inclusive = true }
            // saveState is read from a fresh builder, so it keeps that builder's default value.
            popUpTo = PopUpToTarget.Class(MainRouter::class, builder.inclusive, builder.saveState)
        }
    }
}
