package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * Open the cache list. Navigation target is the [CacheListRouter] route constant.
 */
internal class CacheListNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    /**
     * No options are passed, so back-stack handling uses the navigator defaults.
     */
    override fun invoke() {
        navigator.navigate(CacheListRouter.INSTANCE)
    }
}
