package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Instant

// Countdown text to the end of the local day, refreshed once per second.
@Composable
private fun rememberEndOfDayCountdown(): String {
    val remaining = remember { mutableStateOf(formatCountdown(secondsUntilEndOfDay())) }
    // Runs once; leaving composition cancels it, ending the loop.
    LaunchedEffect(Unit) {
        while (true) {
            remaining.value = formatCountdown(secondsUntilEndOfDay())
            delay(1_000)
        }
    }
    return remaining.value
}

/**
 * Whole seconds from [now] until the start of the next local day in [timeZone], never negative.
 */
fun secondsUntilEndOfDay(
    now: Instant = Clock.System.now(),
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): Long {
    // Taking the next date's start instead of adding 24 hours keeps 23- and 25-hour
    // daylight-saving days correct.
    val startOfNextDay =
        now.toLocalDateTime(timeZone).date.plus(1, DateTimeUnit.DAY).atStartOfDayIn(timeZone)
    // Truncates toward zero, so 0.9 seconds left shows as 0.
    return (startOfNextDay - now).inWholeSeconds.coerceAtLeast(0)
}
