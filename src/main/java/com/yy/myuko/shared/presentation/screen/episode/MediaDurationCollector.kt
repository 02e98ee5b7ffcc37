/*
 * Forwards each media-properties emission downstream as one Long duration in milliseconds, in the
 * same order. It sends 0 when the properties are null, so a zero duration and absent properties
 * look identical downstream.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.metadata.MediaProperties

class MediaDurationCollector(private val downstream: FlowCollector<Long>) : FlowCollector<MediaProperties?> {
    override suspend fun emit(value: MediaProperties?) {
        val duration: Long = value?.durationMillis ?: 0L
        downstream.emit(duration)
    }
}
