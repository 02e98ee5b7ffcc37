/*
 * Checks that a NavOptionsBuilder with nothing set builds NavOptions.empty(), and that flags set
 * inside apply carry into the built NavOptions while popUpTo stays null.
 */
package com.yy.myuko.core.ui.navigation

import org.junit.Assert.assertEquals
import org.junit.Test

class NavOptionsBuilderTest {
    @Test
    fun buildStartsFromTheDefaultsAndKeepsWhatWasSet() {
        assertEquals(NavOptions.empty(), NavOptionsBuilder().build())
        val built = NavOptionsBuilder().apply { launchSingleTop = true; restoreState = true }.build()
        assertEquals(NavOptions(popUpTo = null, launchSingleTop = true, restoreState = true), built)
    }
}
