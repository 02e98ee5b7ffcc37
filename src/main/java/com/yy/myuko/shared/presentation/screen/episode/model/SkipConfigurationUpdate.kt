package com.yy.myuko.shared.presentation.screen.episode.model

import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.playback.model.SkipConfigurationPoint

/**
 * A change to the skip-intro/outro settings made in the settings panels. Ranges are in seconds:
 * the intro from the start of the episode, the outro before its end.
 */
sealed interface SkipConfigurationUpdate {
    data class Enabled(val enabled: Boolean) : SkipConfigurationUpdate

    /** Intro from [startSeconds] to [endSeconds]; [durationSeconds] is null while unknown. */
    data class IntroRange(
        val startSeconds: Int,
        val endSeconds: Int,
        val durationSeconds: Int?,
    ) : SkipConfigurationUpdate

    /** Outro from [startSecondsBeforeEnd] to [endSecondsBeforeEnd] seconds before the end. */
    data class OutroRange(
        val startSecondsBeforeEnd: Int,
        val endSecondsBeforeEnd: Int,
        val durationSeconds: Int?,
    ) : SkipConfigurationUpdate

    /** Sets [point] to the playback position [seconds] of an episode of [durationSeconds]. */
    data class Locate(
        val point: SkipConfigurationPoint,
        val seconds: Int,
        val durationSeconds: Int,
    ) : SkipConfigurationUpdate
}

/** The outro of [configuration] as an absolute slider range (seconds from the start). */
fun outroSliderRange(configuration: SkipConfiguration, durationSeconds: Int): ClosedFloatingPointRange<Float> {
    if (durationSeconds <= 0) return 0f..0f
    val start = (durationSeconds - configuration.outroStartSecondsBeforeEnd).coerceIn(0, durationSeconds)
    val end = (durationSeconds - configuration.outroEndSecondsBeforeEnd).coerceIn(start, durationSeconds)
    return start.toFloat()..end.toFloat()
}

/** Turns an absolute outro slider range back into seconds before the end. */
fun outroRangeUpdateFromSlider(
    range: ClosedFloatingPointRange<Float>,
    durationSeconds: Int,
): SkipConfigurationUpdate.OutroRange {
    val start = range.start.toInt().coerceIn(0, maxOf(durationSeconds, 0))
    val end = range.endInclusive.toInt().coerceIn(start, maxOf(durationSeconds, start))
    return SkipConfigurationUpdate.OutroRange(
        startSecondsBeforeEnd = durationSeconds - start,
        endSecondsBeforeEnd = durationSeconds - end,
        durationSeconds = durationSeconds.takeIf { it > 0 },
    )
}

/**
 * Applies [update] to [configuration]. Returns the new configuration and whether a located point
 * had to move its partner end so that the range stays valid.
 */
fun SkipConfiguration.applyUpdate(update: SkipConfigurationUpdate): Pair<SkipConfiguration, Boolean> = when (update) {
    is SkipConfigurationUpdate.Enabled -> copy(isEnabled = update.enabled) to false
    is SkipConfigurationUpdate.IntroRange ->
        copy(introStartSeconds = update.startSeconds, introEndSeconds = update.endSeconds) to false
    is SkipConfigurationUpdate.OutroRange -> copy(
        outroStartSecondsBeforeEnd = update.startSecondsBeforeEnd,
        outroEndSecondsBeforeEnd = update.endSecondsBeforeEnd,
    ) to false
    is SkipConfigurationUpdate.Locate -> {
        val seconds = update.seconds
        val beforeEnd = (update.durationSeconds - seconds).coerceAtLeast(0)
        when (update.point) {
            SkipConfigurationPoint.IntroStart -> {
                val adjust = introEndSeconds <= seconds
                copy(
                    introStartSeconds = seconds,
                    introEndSeconds = if (adjust) minOf(seconds + 1, update.durationSeconds) else introEndSeconds,
                ) to adjust
            }
            SkipConfigurationPoint.IntroEnd -> {
                val adjust = introStartSeconds >= seconds
                copy(
                    introStartSeconds = if (adjust) 0 else introStartSeconds,
                    introEndSeconds = seconds,
                ) to adjust
            }
            SkipConfigurationPoint.OutroStart -> {
                val adjust = outroEndSecondsBeforeEnd >= beforeEnd
                copy(
                    outroStartSecondsBeforeEnd = beforeEnd,
                    outroEndSecondsBeforeEnd = if (adjust) 0 else outroEndSecondsBeforeEnd,
                ) to adjust
            }
            SkipConfigurationPoint.OutroEnd -> {
                val adjust = outroStartSecondsBeforeEnd <= beforeEnd
                copy(
                    outroStartSecondsBeforeEnd = if (adjust) update.durationSeconds else outroStartSecondsBeforeEnd,
                    outroEndSecondsBeforeEnd = beforeEnd,
                ) to adjust
            }
        }
    }
}
