/*
 * Builds the player's status readout of wall-clock text, battery and network type for Compose. A
 * minute-aligned ticking clock state is combined with the battery and network values from the
 * platform composables into one PlayerSystemStatus on every recomposition.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.status

import androidx.compose.runtime.Composable

import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.system.LocalContext

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.format.char

import kotlin.time.Clock

private val ClockFormat = LocalDateTime.Format { hour(); char(':'); minute() }

private fun currentClockText(): String =
    formatClock(Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()))

/** Clock text in 24-hour `HH:MM`. */
fun formatClock(dateTime: LocalDateTime): String = ClockFormat.format(dateTime)

/** Percent rounded down and clamped to 0..100, or null when level/scale are unknown or invalid. */
fun batteryPercentOf(level: Int, scale: Int): Int? {
    if (scale <= 0 || level < 0) return null
    // Integer division rounds down, e.g. level 37 and scale 50 give 3700 / 50 = 74, while a level
    // above its scale is clamped to 100.
    return ((level * 100) / scale).coerceIn(0, 100)
}

/** Ticking wall-clock `HH:MM`, refreshed on the minute boundary. */
@Composable
private fun rememberClockText(): String {
    val clock = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(currentClockText()) }
    // Keyed on Unit, so the loop starts once when the composable enters composition and is
    // cancelled when it leaves.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        while (isActive) {
            clock.value = currentClockText()
            // Sleeps to the next minute boundary rather than a flat 60 s, e.g. at 45,300 ms into
            // the minute it waits 14,700 ms, so the text changes close to when the minute does.
            val millisIntoMinute = currentTimeMillis() % 60_000L
            delay(60_000L - millisIntoMinute)
        }
    }
    return clock.value
}

/** Observes clock, battery and network. */
@Composable
fun rememberPlayerSystemStatus(): PlayerSystemStatus {
    val context = LocalContext.current
    return PlayerSystemStatus(
        clockText = rememberClockText(),
        battery = rememberBatteryStatus(context),
        networkType = rememberPlayerNetworkType(context),
    )
}
