package com.yy.myuko.core.ui.navigation

/**
 * Navigation options for controlling navigation behavior.
 *
 * @param popUpTo Defines which back stack entry to pop up to
 * @param launchSingleTop If true, only one instance of the destination will be at the top
 * @param restoreState Whether to restore the state of the destination
 */
data class NavOptions(
    val popUpTo: PopUpToTarget? = null,
    val launchSingleTop: Boolean = false,
    val restoreState: Boolean = false,
) {
    /**
     * empty() equals NavOptions(): no popUpTo, with launchSingleTop and restoreState both false.
     */
    companion object {
        /**
         * Creates default navigation options with no special behavior.
         */
        fun empty(): NavOptions = NavOptions()
    }
}
