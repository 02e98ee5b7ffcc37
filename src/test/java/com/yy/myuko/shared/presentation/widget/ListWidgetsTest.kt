/*
 * Checks pagedListFooterState, which picks the footer of a paged list, and formatDateGroup, which
 * labels a timestamp relative to a given instant in a given zone.
 */
package com.yy.myuko.shared.presentation.widget

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The paged-list footer and date-group rules the list screens share. */
class ListWidgetsTest {
    @Test
    fun footerShowsLoadingWhilePagingAndTheEndOnlyUnderALongList() {
        assertEquals(ListFooterState.Loading, pagedListFooterState(isLoadingMore = true, hasMoreItems = true, listOverflows = false))
        assertEquals(ListFooterState.End, pagedListFooterState(isLoadingMore = false, hasMoreItems = false, listOverflows = true))
        // A finished list that fits on screen gets no footer at all.
        assertNull(pagedListFooterState(isLoadingMore = false, hasMoreItems = false, listOverflows = false))
        // More items remain but none are loading, so there is no footer either.
        assertNull(pagedListFooterState(isLoadingMore = false, hasMoreItems = true, listOverflows = true))
    }

    @Test
    fun dateGroupsAreTodayYesterdayThenTheDate() {
        val zone = TimeZone.UTC
        // The reference instant is 09:00 UTC, and every case below is measured against it in the
        // same zone.
        val now = LocalDateTime(2026, 3, 10, 9, 0).toInstant(zone)
        fun at(y: Int, m: Int, d: Int, h: Int = 12) = LocalDateTime(y, m, d, h, 0).toInstant(zone).toEpochMilliseconds()
        assertEquals("今天", formatDateGroup(at(2026, 3, 10, 1), now, zone))
        // Only ten hours before now, yet it falls on the previous calendar day, so grouping goes
        // by date and not by elapsed time.
        assertEquals("昨天", formatDateGroup(at(2026, 3, 9, 23), now, zone))
        assertEquals("3月1日", formatDateGroup(at(2026, 3, 1), now, zone))
        // A timestamp from another year gets the year in its label, unlike the same-year case
        // above.
        assertEquals("2025年12月31日", formatDateGroup(at(2025, 12, 31), now, zone))
    }
}
