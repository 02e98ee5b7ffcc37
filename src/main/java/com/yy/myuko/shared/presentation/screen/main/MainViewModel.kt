package com.yy.myuko.shared.presentation.screen.main

import com.yy.myuko.core.ui.foundation.viewmodel.AbstractViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** What a back press on the main screen leads to. */
enum class MainBackOutcome {
    /** First press: the "press again to exit" hint shows and exit is armed. */
    ShowExitHint,

    /** Exit is already armed: the back press leaves the app. */
    Exit,
}

/**
 * State of the main screen: the selected tab ([concurrentPageFlow]) and the double-back-to-exit
 * guard ([exitArmedFlow]).
 */
class MainViewModel(initialPage: MainPage = MainPage.Home) : AbstractViewModel() {
    private val concurrentPage = MutableStateFlow(initialPage)
    val concurrentPageFlow: StateFlow<MainPage> = concurrentPage.asStateFlow()

    private val exitArmed = MutableStateFlow(false)
    val exitArmedFlow: StateFlow<Boolean> = exitArmed.asStateFlow()

    /** Selects [page]; selecting the current page again keeps it. */
    fun changePage(page: MainPage) {
        concurrentPage.value = page
    }

    /** Arms exit on the first press; a press while armed means exit. */
    fun onBackPressed(): MainBackOutcome =
        if (exitArmed.value) {
            MainBackOutcome.Exit
        } else {
            exitArmed.value = true
            MainBackOutcome.ShowExitHint
        }

    /** Ends the exit window: the next back press shows the hint again. */
    fun disarmExit() {
        exitArmed.value = false
    }
}
