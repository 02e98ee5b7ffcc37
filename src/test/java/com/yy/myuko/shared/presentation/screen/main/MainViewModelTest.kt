/*
 * Checks MainViewModel's first page, tab changes and the two-press back exit, with no Android
 * runtime: the first press returns ShowExitHint and arms exit, a press while armed returns Exit,
 * and disarmExit brings back the first-press result.
 */
package com.yy.myuko.shared.presentation.screen.main

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MainViewModelTest {
    @Test
    fun opensOnTheRoutersPage() {
        // The constructor argument sets the first page; without one it is Home.
        assertEquals(MainPage.Me, MainViewModel(MainPage.Me).concurrentPageFlow.value)
        assertEquals(MainPage.Home, MainViewModel().concurrentPageFlow.value)
    }

    @Test
    fun changePageSelectsTheTab() {
        val vm = MainViewModel()
        vm.changePage(MainPage.Task)
        assertEquals(MainPage.Task, vm.concurrentPageFlow.value)
    }

    @Test
    fun firstBackPressShowsTheHintAndArmsExit() {
        val vm = MainViewModel()
        assertEquals(MainBackOutcome.ShowExitHint, vm.onBackPressed())
        assertTrue(vm.exitArmedFlow.value)
    }

    @Test
    fun backPressWhileArmedExits() {
        val vm = MainViewModel()
        vm.onBackPressed()
        assertEquals(MainBackOutcome.Exit, vm.onBackPressed())
    }

    @Test
    fun disarmingMakesTheNextPressShowTheHintAgain() {
        val vm = MainViewModel()
        vm.onBackPressed()
        vm.disarmExit()
        assertFalse(vm.exitArmedFlow.value)
        assertEquals(MainBackOutcome.ShowExitHint, vm.onBackPressed())
    }

    @Test
    fun tabsKeepTheirBarOrderAndDefault() {
        // The enum's declaration order is asserted as the tab bar order, so reordering the entries
        // fails this test.
        assertEquals(listOf(MainPage.Home, MainPage.NewFilm, MainPage.Task, MainPage.Me), MainPage.entries.toList())
        assertEquals(MainPage.Home, MainPage.createDefault())
        // HOME is checked to be the same value as Home.
        assertEquals(MainPage.Home, MainPage.HOME)
    }
}
