/*
 * Emits exactly one Long for each incoming MediaProperties value, in arrival order. It uses
 * durationMillis when present and 0 when the properties are null, so downstream cannot tell
 * missing metadata from a zero-length video.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.metadata.MediaProperties

class MediaDurationCollectorAlt(private val downstream: FlowCollector<Long>) : FlowCollector<MediaProperties?> {
    override suspend fun emit(value: MediaProperties?) {
        val duration: Long = value?.durationMillis ?: 0L
        downstream.emit(duration)
    }
}
