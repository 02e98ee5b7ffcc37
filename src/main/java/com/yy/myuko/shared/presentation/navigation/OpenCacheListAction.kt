/*
 * Opens the cache list screen through the shared CacheListRouter.INSTANCE route, with default
 * navigation options.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

internal class OpenCacheListAction(
    private val navigator: MyukoNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(CacheListRouter.INSTANCE)
    }
}
