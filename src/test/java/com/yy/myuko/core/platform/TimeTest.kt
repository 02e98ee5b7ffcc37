/*
 * Checks clock-style formatting of seconds and milliseconds, where hours appear only once the
 * value or the given maximum reaches an hour.
 */
package com.yy.myuko.core.platform

import org.junit.Assert.assertEquals
import org.junit.Test

class TimeTest {
    @Test
    fun secondsShowHoursOnlyWhenTheMaximumReachesAnHour() {
        assertEquals("01:05", formatSeconds(65))
        assertEquals("01:02:05", formatSeconds(3725))
        assertEquals("00:01:05", formatSeconds(65, maxSeconds = 3600))
        assertEquals("00:00", formatSeconds(-5))
    }

    @Test
    fun durationInMillisecondsFollowsTheTotal() {
        // 61.5 s shows as 01:01, dropping the half second.
        assertEquals("01:01", formatDurationMs(61_500))
        assertEquals("00:00:05", formatDurationMs(5_000, 3_600_000))
        assertEquals("00:05", 5_000L.formatDurationMs())
    }
}
