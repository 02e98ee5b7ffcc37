package com.yy.myuko.shared.presentation.screen.main

import kotlinx.serialization.Serializable

/**
 * The tabs of the main screen, in bar order: [id] names the tab to the skin (navigation icon
 * role), [title] is its label.
 */
@Serializable
enum class MainPage(val id: String, val title: String) {
    Home("home", "首页"),
    NewFilm("new_film", "新剧"),
    Task("task", "福利"),
    Me("me", "我的");

    companion object {
        /** Same as [Home]. */
        val HOME: MainPage get() = Home

        /** The page the main screen opens on when nothing else is asked for. */
        @JvmStatic
        fun createDefault(): MainPage = Home
    }
}
