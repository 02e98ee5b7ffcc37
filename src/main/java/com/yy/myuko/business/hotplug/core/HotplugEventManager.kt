/*
 * Carries Tinker's patch and load events from TinkerManager's reporters to the hotplug flow. Both
 * streams replay recent events: the load result of a start arrives before the coordinator
 * subscribes.
 */
package com.yy.myuko.business.hotplug.core

import com.yy.myuko.business.hotplug.event.HotplugLoadEvent
import com.yy.myuko.business.hotplug.event.HotplugPatchEvent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object HotplugEventManager {
    private val patchEvents = MutableSharedFlow<HotplugPatchEvent>(
        replay = REPLAY,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val loadEvents = MutableSharedFlow<HotplugLoadEvent>(
        replay = REPLAY,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val patchEvent: SharedFlow<HotplugPatchEvent> = patchEvents.asSharedFlow()
    val loadEvent: SharedFlow<HotplugLoadEvent> = loadEvents.asSharedFlow()

    fun emitPatchEvent(event: HotplugPatchEvent) {
        patchEvents.tryEmit(event)
    }

    fun emitLoadEvent(event: HotplugLoadEvent) {
        loadEvents.tryEmit(event)
    }

    /** Forgets replayed events, so an earlier patch's outcome can't answer a new wait. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun resetPatchAndLoadReplayCache() {
        patchEvents.resetReplayCache()
        loadEvents.resetReplayCache()
    }
}

private const val REPLAY = 16
