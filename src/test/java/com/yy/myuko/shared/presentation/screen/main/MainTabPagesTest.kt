/*
 * Drives PageAnimatedTransition in a Robolectric activity by writing a page state, and records
 * when each page's content enters and leaves composition and which LocalMainTabActive value it
 * last saw. show composes once with a given kept-alive set and settles; select writes the state
 * and settles; the tests then compare the enter and leave lists. A page that returns without a new
 * entry in entered kept its composition while hidden.
 */
package com.yy.myuko.shared.presentation.screen.main

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's tab pages: which page stays composed when the tab changes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainTabPagesTest {
    /**
     * Snapshot state read inside setContent, so writing it in select recomposes the transition.
     */
    private val page = mutableStateOf(MainPage.Home)
    private val entered = mutableListOf<MainPage>()
    private val left = mutableListOf<MainPage>()
    /**
     * Overwritten on each composition of a page, so it holds the last flag that page saw.
     */
    private val active = mutableMapOf<MainPage, Boolean>()

    private fun show(keptAlivePages: Set<MainPage>) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            PageAnimatedTransition(concurrentPage = page.value, keptAlivePages = keptAlivePages) { p ->
                active[p] = LocalMainTabActive.current
                // Keyed by the page, so entered gains a page each time its content is newly
                // composed and left gains it when that content is disposed.
                DisposableEffect(p) {
                    entered += p
                    onDispose { left += p }
                }
            }
        }
        settle()
    }

    private fun select(next: MainPage) {
        page.value = next
        settle()
    }

    private fun settle() {
        // Sixty steps of 16 ms, about one second, each first flushing snapshot writes, so
        // transitions run to their end before any assertion.
        repeat(60) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }

    @Test
    fun aKeptAliveTabStaysComposedBehindTheOthersAndComesBackAsItWas() {
        show(keptAlivePages = setOf(MainPage.Home, MainPage.Task))
        select(MainPage.NewFilm)

        // Home is still there, told that it is not the shown tab; the calendar tab is shown.
        assertEquals(listOf(MainPage.Home, MainPage.NewFilm), entered)
        assertEquals(emptyList<MainPage>(), left)
        // The hidden kept page still composes, but sees the active flag as false.
        assertEquals(false, active[MainPage.Home])
        assertEquals(true, active[MainPage.NewFilm])

        select(MainPage.Home)

        // Home comes back without being composed again; the calendar tab, not kept alive, is gone.
        assertEquals(listOf(MainPage.Home, MainPage.NewFilm), entered)
        // NewFilm is not in keptAlivePages, so leaving it disposes its content.
        assertEquals(listOf(MainPage.NewFilm), left)
        assertEquals(true, active[MainPage.Home])
    }

    @Test
    fun withoutKeptAlivePagesTheTabLeftIsDisposed() {
        show(keptAlivePages = emptySet())
        select(MainPage.Me)
        select(MainPage.Home)

        // With nothing kept alive, Home is composed a second time on return after being left once.
        assertEquals(listOf(MainPage.Home, MainPage.Me, MainPage.Home), entered)
        assertEquals(listOf(MainPage.Home, MainPage.Me), left)
    }
}
