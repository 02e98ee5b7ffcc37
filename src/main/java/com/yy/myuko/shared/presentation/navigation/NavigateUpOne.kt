/*
 * Wraps navigateUp as a no-argument function that callers can hold and invoke later.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 返回上一页：`navigator.navigateUp()`。
 */
internal class NavigateUpOne(
    private val navigator: MyukoNavigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigateUp()
    }
}
