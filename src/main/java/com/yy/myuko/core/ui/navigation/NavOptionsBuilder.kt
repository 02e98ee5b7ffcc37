package com.yy.myuko.core.ui.navigation

/**
 * DSL builder for [NavOptions]; every value starts at the [NavOptions] default.
 */
class NavOptionsBuilder {
    var popUpTo: PopUpToTarget? = null
    var launchSingleTop: Boolean = false
    var restoreState: Boolean = false

    fun build(): NavOptions = NavOptions(popUpTo, launchSingleTop, restoreState)
}

/**
 * Collects the inclusive and saveState flags of a [PopUpToTarget].
 */
class PopUpToBuilder {
    var inclusive: Boolean = false
    var saveState: Boolean = false
}
