/*
 * Opens MainRouter.Home after popping back through the MainRouter entry.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.PopUpToBuilder
import com.yy.myuko.core.ui.navigation.PopUpToTarget

/**
 * “回首页并清栈”：弹出到 [MainRouter]（inclusive=true）后进入 [MainRouter.Home]。
 */
internal class HomeNavigation(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(MainRouter.Home) {
            // The builder only supplies inclusive = true and its own default saveState, which this
            // code never sets.
            val builder = PopUpToBuilder().apply { inclusive = true }
            popUpTo = PopUpToTarget.Class(MainRouter::class, builder.inclusive, builder.saveState)
        }
    }
}
