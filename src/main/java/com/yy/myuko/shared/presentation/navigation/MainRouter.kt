/*
 * Serializable main-screen destination that records which MainPage tab opens first, Home by
 * default, with preset instances per tab.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import com.yy.myuko.shared.presentation.screen.main.MainPage
import kotlinx.serialization.Serializable

@Serializable
data class MainRouter(
    val initialPage: MainPage = MainPage.Home,
    /** What opened the main page (e.g. the login that returned to it); null when not told. */
    val source: String? = null,
) : NavRouter {
    companion object {
        val Home = MainRouter(
            initialPage = MainPage.Home
        )
        /**
         * NewFilm and Task presets are private, so outside code can use only Home and Me.
         */
        private val NewFilm = MainRouter(
            initialPage = MainPage.NewFilm
        )
        private val Task = MainRouter(
            initialPage = MainPage.Task
        )
        val Me = MainRouter(
            initialPage = MainPage.Me
        )

        /** Same as [Home]. */
        @get:JvmName("homeAlias")
        val home get() = Home

        /** Same as [Me]. */
        @get:JvmName("meAlias")
        val me get() = Me
    }
}
