package com.yy.myuko.shared.presentation.screen.download

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The "unlimited downloads today" banner counts down to the next local midnight. */
@RunWith(RobolectricTestRunner::class)
class EndOfDayCountdownTest {

    @Test
    fun theCountdownEndsAtTheNextLocalMidnightEvenOnAShortDaylightSavingDay() {
        val berlin = TimeZone.of("Europe/Berlin")
        // 2026-03-29 has 23 hours in Berlin: from 00:30 only 22.5 hours remain.
        val now = LocalDateTime(2026, 3, 29, 0, 30).toInstant(berlin)
        assertEquals(22 * 3600L + 1800, secondsUntilEndOfDay(now, berlin))
        assertEquals("22:30:00", formatCountdown(secondsUntilEndOfDay(now, berlin)))
        assertEquals("00:00:00", formatCountdown(-5))
    }
}
