/*
 * Suspend extension that only calls navigateUp; it can be called only from coroutines.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

suspend fun MyukoNavigator.navigateUpInScope() {
    navigateUp()
}
