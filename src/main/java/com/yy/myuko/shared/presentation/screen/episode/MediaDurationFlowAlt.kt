/*
 * Each collect call runs a fresh collection of the upstream properties flow through a new
 * MediaDurationCollectorAlt wrapping the caller's collector. No state is shared between separate
 * collectors.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.metadata.MediaProperties

/**
 * 把 MediaProperties 映射成视频总时长 ms 的派生流(无属性时为 0)。
 */
class MediaDurationFlowAlt(private val upstream: Flow<MediaProperties?>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(MediaDurationCollectorAlt(collector))
    }
}
