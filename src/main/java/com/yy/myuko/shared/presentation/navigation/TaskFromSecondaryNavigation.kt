/*
 * Adapts the navigator into a no-argument function that delegates entirely to
 * navigateToTaskFromSecondaryPage.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 从二级页跳转到任务页。
 */
internal class TaskFromSecondaryNavigation(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigateToTaskFromSecondaryPage(navigator)
    }
}
