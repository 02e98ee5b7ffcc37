/*
 * Tests the layout and timing rules of DanmakuHostState on a 1000 by 400 px host. Floating danmaku
 * take one row each and move 88 px per second on tick, while fixed ones sit at the top or bottom
 * for a set time. Pausing, pinning, removal and repopulate each change that. tick takes elapsed
 * milliseconds, so the tests advance time by hand without a clock. The last test runs
 * TimeBasedDanmakuSession over a short list and a stream of play positions, and checks the Add and
 * Repopulate events it emits.
 */
package com.yy.myuko.feature.danmaku

import com.yy.myuko.feature.danmaku.api.DanmakuContent
import com.yy.myuko.feature.danmaku.api.DanmakuEvent
import com.yy.myuko.feature.danmaku.api.DanmakuInfo
import com.yy.myuko.feature.danmaku.api.DanmakuLocation
import com.yy.myuko.feature.danmaku.api.TimeBasedDanmakuSession
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.danmaku.ui.DanmakuPresentation
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DanmakuHostStateTest {
    /**
     * Builds a danmaku at timeMs. The default text "hello" is the 90 px width used in the worked
     * numbers below.
     */
    private fun info(id: String, timeMs: Long = 0L, location: DanmakuLocation = DanmakuLocation.NORMAL, text: String = "hello") =
        DanmakuInfo(id, DanmakuContent(timeMs, 0xFFFFFFFF.toInt(), text, location))

    // Default config: 18 sp font, rows 27 px high at density 1, 40% display area: 400 px host -> 5 rows.
    private fun host() = DanmakuHostState().apply { setHostSize(1000, 400) }

    @Test
    fun floatingDanmakuFillOneRowEachUntilTheRowsRunOut() {
        val state = host()
        repeat(5) { assertTrue(state.trySend(DanmakuPresentation(info("d$it")))) }
        // With all 5 rows taken and no time passed, no row has room, so trySend returns false.
        assertFalse(state.trySend(DanmakuPresentation(info("d5"))))
        // Rows stack from the top 27 px apart, so row n sits at 27n.
        assertEquals(listOf(0f, 27f, 54f, 81f, 108f), state.floatingDanmakuItems.map { it.y })
    }

    @Test
    fun aRowTakesTheNextDanmakuOnceTheLastHasClearedTheSeparation() {
        val state = host()
        repeat(5) { state.trySend(DanmakuPresentation(info("d$it"))) }
        // "hello" is 90 px wide; 88 dp/s -> after 1.4 s it has moved 123 px, 33 px clear (>= 24).
        state.tick(1_400)
        assertTrue(state.trySend(DanmakuPresentation(info("late"))))
        // The late danmaku takes row 0, the first row that cleared.
        assertEquals(0f, state.floatingDanmakuItems.last().y)
    }

    @Test
    fun floatingDanmakuLeaveAfterCrossingTheHost() {
        val state = host()
        state.trySend(DanmakuPresentation(info("a")))
        state.tick(12_000) // 1056 px < 1000 + 90
        assertEquals(1, state.floatingDanmakuItems.size)
        // After 13 s it has moved 1144 px, past 1000 + 90, so it is removed.
        state.tick(1_000)
        assertTrue(state.floatingDanmakuItems.isEmpty())
    }

    @Test
    fun pausedHostAndPausedDanmakuDoNotMove() {
        val state = host()
        state.trySend(DanmakuPresentation(info("a")))
        state.trySend(DanmakuPresentation(info("b")))
        // Only a is paused, so b moves 88 px in one second.
        state.toggleDanmakuPaused("a")
        state.tick(1_000)
        assertEquals(0f, state.floatingDanmakuItems[0].distanceX)
        assertEquals(88f, state.floatingDanmakuItems[1].distanceX)
        // Pausing the host stops b as well, which stays at 88.
        state.setPaused(true)
        state.tick(1_000)
        assertEquals(88f, state.floatingDanmakuItems[1].distanceX)
        // Toggling the same id a second time unpauses it.
        state.toggleDanmakuPaused("a")
        assertEquals(null, state.pausedDanmakuId)
    }

    @Test
    fun fixedDanmakuStayForTheirDurationUnlessPinned() {
        val state = host()
        assertTrue(state.trySend(DanmakuPresentation(info("top", location = DanmakuLocation.TOP))))
        assertTrue(state.trySend(DanmakuPresentation(info("bottom", location = DanmakuLocation.BOTTOM))))
        // A bottom danmaku sits one row height above the host's bottom edge: 400 - 27.
        assertEquals(400f - 27f, state.fixedDanmakuItems.last().y)
        state.pinDanmaku("top")
        // After 5 s the unpinned bottom one is gone, while the pinned top one stays.
        state.tick(5_000)
        assertEquals(listOf("top"), state.fixedDanmakuItems.map { it.danmaku.presentation.danmaku.id })
        state.pinDanmaku(null)
        // Once unpinned, one more millisecond is enough to expire it, because its time has already
        // run out.
        state.tick(1)
        assertTrue(state.fixedDanmakuItems.isEmpty())
    }

    @Test
    fun repopulateAdvancesByAgeAndDropsWhatIsGone() = runBlocking {
        val state = host()
        state.trySend(DanmakuPresentation(info("old")))
        val list = listOf(
            info("a", 19_000), info("b", 20_000), info("gone", 5_000),
            info("t", 16_000, DanmakuLocation.TOP), info("t-gone", 14_000, DanmakuLocation.TOP),
        )
        // At 20 s, a is 1 s old and has moved 88 px, and b starts at 0. gone is 15 s old and has
        // left the screen. t is 4 s old and still shown, while t-gone at 6 s has expired. The item
        // sent before repopulate is dropped.
        state.repopulate(list.map(::DanmakuPresentation), 20_000)
        val floating = state.floatingDanmakuItems.associate { it.danmaku.presentation.danmaku.id to it.distanceX }
        assertEquals(mapOf("a" to 88f, "b" to 0f), floating)
        assertEquals(listOf("t"), state.fixedDanmakuItems.map { it.danmaku.presentation.danmaku.id })
    }

    @Test
    fun removeDanmakuByIdClearsItAndItsPause() {
        val state = host()
        state.trySend(DanmakuPresentation(info("a")))
        state.toggleDanmakuPaused("a")
        state.removeDanmakuById("a")
        assertTrue(state.floatingDanmakuItems.isEmpty())
        assertEquals(null, state.pausedDanmakuId)
    }

    @Test
    fun sessionSendsAddsInOrderAndRepopulatesOnJumps() = runBlocking {
        val list = listOf(info("a", 1_000), info("b", 2_000, text = "spoiler here"), info("c", 2_500), info("d", 20_000))
        // The Int positions are wrapped into a flow of Durations.
        val events = TimeBasedDanmakuSession.create(list.asSequence(), Dispatchers.Default)
            .at(flowOf(0, 1_000, 2_600, 21_000).let { f -> kotlinx.coroutines.flow.flow { f.collect { emit(it.milliseconds) } } }, { 1f }, null)
            .events.toList()
        // The first position gives an empty Repopulate at 0. By 2.6 s, a, b and c come as Adds in
        // time order. The jump from 2.6 s to 21 s repopulates with only d.
        assertEquals(DanmakuEvent.Repopulate(emptyList(), 0), events[0])
        assertEquals(DanmakuEvent.Add(list[0]), events[1])
        assertEquals(DanmakuEvent.Add(list[1]), events[2])
        assertEquals(DanmakuEvent.Add(list[2]), events[3])
        assertEquals(DanmakuEvent.Repopulate(listOf(list[3]), 21_000), events[4])
        assertEquals(5, events.size)
    }
}
