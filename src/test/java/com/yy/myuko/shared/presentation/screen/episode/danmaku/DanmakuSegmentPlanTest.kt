/*
 * Checks the six-minute (360,000 ms) segment arithmetic and the merge-by-id helper.
 */
package com.yy.myuko.shared.presentation.screen.episode.danmaku

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class DanmakuSegmentPlanTest {
    @Test
    fun segmentsOfSixMinutes() {
        // Segmenting starts only above one segment's length. 725,000 / 360,000 gives index 2,
        // whose window is 720,000..1,079,999. A negative time or index falls back to segment 0.
        assertFalse(DanmakuSegmentPlan.shouldSegment(360_000L))
        assertTrue(DanmakuSegmentPlan.shouldSegment(360_001L))
        assertEquals(0, DanmakuSegmentPlan.segmentIndexOf(-5L))
        assertEquals(2, DanmakuSegmentPlan.segmentIndexOf(725_000L))
        assertEquals(720_000L..1_079_999L, DanmakuSegmentPlan.segmentWindow(2))
        assertEquals(0L..359_999L, DanmakuSegmentPlan.segmentWindow(-1))
    }

    @Test
    fun mergeKeepsFirstOccurrenceAndOrder() {
        val existing = listOf("a", "b")
        // When nothing new arrives, the same list instance comes back; otherwise unseen ids are
        // appended once, in order.
        assertSame(existing, DanmakuSegmentPlan.mergeDedupById(existing, listOf("b", "a")) { it })
        assertEquals(listOf("a", "b", "c"), DanmakuSegmentPlan.mergeDedupById(existing, listOf("b", "c", "c")) { it })
    }
}
