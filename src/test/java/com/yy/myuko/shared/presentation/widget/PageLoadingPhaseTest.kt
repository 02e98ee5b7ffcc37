package com.yy.myuko.shared.presentation.widget

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The detail page's loader phases: a load shows the skeleton until its appear delay has passed,
 * then the indicator; a second loader that starts while the first one's indicator is up shows at
 * once and its ended showing is reported as relayed.
 */
@RunWith(RobolectricTestRunner::class)
class PageLoadingPhaseTest {
    private val first = mutableStateOf(false)
    private val second = mutableStateOf(false)
    private val phases = mutableListOf<Pair<PageLoadingPhase, PageLoadingPhase>>()
    private val segments = mutableListOf<PageLoadingSegment>()

    private fun render() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val relay = rememberPageLoadingRelay()
            val a = rememberPageLoadingPhase(show = first.value, relay = relay)
            val b = rememberPageLoadingPhase(show = second.value, relay = relay, notify = { segments += it })
            phases += a to b
        }
        advance(0)
    }

    /** The effects' delays run on the coroutine default delay (wall time), so time passes for both clocks. */
    private fun advance(ms: Long) {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    @Test
    fun aLoadShowsTheSkeletonThenTheIndicatorAndHandsItOn() {
        render()
        first.value = true
        advance(0)
        assertEquals(PageLoadingPhase.Skeleton, phases.last().first)
        advance(PAGE_LOADING_APPEAR_DELAY_MS + 400)
        assertEquals(PageLoadingPhase.Shown, phases.last().first)

        second.value = true
        advance(20)
        assertEquals(PageLoadingPhase.Shown, phases.last().second)

        second.value = false
        advance(20)
        assertEquals(PageLoadingPhase.Hidden, phases.last().second)
        assertEquals(listOf(true to true), segments.map { it.shown to it.relayed })
    }
}
