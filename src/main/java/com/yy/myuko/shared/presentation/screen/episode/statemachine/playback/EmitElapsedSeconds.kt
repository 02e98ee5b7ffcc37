/*
 * Emits the clock milliseconds since collection began, first after one second and then every
 * second, until the collector is cancelled.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.core.platform.currentTimeMillis
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * 每秒 emit 一次累计毫秒数，首发延迟 1 秒。
 */
internal suspend fun FlowCollector<Long>.emitElapsedSeconds() {
    val startedAt = currentTimeMillis()
    delay(1.toDuration(DurationUnit.SECONDS))
    while (true) {
        // Elapsed time is read from the clock rather than counted from ticks, so delay drift
        // shows, for example 2004 instead of 2000.
        this.emit(currentTimeMillis() - startedAt)
        delay(1.toDuration(DurationUnit.SECONDS))
    }
}
