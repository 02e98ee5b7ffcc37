/*
 * Tests the pure subscription and notice helpers by calling each one with fixed inputs and
 * comparing the result. The helpers covered are feed-group merging, business-date and item-time
 * labels, the player-line fallback, the notice page body choice and the unread badge text. No
 * state is shared between tests, and each builds its own items through the item helper.
 */
package com.yy.myuko.shared.presentation.screen.subscription

import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedGroup
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedItem
import com.yy.myuko.shared.presentation.screen.msg.unreadBadgeText
import com.yy.myuko.shared.presentation.screen.notification.NoticePageBody
import com.yy.myuko.shared.presentation.screen.notification.noticePageBody
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SubscriptionRulesTest {

    /**
     * The ninth argument, "l1", is the line that effectivePlayerCode returns when effectiveLineId
     * is not set, as fallbackLineWinsWhenSet checks. The other fields hold fixed filler values, so
     * items differ only by id and title.
     */
    private fun item(id: String) = SubscriptionFeedItem(id, "t$id", "", 1, 2, 10, false, false, "l1", "", false, 0L)

    @Test
    fun laterPagesMergeIntoTheSameDateWithoutRepeatingAVideo() {
        // The existing "2026-12-16" group already holds "a", and the incoming page repeats "a"
        // under that date, adds "b" and starts a new "2026-12-15" group. The test expects the
        // dates kept in first-seen order and "a" not listed twice.
        val merged = mergeSubscriptionFeedGroups(
            existing = listOf(SubscriptionFeedGroup("2026-12-16", listOf(item("a")))),
            incoming = listOf(
                SubscriptionFeedGroup("2026-12-16", listOf(item("a"), item("b"))),
                SubscriptionFeedGroup("2026-12-15", listOf(item("c"))),
            ),
        )
        assertEquals(listOf("2026-12-16", "2026-12-15"), merged.map { it.date })
        // Only the shared date is checked for repeats: "c" sits alone in the second group.
        assertEquals(listOf("a", "b"), merged[0].items.map { it.videoId })
    }

    @Test
    fun businessDateReadsTodayYesterdayAndOlderDates() {
        val today = LocalDate(2026, 12, 16)
        // The result depends on the distance from the given today: the same day gives the today
        // label and one day earlier gives the yesterday label.
        assertEquals("今天", formatSubscriptionBusinessDate("2026-12-16", today))
        assertEquals("昨天", formatSubscriptionBusinessDate("2026-12-15", today))
        // The same year gives month and day only, while another year, 2025 here, adds the year in
        // front.
        assertEquals("3月5日", formatSubscriptionBusinessDate("2026-03-05", today))
        assertEquals("2025年3月5日", formatSubscriptionBusinessDate("2025-03-05", today))
        // A string that does not parse as a date comes back unchanged rather than failing.
        assertEquals("bad", formatSubscriptionBusinessDate("bad", today))
    }

    @Test
    fun itemTimeGetsADatePrefixOnlyOffItsGroupDay() {
        val utc = TimeZone.UTC
        // The offsets add 32_400_000 ms for nine hours and 300_000 ms for five minutes to the base
        // instant.
        val t = 1_781_568_000_000L + 9 * 3_600_000L + 5 * 60_000L // 2026-06-16 09:05 UTC
        assertEquals("09:05", formatSubscriptionItemTime(t, "2026-06-16", utc))
        // The item's day, 06-16, differs from the group's 06-17, so the month-day prefix is added
        // before the clock time.
        assertEquals("06-16 09:05", formatSubscriptionItemTime(t, "2026-06-17", utc))
        // A zero timestamp is treated as unknown and yields an empty label rather than a time at
        // the epoch.
        assertEquals("", formatSubscriptionItemTime(0L, "2026-06-16", utc))
    }

    @Test
    fun fallbackLineWinsWhenSet() {
        assertEquals("l1", item("a").effectivePlayerCode())
        assertEquals("l2", item("a").copy(effectiveLineId = "l2").effectivePlayerCode())
    }

    @Test
    fun noticeBodyPrefersLoadingThenErrorThenEmpty() {
        // The arguments act here as a loading flag, an error message and an emptiness flag.
        // Loading wins even when there is an error and the list is empty, an error wins over
        // empty, and List needs all three to be clear.
        assertEquals(NoticePageBody.Loading, noticePageBody(true, "e", true))
        assertEquals(NoticePageBody.Error, noticePageBody(false, "e", true))
        assertEquals(NoticePageBody.Empty, noticePageBody(false, null, true))
        assertEquals(NoticePageBody.List, noticePageBody(false, null, false))
    }

    @Test
    fun unreadBadgeHidesZeroAndCapsAt99() {
        // A zero count gives null so no badge is drawn, and counts above 99 read "99+".
        assertNull(unreadBadgeText(0))
        assertEquals("7", unreadBadgeText(7))
        assertEquals("99+", unreadBadgeText(120))
    }
}
